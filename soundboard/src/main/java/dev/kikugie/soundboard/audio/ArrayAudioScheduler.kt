/*
 * Keeps one decoded clip as 16-bit samples and serves it in frame-size chunks. schedule blocks the
 * caller while it decodes the stream on the IO dispatcher under a mutex, then next moves a cursor
 * through the data until it runs out, and reset clears all of it.
 */
package dev.kikugie.soundboard.audio

import dev.kikugie.soundboard.entrypoint.SoundboardEntrypoint
import java.io.InputStream
import javax.sound.sampled.AudioSystem
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ArrayAudioScheduler(override val entry: SoundboardEntrypoint) : AudioScheduler() {
    private val mutex = Mutex()

    private var value: ShortArray? = null
    private var cursor: Int = 0

    // Returns the next 960-sample chunk, zero-padded past the end of the data.
    override fun next(): ShortArray? {
        val array = value ?: return null
        // The end index is capped at the array size: with frameSize 960, cursor 1920 and 2500
        // samples, only 580 samples are copied and the rest of output stays zero.
        val read = min(entry.frameSize + cursor, array.size)
        val output = ShortArray(entry.frameSize)
        array.sliceArray(cursor..<read).copyInto(output)
        cursor += entry.frameSize
        // Clearing here makes the call after the last chunk return null.
        if (cursor >= array.size) reset()
        return output
    }

    override fun schedule(
        id: String,
        input: InputStream,
        local: Boolean,
        configuration: AudioConfiguration,
    ) {
        // Drops the previous clip and cursor before loading.
        reset()
        runBlocking {
            withContext(Dispatchers.IO) {
                mutex.withLock {
                    this@ArrayAudioScheduler.local = local
                    value = input.use { AudioSystem.getAudioInputStream(input).use { bytesToShorts(convert(it).readAllBytes()) } }
                    location = id
                    this@ArrayAudioScheduler.configuration = configuration
                }
            }
        }
    }

    override fun reset() {
        location = null
        local = false
        value = null
        cursor = 0
    }
}
