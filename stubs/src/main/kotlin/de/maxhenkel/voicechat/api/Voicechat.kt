// Stand-in for Simple Voice Chat's client: its plugin API, and the host part that loads plugins and fires their events.
package de.maxhenkel.voicechat.api

import de.maxhenkel.voicechat.api.audiochannel.ClientAudioChannel
import de.maxhenkel.voicechat.api.events.Event
import de.maxhenkel.voicechat.api.events.EventRegistration
import java.util.UUID

interface VoicechatPlugin {
    fun getPluginId(): String
    fun registerEvents(reg: EventRegistration)
}

/** The client's voice chat state; the static channels it creates, by entity. */
class VoicechatClientApi(var isMuted: Boolean = false, var isDisabled: Boolean = false, var isDisconnected: Boolean = false) {
    val channels = mutableMapOf<UUID, ClientAudioChannel>()

    fun createStaticAudioChannel(entity: UUID) = ClientAudioChannel().also { channels[entity] = it }
}

/** The voice chat host: each loaded plugin's listeners, by plugin id. */
object VoiceChat {
    val plugins = mutableMapOf<String, EventRegistration>()

    fun load(plugin: VoicechatPlugin) {
        plugins[plugin.getPluginId()] = EventRegistration().also(plugin::registerEvents)
    }

    fun fire(event: Event) = plugins.values.forEach { it.fire(event) }
}
