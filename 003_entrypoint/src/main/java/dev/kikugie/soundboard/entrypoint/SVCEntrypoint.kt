package dev.kikugie.soundboard.entrypoint

import de.maxhenkel.voicechat.api.VoicechatClientApi
import de.maxhenkel.voicechat.api.VoicechatPlugin
import de.maxhenkel.voicechat.api.audiochannel.ClientAudioChannel
import de.maxhenkel.voicechat.api.events.ClientVoicechatConnectionEvent
import de.maxhenkel.voicechat.api.events.Event
import de.maxhenkel.voicechat.api.events.EventRegistration
import de.maxhenkel.voicechat.api.events.MergeClientSoundEvent

import dev.kikugie.soundboard.Soundboard
import dev.kikugie.soundboard.audio.AudioScheduler

import javax.sound.sampled.AudioFormat

import net.fabricmc.api.ClientModInitializer
import net.minecraft.class_310

object SVCEntrypoint : SoundboardEntrypoint, VoicechatPlugin, ClientModInitializer {
    private var api: VoicechatClientApi? = null
    private var channel: ClientAudioChannel? = null
    val format: AudioFormat = AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 48000f, 16, 1, 2, 48000f, false)
    val muted get() = api.let { it == null || it.isMuted || it.isDisabled || it.isDisconnected }
    var connected = false
        private set
    override val scheduler = AudioScheduler(this)

    override fun getPluginId() = "soundboard"

    override fun registerEvents(reg: EventRegistration) {
        reg.event<ClientVoicechatConnectionEvent> {
            api = it.voicechat
            connected = it.isConnected
            channel = api?.run { createStaticAudioChannel(class_310.method_1551().field_1724!!.method_5667()) }
            scheduler.reset()
        }
        reg.event<MergeClientSoundEvent> {
            val soundShorts: ShortArray = scheduler.next() ?: return@event
            if (!scheduler.local) it.mergeAudio(soundShorts)
            channel?.play(soundShorts)
        }
    }

    // Registers the action as a listener for events of the reified type T.
    private inline fun <reified T : Event> EventRegistration.event(priority: Int = 0, noinline action: (T) -> Unit) =
        registerEvent(T::class.java, SVCEntrypointSamJavaUtilFunctionConsumerClosure0(action), priority)

    override fun onInitializeClient() {
        SoundboardAccess.register(this)
        Soundboard.initialize()
    }
}
