/*
 * Serializable playback window and volume factor for a clip; DEFAULT runs from zero to an infinite
 * end at volume 1.
 */
package dev.kikugie.soundboard.audio

import kotlinx.serialization.Serializable
import kotlin.time.Duration

@Serializable
data class AudioConfiguration(
    val start: Duration,
    val end: Duration,
    val volume: Float,
) {
    companion object {
        val DEFAULT = AudioConfiguration(
            start = Duration.ZERO,
            end = Duration.INFINITE,
            volume = 1f,
        )
    }
}
