/*
 * Maps each scheduler kind to a new ArrayAudioScheduler or StreamAudioScheduler bound to the given
 * entry.
 */
package dev.kikugie.soundboard.audio

import dev.kikugie.soundboard.entrypoint.SoundboardEntrypoint

enum class SchedulerType {
    ARRAY, STREAM;

    fun create(entry: SoundboardEntrypoint): AudioScheduler = when (this) {
        ARRAY -> ArrayAudioScheduler(entry)
        STREAM -> StreamAudioScheduler(entry)
    }
}
