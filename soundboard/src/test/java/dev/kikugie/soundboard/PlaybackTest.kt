/*
 * Plays WAV clips through the loaded mod, under each scheduler type where a test is parameterized,
 * and compares what goes out. start writes the chosen scheduler into the config and connects.
 * frame fires one silent 960-sample merge event and returns the outgoing samples. played reads
 * what the player's channel was given.
 */
package dev.kikugie.soundboard

import de.maxhenkel.voicechat.api.*
import de.maxhenkel.voicechat.api.events.*
import dev.kikugie.soundboard.audio.SchedulerType
import dev.kikugie.soundboard.entrypoint.SVCEntrypoint
import java.io.*
import java.util.UUID
import javax.sound.sampled.*
import kotlin.io.path.createTempDirectory
import kotlin.io.path.writeText
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.params.ParameterizedTest
import org.junit.jupiter.params.provider.EnumSource

class PlaybackTest {
    private val api = VoicechatClientApi()
    /**
     * Each frame the channel was given, as a list for comparison; single() fails if there is more
     * than one channel.
     */
    private val played get() = api.channels.values.single().played.map { it.toList() }

    // Loads the mod with the given scheduler in its config file, and connects voice chat.
    private fun start(type: SchedulerType) {
        class_310.method_1551().field_1724 = class_746(UUID.randomUUID())
        // The config names the scheduler by its enum name, so load builds the type under test.
        FabricLoader.configDir = createTempDirectory().also { it.resolve("soundboard.json").writeText("""{"scheduler":"$type"}""") }
        FabricLoader.load()
        VoiceChat.fire(ClientVoicechatConnectionEvent(api, true))
    }

    // One outgoing frame: silence from the microphone, and whatever the mod merged into it.
    private fun frame() = MergeClientSoundEvent(ShortArray(960)).also(VoiceChat::fire).frame.toList()

    private fun silence(size: Int = 960) = List(size) { 0.toShort() }

    // A WAV file of 16-bit samples, interleaved where there are several channels.
    private fun wav(samples: List<Short>, rate: Float = 48_000f, channels: Int = 1): ByteArray {
        // Little-endian: byte 2k is sample k's low byte (shift 0) and byte 2k+1 its high byte
        // (shift 8), and toByte keeps the low 8 bits.
        val bytes = ByteArray(samples.size * 2) { (samples[it / 2].toInt() shr it % 2 * 8).toByte() }
        val format = AudioFormat(rate, 16, channels, true, false)
        // The length is counted in frames, so interleaved samples are divided by the channel
        // count: 4,800 stereo samples make 2,400 frames.
        val stream = AudioInputStream(bytes.inputStream(), format, samples.size / channels.toLong())
        return ByteArrayOutputStream().also { AudioSystem.write(stream, AudioFileFormat.Type.WAVE, it) }.toByteArray()
    }

    @ParameterizedTest
    @EnumSource(SchedulerType::class)
    fun `a clip goes out 960 samples a frame, the last one zero-padded, then ends`(type: SchedulerType) {
        start(type)
        // 2,000 samples is 960 + 960 + 80. The third frame pads the last 80 samples with 880
        // zeros, and values starting at 1 keep the padding visible.
        val clip = List(2000) { (it + 1).toShort() }
        SVCEntrypoint.scheduler.schedule("clip", wav(clip).inputStream(), false)
        val frames = List(4) { frame() }
        assertEquals(listOf(clip.subList(0, 960), clip.subList(960, 1920), clip.subList(1920, 2000) + silence(880), silence()), frames)
        // Only the three frames that carried audio reach the channel; the silent fourth is not
        // played.
        assertEquals(frames.take(3), played)
    }

    @Test
    fun `a local clip only plays on the channel, another also goes out`() {
        start(SchedulerType.ARRAY)
        // 0.1 s at 24 kHz stereo: 4,800 samples at 48 kHz mono, and what the resampler adds.
        val clip = wav(List(4800) { 1000 }, 24_000f, 2)
        SVCEntrypoint.scheduler.schedule("local", clip.inputStream(), true)
        assertEquals(List(8) { silence() }, List(8) { frame() })
        val local = played
        // 4,800 samples fill exactly five frames, and the resampler may add part of a sixth.
        assertTrue(local.size in 5..6)
        assertEquals(1000, local[2][480].toInt())

        SVCEntrypoint.scheduler.schedule("voice", clip.inputStream(), false)
        // The non-local clip goes out as the same frames the local one played, followed by silence
        // for the rest of the eight.
        assertEquals(local + List(8 - local.size) { silence() }, List(8) { frame() })
        assertEquals(local + local, played)
    }

    @ParameterizedTest
    @EnumSource(SchedulerType::class)
    fun `nothing scheduled merges nothing, and a new clip replaces the old`(type: SchedulerType) {
        start(type)
        assertEquals(silence(), frame())
        SVCEntrypoint.scheduler.schedule("old", wav(List(4800) { 1 }).inputStream(), false)
        frame()
        SVCEntrypoint.scheduler.schedule("new", wav(List(960) { 2 }).inputStream(), false)
        // The new clip takes over at once: one frame of 2s, then silence, with nothing left of the
        // old clip.
        assertEquals(listOf(List(960) { 2.toShort() }, silence()), List(2) { frame() })
        assertEquals(2, played.size)
    }

    @Test
    fun `leaving the world, with no player, drops the clip`() {
        start(SchedulerType.ARRAY)
        SVCEntrypoint.scheduler.schedule("clip", wav(List(4800) { 1 }).inputStream(), false)
        class_310.method_1551().field_1724 = null
        // The reset on this event drops the clip. The channel made in start stays in api.channels,
        // and that channel is the one played reads.
        VoiceChat.fire(ClientVoicechatConnectionEvent(api, false))
        assertEquals(silence(), frame())
        assertEquals(0, played.size)
    }

    @Test
    fun `a read error in a stream ends the clip`() {
        start(SchedulerType.STREAM)
        val clip = wav(List(4800) { 3 })
        val broken = object : InputStream() {
            override fun read(): Int = throw IOException("broken")
        }
        // The header and one frame, then the read fails.
        val input = SequenceInputStream(clip.copyOf(44 + 1920).inputStream(), broken).buffered()
        SVCEntrypoint.scheduler.schedule("broken", input, false)
        // The frame read before the failure is sent; after that the clip ends and later frames are
        // silent, with no error raised.
        assertEquals(listOf(List(960) { 3.toShort() }, silence(), silence()), List(3) { frame() })
        assertEquals(1, played.size)
    }
}
