/*
 * Connects the soundboard to voice chat on the client. At client start it registers itself,
 * initializes the soundboard and builds the scheduler from config. Each connection event records
 * the API and connected state, opens a static channel for the current player and resets the
 * scheduler. Each client sound frame takes the next scheduled frame, merges it into outgoing audio
 * unless the clip is local, and plays it on the channel.
 */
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
    /**
     * Signed 16-bit mono little-endian at 48,000 frames per second, so 2 bytes per frame and
     * 96,000 bytes per second.
     */
    override val format: AudioFormat = AudioFormat(
        AudioFormat.Encoding.PCM_SIGNED,
        48_000f,
        16, 1, 2, 48_000f, false
    )
    override var connected = false
        private set
    /**
     * Set in onInitializeClient; an event arriving before that throws on access.
     */
    override lateinit var scheduler: AudioScheduler
        private set

    override fun getPluginId(): String = "soundboard"
    override fun onInitializeClient() {
        SoundboardAccess.register(this)
        Soundboard.initialize()
        // Runs after Soundboard.initialize so the config is read once initialized.
        scheduler = Soundboard.config.scheduler.create(this)
    }

    override fun registerEvents(reg: EventRegistration) {
        event<ClientVoicechatConnectionEvent>(reg, 0) {
            api = it.voicechat
            connected = it.isConnected
            channel = api?.run {
                // No channel while there is no player, as on leaving a world.
                class_310.method_1551().field_1724?.let { createStaticAudioChannel(it.method_5667()) }
            }
            scheduler.reset()
        }

        event<MergeClientSoundEvent>(reg) {
            // Read before next(), which resets the scheduler on the clip's last frame.
            val local = scheduler.local
            val extra = scheduler.next() ?: return@event
            // Local clips are only played on the channel, not merged into outgoing audio.
            if (!local) {
                it.mergeAudio(extra)
            }
            channel?.play(extra)
        }
    }

    // Registers a listener for the event class given by T
    private inline fun <reified T : Event> event(
        reg: EventRegistration,
        priority: Int = 0,
        noinline action: (T) -> Unit,
    ) {
        reg.registerEvent(T::class.java, action, priority)
    }

    /**
     * Counts as muted until a connection event supplies the API.
     */
    override val muted get() = api?.run { isMuted || isDisabled || isDisconnected } ?: true
}
