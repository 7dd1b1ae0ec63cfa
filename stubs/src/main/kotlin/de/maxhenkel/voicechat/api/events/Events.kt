// Stand-in for Simple Voice Chat's client events and their registration.
package de.maxhenkel.voicechat.api.events

import de.maxhenkel.voicechat.api.VoicechatClientApi
import java.util.function.Consumer

interface Event

class ClientVoicechatConnectionEvent(val voicechat: VoicechatClientApi, val isConnected: Boolean) : Event

/** One outgoing 20 ms voice frame; merged audio is added into it, clipped to 16 bits. */
class MergeClientSoundEvent(val frame: ShortArray) : Event {
    fun mergeAudio(audio: ShortArray) = audio.take(frame.size).forEachIndexed { i, sample ->
        frame[i] = (frame[i] + sample).coerceIn(-32768, 32767).toShort()
    }
}

/** Listeners by event class, the highest priority called first. */
class EventRegistration {
    val listeners = mutableListOf<Triple<Class<*>, Consumer<Event>, Int>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Event> registerEvent(type: Class<T>, listener: Consumer<T>, priority: Int) {
        listeners += Triple(type, listener as Consumer<Event>, priority)
    }

    fun fire(event: Event) = listeners.filter { it.first.isInstance(event) }.sortedByDescending { it.third }
        .forEach { it.second.accept(event) }
}
