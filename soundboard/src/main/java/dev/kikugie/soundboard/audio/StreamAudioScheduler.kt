/*
 * Plays a converted audio stream by reading it frame by frame on demand instead of loading it
 * whole. schedule first resets any previous source, records the new one's id, locality and
 * configuration, then keeps the converted stream. next reads one frame per call and turns the
 * bytes into shorts.
 */
package dev.kikugie.soundboard.audio

import dev.kikugie.soundboard.LOGGER
import dev.kikugie.soundboard.entrypoint.SoundboardEntrypoint
import java.io.IOException
import java.io.InputStream
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem

class StreamAudioScheduler(override val entry: SoundboardEntrypoint) : AudioScheduler() {
    private var input: AudioInputStream? = null

    override fun next(): ShortArray? = input?.run {
        try {
            // Two bytes per 16-bit sample, so frameSize 960 reads 1920 bytes.
            val size = entry.frameSize * 2
            // A short read means end of stream: state is reset, but the partial bytes are still
            // returned, zero-padded. An empty read returns null.
            readNBytes(size).also { if (it.size < size) this@StreamAudioScheduler.reset() }.takeIf { it.isNotEmpty() }?.let(::bytesToShorts)
        } catch (e: IOException) {
            LOGGER.error("Failed to read data from $location", e)
            this@StreamAudioScheduler.reset()
            null
        }
    }

    override fun schedule(id: String, input: InputStream, local: Boolean, configuration: AudioConfiguration) {
        reset()
        this.local = local
        location = id
        this.configuration = configuration
        this.input = try {
            convert(AudioSystem.getAudioInputStream(input))
        } catch (e: Exception) {
            // The caller's stream is closed before the error is rethrown, while local, location
            // and configuration keep the new values.
            input.close()
            throw e
        }
    }

    override fun reset() {
        try {
            input?.close()
        } catch (e: IOException) {
            LOGGER.error("Failed to close $location", e)
        } finally {
            // Runs even when close fails, so the scheduler is never left holding a stream.
            local = false
            location = null
            input = null
            configuration = null
        }
    }
}
