// Stand-in launcher: does the hosts' part (Minecraft's client, Fabric Loader, Simple Voice Chat) to run the mod on a clip.
// Arguments: the clip file, then `local` to play it locally only. Writes to run/ in the working folder.

import com.mojang.blaze3d.systems.RenderSystem
import de.maxhenkel.voicechat.api.*
import de.maxhenkel.voicechat.api.events.*
import dev.kikugie.soundboard.entrypoint.SoundboardAccess
import dev.kikugie.soundboard.gui.InGameConfig
import java.nio.file.Path
import java.util.UUID
import javax.sound.sampled.*
import kotlin.io.path.createDirectories
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.*

fun main(args: Array<String>) {
    val run = Path.of("run").createDirectories()
    FabricLoader.configDir = run.resolve("config")
    val client = class_310.method_1551()
    client.field_1724 = class_746(UUID.randomUUID())
    FabricLoader.load()
    val api = VoicechatClientApi()
    VoiceChat.fire(ClientVoicechatConnectionEvent(api, true))

    val entry = SoundboardAccess.entrypoint!!
    entry.scheduler.schedule(Path.of(args[0]), "local" in args)
    println("Scheduled ${args[0]} on ${entry.scheduler::class.simpleName}")
    val channel = api.channels.getValue(client.field_1724!!.method_5667())
    val voice = mutableListOf<ShortArray>()
    // Every 20 ms, a silent microphone frame, until the channel is given nothing more.
    while (true) {
        val event = MergeClientSoundEvent(ShortArray(entry.frameSize))
        val played = channel.played.size
        VoiceChat.fire(event)
        if (channel.played.size == played) break
        voice += event.frame
    }
    write(run.resolve("voice.wav"), voice, entry.format)
    write(run.resolve("channel.wav"), channel.played, entry.format)

    InGameConfig.open()
    RenderSystem.replayQueue()
    println("Screen open: ${client.field_1755?.javaClass?.simpleName}")
    InGameConfig.close()
    println("Config saved to ${FabricLoader.configDir.resolve("soundboard.json")}")
}

fun write(file: Path, frames: List<ShortArray>, format: AudioFormat) {
    val samples = frames.flatMap { it.asList() }
    val bytes = ByteArray(samples.size * 2) { (samples[it / 2].toInt() shr it % 2 * 8).toByte() }
    AudioSystem.write(AudioInputStream(bytes.inputStream(), format, samples.size.toLong()), AudioFileFormat.Type.WAVE, file.toFile())
    println("Wrote $file: ${frames.size} frames, ${samples.size} samples")
}
