package dev.kikugie.soundboard.entrypoint

import dev.kikugie.soundboard.audio.AudioScheduler
import javax.sound.sampled.AudioFormat

interface SoundboardEntrypoint {
    val format: AudioFormat
    /**
     * Samples in one 20 ms voice frame of [format]: 960 at 48 kHz.
     */
    val frameSize: Int get() = (format.sampleRate / 50).toInt()
    val scheduler: AudioScheduler
    val connected: Boolean
    val muted: Boolean
}
