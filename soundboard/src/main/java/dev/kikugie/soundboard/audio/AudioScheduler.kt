/*
 * Base for schedulers that hold one audio source at a time and hand out its samples as 16-bit
 * frames. A subclass's schedule opens the source and runs it through convert, and next returns
 * frames as shorts, with null meaning no data. The Path overload opens a buffered stream on the
 * file and uses the path text as the id. Only subclasses set location, local and configuration,
 * which describe the current source.
 */
package dev.kikugie.soundboard.audio

import dev.kikugie.soundboard.entrypoint.SoundboardEntrypoint
import java.io.InputStream
import java.nio.file.Path
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import kotlin.io.path.inputStream

abstract class AudioScheduler {
    /**
     * Supplies the target format used by convert and the frame size used by bytesToShorts.
     */
    protected abstract val entry: SoundboardEntrypoint
    protected var location: String? = null
    var local = false
        protected set
    var configuration: AudioConfiguration? = null
        protected set

    abstract fun schedule(id: String, input: InputStream, local: Boolean, configuration: AudioConfiguration = AudioConfiguration.DEFAULT)
    fun schedule(file: Path, local: Boolean, configuration: AudioConfiguration = AudioConfiguration.DEFAULT) =
        schedule(file.toString(), file.inputStream().buffered(), local, configuration)

    abstract fun reset()
    abstract fun next(): ShortArray?

    protected fun convert(stream: AudioInputStream): AudioInputStream {
        val initialFormat = stream.format
        // Decoding first to signed 16-bit little-endian PCM at the source's rate and channel count
        // means the second step only has to reach entry.format. Frame size is channels * 2 bytes,
        // e.g. 4 for stereo.
        val intermediateFormat = AudioFormat(
            AudioFormat.Encoding.PCM_SIGNED,
            initialFormat.sampleRate,
            16,
            initialFormat.channels,
            initialFormat.channels * 2,
            initialFormat.sampleRate,
            false
        )
        val intermediate = AudioSystem.getAudioInputStream(intermediateFormat, stream)
        return AudioSystem.getAudioInputStream(entry.format, intermediate)
    }

    // Little-endian 16-bit samples; bytes past the end of the array count as zero
    protected fun bytesToShorts(array: ByteArray) = ShortArray(maxOf(entry.frameSize, array.size / 2)) { i ->
        val low = array.getOrElse(i * 2) { 0 }
        // The result holds at least entry.frameSize shorts. With frameSize 960, a 100-byte read
        // gives 50 real samples followed by 910 zeros.
        val high = array.getOrElse(i * 2 + 1) { 0 }
        (low.toInt().and(255) or (high.toInt().and(255) shl 8)).toShort()
    }
}
