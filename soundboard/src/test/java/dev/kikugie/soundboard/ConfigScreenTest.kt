/*
 * Tests InGameConfig against the client object. open sets no screen until the queued render calls
 * are replayed. close clears the screen and saves the config, so a fresh initialize reads the
 * change back. close also leaves alone a screen it did not open.
 */
package dev.kikugie.soundboard

import com.mojang.blaze3d.systems.RenderSystem
import dev.kikugie.soundboard.audio.SchedulerType
import dev.kikugie.soundboard.gui.InGameConfig
import kotlin.io.path.createTempDirectory
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class ConfigScreenTest {
    private val client = class_310.method_1551()

    @Test
    fun `the screen opens on the next frame, and closing it saves the config`() {
        // A fresh temporary folder makes initialize start from defaults, and the saved file is
        // read back from this same folder.
        FabricLoader.configDir = createTempDirectory()
        Soundboard.initialize()
        client.method_1507(null)
        InGameConfig.open()
        assertNull(client.field_1755)
        RenderSystem.replayQueue()
        assertTrue(client.field_1755 is InGameConfig)

        Soundboard.config.scheduler = SchedulerType.STREAM
        InGameConfig.close()
        assertNull(client.field_1755)
        Soundboard.initialize()
        assertEquals(SchedulerType.STREAM, Soundboard.config.scheduler)
    }

    @Test
    fun `close leaves another screen open`() {
        val other = class_437()
        client.method_1507(other)
        InGameConfig.close()
        assertSame(other, client.field_1755)
    }
}
