package id3

import net.solnoto.core.model.Track
import java.io.ByteArrayOutputStream

/**
 * An ID3v2.3 tag with the title and artist of a track, written in front of a downloaded file so
 * that players show the track's names.
 */
class Id3Tag {

    private var title: String = ""
    private var artist: String = ""

    fun setTrack(track: Track) {
        title = track.getTitle()
        artist = track.artist.name
    }

    /** The whole tag: the 10-byte header, then one text frame per name that is set. */
    fun toByteArray(): ByteArray {
        val frames = ByteArrayOutputStream()
        writeTextFrame(frames, "TIT2", title)
        writeTextFrame(frames, "TPE1", artist)
        val body = frames.toByteArray()
        val tag = ByteArrayOutputStream()
        tag.write("ID3".toByteArray(Charsets.ISO_8859_1))
        // version 2.3.0, no flags
        tag.write(3)
        tag.write(0)
        tag.write(0)
        // the tag size is a synchsafe integer: 7 bits per byte
        val size = body.size
        tag.write((size shr 21) and 0x7F)
        tag.write((size shr 14) and 0x7F)
        tag.write((size shr 7) and 0x7F)
        tag.write(size and 0x7F)
        tag.write(body)
        return tag.toByteArray()
    }

    private fun writeTextFrame(out: ByteArrayOutputStream, id: String, text: String) {
        if (text.isEmpty()) return
        // encoding 1: UTF-16 with a byte order mark, so any name can be stored
        val value = text.toByteArray(Charsets.UTF_16)
        val size = value.size + 1
        out.write(id.toByteArray(Charsets.ISO_8859_1))
        out.write((size shr 24) and 0xFF)
        out.write((size shr 16) and 0xFF)
        out.write((size shr 8) and 0xFF)
        out.write(size and 0xFF)
        out.write(0)
        out.write(0)
        out.write(1)
        out.write(value)
    }
}
