/*
 * Builds the test library as real files. writeSong assembles each WAV in memory, building the INFO
 * body first so that its size is known for the LIST header. writeLibrary lays out the folders, the
 * cover and the playlist that the media provider and the tests read. idleMainUntil pumps the main
 * looper between short sleeps until a condition holds.
 */
package org.miriren.gramophone

import android.os.Looper
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin
import org.robolectric.Shadows.shadowOf

/**
 * Writes a mono 16-bit PCM WAV of a quiet 440 Hz tone, tagged in a RIFF LIST/INFO chunk (INAM,
 * IART, IPRD, IAAR, ICRD, IGNR, ITRK). track is as the media database stores it: disc * 1000 + track.
 */
fun writeSong(
    file: File, title: String, artist: String, album: String, year: Int, genre: String, track: Int, seconds: Int
): File {
    val info = ByteArrayOutputStream()
    info.write("INFO".toByteArray())
    val tags = listOf(
        "INAM" to title, "IART" to artist, "IPRD" to album, "IAAR" to artist,
        "ICRD" to year.toString(), "IGNR" to genre, "ITRK" to track.toString()
    )
    for ((id, value) in tags) {
        // The NUL terminator counts in the size, and odd sizes get one pad byte: "Noon" is 5 bytes
        // plus 1 pad.
        val text = value.toByteArray() + 0
        info.write(id.toByteArray())
        info.write(le(text.size))
        info.write(text)
        if (text.size % 2 == 1) info.write(0)
    }
    val rate = 44100
    // Two bytes per sample: a 2-second song holds 176400 bytes.
    val data = ByteBuffer.allocate(seconds * rate * 2).order(ByteOrder.LITTLE_ENDIAN)
    // An amplitude of 4000 out of the 16-bit range keeps the tone quiet.
    for (i in 0 until seconds * rate) data.putShort((sin(2 * PI * 440 * i / rate) * 4000).toInt().toShort())
    val out = ByteArrayOutputStream()
    out.write("RIFF".toByteArray())
    // The RIFF size counts everything after it: WAVE (4), the fmt header and body (24), the LIST
    // header (8), the INFO body, the data header (8) and the samples.
    out.write(le(4 + 24 + 8 + info.size() + 8 + data.capacity()))
    out.write("WAVE".toByteArray())
    out.write("fmt ".toByteArray())
    // The fmt chunk's size is 16, then PCM format 1, one channel, the rate, a byte rate of rate*2,
    // a block align of 2 and 16 bits.
    out.write(ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(16).putShort(1).putShort(1)
        .putInt(rate).putInt(rate * 2).putShort(2).putShort(16).array())
    out.write("LIST".toByteArray())
    out.write(le(info.size()))
    info.writeTo(out)
    out.write("data".toByteArray())
    out.write(le(data.capacity()))
    out.write(data.array())
    file.parentFile.mkdirs()
    file.writeBytes(out.toByteArray())
    return file
}

private fun le(value: Int): ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()

/**
 * The default library under root: Music/Alpha (Ann, 2001, with a cover.png), Music/Beta and its
 * sub-folder Live (Bob, 2010, the Live song on disc 2), genres Jazz and Rock, and Music/mix.m3u.
 */
fun writeLibrary(root: File) {
    val music = File(root, "Music")
    writeSong(File(music, "Alpha/01 Morning.wav"), "Morning", "Ann", "Alpha", 2001, "Jazz", 1, 2)
    writeSong(File(music, "Alpha/02 Noon.wav"), "Noon", "Ann", "Alpha", 2001, "Rock", 2, 1)
    writeSong(File(music, "Beta/Spark.wav"), "Spark", "Bob", "Beta", 2010, "Rock", 1, 1)
    // Track 2001 means disc 2, track 1.
    writeSong(File(music, "Beta/Live/Ember.wav"), "Ember", "Bob", "Beta", 2010, "Rock", 2001, 1)
    val cover = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
    cover.createGraphics().apply { color = java.awt.Color(0x2E7D32); fillRect(0, 0, 64, 64) }
    ImageIO.write(cover, "png", File(music, "Alpha/cover.png"))
    // One relative and one absolute path.
    val morning = File(music, "Alpha/01 Morning.wav").absolutePath
    File(music, "mix.m3u").writeText("#EXTM3U\nBeta/Live/Ember.wav\n$morning\n")
}

/**
 * Runs the main looper until done(): the library scan runs on a background thread and posts its
 * lists to the main thread.
 */
fun idleMainUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    // done is checked before every pump, so nothing more is idled once it holds; a timeout throws
    // IllegalStateException.
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "not done within $timeoutMs ms" }
        // The sleep gives the background scan time to post; idle then runs whatever it posted.
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
