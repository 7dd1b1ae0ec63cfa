// Stand-in for Fabric Loader: starts the entrypoints named by each fabric.mod.json on the classpath.
package net.fabricmc.loader.api

import de.maxhenkel.voicechat.api.VoiceChat
import de.maxhenkel.voicechat.api.VoicechatPlugin
import java.nio.file.Path
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.fabricmc.api.ClientModInitializer

object FabricLoader {
    /** The folder that mods keep their config in. */
    var configDir: Path = Path.of("config")

    fun getInstance() = this

    /** Calls the `client` entrypoints, then hands the `voicechat` ones to the voice chat stand-in. */
    fun load() {
        val mods = javaClass.classLoader.getResources("fabric.mod.json").toList()
            .map { Json.parseToJsonElement(it.readText()).jsonObject["entrypoints"]?.jsonObject.orEmpty() }
        fun entrypoints(key: String) = mods.flatMap { it[key]?.jsonArray.orEmpty() }.map { instance(it.jsonPrimitive.content) }
        entrypoints("client").forEach { (it as ClientModInitializer).onInitializeClient() }
        entrypoints("voicechat").forEach { VoiceChat.load(it as VoicechatPlugin) }
    }

    // A Kotlin object is its INSTANCE; any other class is made by its constructor.
    private fun instance(name: String): Any = Class.forName(name).run {
        fields.find { it.name == "INSTANCE" }?.get(null) ?: getConstructor().newInstance()
    }
}
