/*
 * Holds the entrypoint last passed to register; it is null until something registers.
 */
package dev.kikugie.soundboard.entrypoint

object SoundboardAccess {
    var entrypoint: SoundboardEntrypoint? = null
        private set

    fun register(entry: SoundboardEntrypoint) {
        entrypoint = entry
    }
}
