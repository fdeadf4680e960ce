/*
 * Stands in for the backend's media files: each episode as an HLS playlist whose segments are
 * MPEG-TS blobs made here (PAT, PMT and one H.264 stream of small PES packets, each segment
 * opening with the stream's parameter sets), poster images
 * and the APK that an upgrade downloads.
 */
package backend

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

object Media {
    const val SEGMENT_SECONDS = 2
    private const val FRAMES_PER_SEGMENT = 10
    private const val PMT_PID = 0x1000
    private const val VIDEO_PID = 0x100

    fun playlist(segments: Int): String = buildString {
        append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$SEGMENT_SECONDS\n#EXT-X-MEDIA-SEQUENCE:0\n")
        for (i in 0 until segments) append("#EXTINF:$SEGMENT_SECONDS.0,\nseg$i.ts\n")
        append("#EXT-X-ENDLIST\n")
    }

    /** Segment [index] of an episode: PAT, PMT, then FRAMES_PER_SEGMENT access units. */
    fun segment(index: Int, seed: Long): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(packet(0, 0, section(0x00, 0x0001, byteArrayOf(0x00, 0x01, (0xE0 or (PMT_PID shr 8)).toByte(), PMT_PID.toByte()))))
        val pmt = byteArrayOf(
            (0xE0 or (VIDEO_PID shr 8)).toByte(), VIDEO_PID.toByte(), 0xF0.toByte(), 0x00,
            0x1B, (0xE0 or (VIDEO_PID shr 8)).toByte(), VIDEO_PID.toByte(), 0xF0.toByte(), 0x00
        )
        out.write(packet(PMT_PID, 0, section(0x02, 0x0001, pmt)))
        val ticksPerFrame = 90_000L * SEGMENT_SECONDS / FRAMES_PER_SEGMENT
        for (frame in 0 until FRAMES_PER_SEGMENT) {
            val pts = (index * FRAMES_PER_SEGMENT + frame) * ticksPerFrame
            out.write(packet(VIDEO_PID, frame and 0x0F, pes(pts, seed + index * FRAMES_PER_SEGMENT + frame, frame == 0)))
        }
        return out.toByteArray()
    }

    /**
     * A PES packet with a PTS carrying an access-unit delimiter, on the first frame of a segment
     * the parameter sets (so a player learns the stream's format from any segment), and a filler
     * NAL unit.
     */
    private fun pes(pts: Long, seed: Long, parameterSets: Boolean = false): ByteArray {
        val b = ByteArrayOutputStream()
        b.write(byteArrayOf(0, 0, 1, 0xE0.toByte(), 0, 0, 0x80.toByte(), 0x80.toByte(), 5))
        b.write(((0x2 shl 4) or (((pts shr 30) and 0x07).toInt() shl 1) or 1))
        b.write(((pts shr 22) and 0xFF).toInt())
        b.write(((((pts shr 15) and 0x7F).toInt()) shl 1) or 1)
        b.write(((pts shr 7) and 0xFF).toInt())
        b.write((((pts and 0x7F).toInt()) shl 1) or 1)
        b.write(byteArrayOf(0, 0, 0, 1, 0x09, 0xF0.toByte()))
        if (parameterSets) {
            b.write(byteArrayOf(0, 0, 0, 1)); b.write(SPS)
            b.write(byteArrayOf(0, 0, 0, 1)); b.write(PPS)
        }
        b.write(byteArrayOf(0, 0, 0, 1, 0x0C))
        var x = seed
        repeat(40) { x = x * 6364136223846793005L + 1442695040888963407L; b.write(((x ushr 56).toInt() or 0x01) and 0xFF) }
        b.write(0x80)
        return b.toByteArray()
    }

    /** Exp-Golomb and plain bit fields of a NAL unit's payload, closed by the RBSP stop bit. */
    private class Bits {
        private val bits = StringBuilder()
        fun u(n: Int, v: Int) = apply { for (i in n - 1 downTo 0) bits.append(if ((v shr i) and 1 == 1) '1' else '0') }
        fun ue(v: Int) = apply { val x = Integer.toBinaryString(v + 1); repeat(x.length - 1) { bits.append('0') }; bits.append(x) }
        fun se(v: Int) = ue(if (v > 0) 2 * v - 1 else -2 * v)
        fun bytes(): ByteArray {
            bits.append('1'); while (bits.length % 8 != 0) bits.append('0')
            return ByteArray(bits.length / 8) { Integer.parseInt(bits.substring(it * 8, it * 8 + 8), 2).toByte() }
        }
    }

    /** Baseline-profile sequence parameter set of a 160x96 picture (10 x 6 macroblocks). */
    private val SPS = byteArrayOf(0x67, 66, 0xC0.toByte(), 30) +
        Bits().ue(0).ue(0).ue(0).ue(0).ue(1).u(1, 0).ue(9).ue(5).u(1, 1).u(1, 1).u(1, 0).u(1, 0).bytes()

    /** Picture parameter set 0 over SPS 0 (CAVLC, one slice group, deblocking control present). */
    private val PPS = byteArrayOf(0x68) +
        Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0).bytes()

    /** A PSI section (table id, id, body) with its pointer field and CRC-32. */
    private fun section(tableId: Int, id: Int, body: ByteArray): ByteArray {
        val length = 5 + body.size + 4
        val s = ByteArrayOutputStream()
        s.write(tableId)
        s.write(0xB0 or (length shr 8))
        s.write(length and 0xFF)
        s.write(id shr 8); s.write(id and 0xFF)
        s.write(0xC1); s.write(0); s.write(0)
        s.write(body)
        val crc = crc32(s.toByteArray())
        for (shift in intArrayOf(24, 16, 8, 0)) s.write((crc ushr shift) and 0xFF)
        return byteArrayOf(0) + s.toByteArray()
    }

    /** One 188-byte TS packet with payload start set; short payloads are padded by adaptation stuffing. */
    private fun packet(pid: Int, counter: Int, payload: ByteArray): ByteArray {
        require(payload.size <= 184) { "payload too long" }
        val p = ByteArray(188) { 0xFF.toByte() }
        p[0] = 0x47
        p[1] = (0x40 or (pid shr 8)).toByte()
        p[2] = pid.toByte()
        val stuffing = 184 - payload.size
        if (pid == 0 || pid == PMT_PID || stuffing == 0) {
            p[3] = (0x10 or counter).toByte()
            payload.copyInto(p, 4)
        } else {
            p[3] = (0x30 or counter).toByte()
            p[4] = (stuffing - 1).toByte()
            if (stuffing > 1) p[5] = 0x00
            payload.copyInto(p, 4 + stuffing)
        }
        return p
    }

    /** MPEG-2 CRC-32 (polynomial 0x04C11DB7, no reflection, initial value all ones). */
    private fun crc32(data: ByteArray): Int {
        var crc = -1
        for (byte in data) {
            crc = crc xor ((byte.toInt() and 0xFF) shl 24)
            repeat(8) { crc = if (crc < 0) (crc shl 1) xor 0x04C11DB7 else crc shl 1 }
        }
        return crc
    }

    /** A poster: a plain PNG whose colour follows the id. */
    fun poster(id: Long): ByteArray {
        val image = BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.getHSBColor((id % 97) / 97f, 0.5f, 0.8f)
        g.fillRect(0, 0, 160, 90)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** The upgrade package: an APK-shaped zip naming its version. */
    fun apk(versionCode: String, versionNumber: Int): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("META-INF/MANIFEST.MF"))
            zip.write("Manifest-Version: 1.0\nCreated-By: backend stand-in\n".toByteArray())
            zip.putNextEntry(ZipEntry("AndroidManifest.xml"))
            zip.write("<manifest versionCode=\"$versionNumber\" versionName=\"$versionCode\"/>\n".toByteArray())
            zip.putNextEntry(ZipEntry("classes.dex"))
            zip.write("dex\n035\u0000".toByteArray() + ByteArray(4096) { (it * 31).toByte() })
            zip.closeEntry()
        }
        return bytes.toByteArray()
    }
}
