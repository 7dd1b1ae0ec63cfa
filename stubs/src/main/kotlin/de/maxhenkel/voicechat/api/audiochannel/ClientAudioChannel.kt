// Stand-in for Simple Voice Chat's client audio channel: keeps what it plays, in order.
package de.maxhenkel.voicechat.api.audiochannel

class ClientAudioChannel {
    val played = mutableListOf<ShortArray>()

    fun play(audio: ShortArray) {
        played += audio
    }
}
