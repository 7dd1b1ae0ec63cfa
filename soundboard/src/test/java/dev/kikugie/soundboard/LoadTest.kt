/*
 * Checks that loading the mod registers SVCEntrypoint, builds the default ARRAY scheduler and adds
 * two voice chat listeners. It also checks that a connection event opens a channel for the current
 * player, and that muted follows the API's flags from then on.
 */
package dev.kikugie.soundboard

import de.maxhenkel.voicechat.api.*
import de.maxhenkel.voicechat.api.events.*
import dev.kikugie.soundboard.audio.ArrayAudioScheduler
import dev.kikugie.soundboard.entrypoint.SVCEntrypoint
import dev.kikugie.soundboard.entrypoint.SoundboardAccess
import java.util.UUID
import kotlin.io.path.createTempDirectory
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class LoadTest {
    @Test
    fun `the loader starts the mod and a connection opens the player's channel`() {
        val player = UUID.randomUUID()
        // The player must exist before the connection event, or no channel is created for it.
        class_310.method_1551().field_1724 = class_746(player)
        FabricLoader.configDir = createTempDirectory()
        FabricLoader.load()
        assertSame(SVCEntrypoint, SoundboardAccess.entrypoint)
        assertTrue(SVCEntrypoint.scheduler is ArrayAudioScheduler)
        assertEquals(2, VoiceChat.plugins.getValue("soundboard").listeners.size)
        // The entrypoint reports muted here because no API has arrived yet.
        assertTrue(SVCEntrypoint.muted)

        val api = VoicechatClientApi()
        VoiceChat.fire(ClientVoicechatConnectionEvent(api, true))
        assertTrue(SVCEntrypoint.connected)
        assertEquals(setOf(player), api.channels.keys)
        assertFalse(SVCEntrypoint.muted)
        api.isDisabled = true
        assertTrue(SVCEntrypoint.muted)
    }
}
