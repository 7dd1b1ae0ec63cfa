/*
 * Loads and saves the mod's config as JSON in the loader's config folder. initialize fills
 * Soundboard.config from soundboard.json, or uses the defaults when the file is missing, and save
 * writes the same file back. config must be initialized before anything reads it.
 */
package dev.kikugie.soundboard

import dev.kikugie.soundboard.audio.SchedulerType
import kotlin.io.path.createDirectories
import kotlin.io.path.exists
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import net.fabricmc.loader.api.FabricLoader
import org.slf4j.LoggerFactory

val LOGGER = LoggerFactory.getLogger("soundboard")

private val json = Json { encodeDefaults = true; prettyPrint = true }
/**
 * This is a getter, so every use resolves against the current configDir.
 */
private val file get() = FabricLoader.getInstance().configDir.resolve("soundboard.json")

object Soundboard {
    lateinit var config: SoundboardConfig
        private set

    /**
     * Loads the config from soundboard.json in the loader's config folder, or the defaults when
     * there is none.
     */
    fun initialize() {
        config = if (file.exists()) json.decodeFromString(file.readText()) else SoundboardConfig()
    }
}

@Serializable
class SoundboardConfig(var scheduler: SchedulerType = SchedulerType.ARRAY) {
    fun save() {
        file.parent.createDirectories()
        file.writeText(json.encodeToString(this))
    }
}
