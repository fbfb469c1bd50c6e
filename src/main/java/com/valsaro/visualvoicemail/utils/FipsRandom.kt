/*
 * Produces 160 pseudo-random bytes from a seed by running the SHA-1 compression step repeatedly
 * over a 64-byte key block. fips1862Prng loads the seed into that block. For each of eight output
 * blocks it turns the block into sixteen big-endian words with byte2int, runs transform on a fresh
 * copy of five fixed starting words, turns the result back into bytes with intArrayToByteArray and
 * folds those bytes into the key. transform and fips1862Prng share the object-level schedule and
 * data fields, which are overwritten on every block.
 */
package com.valsaro.visualvoicemail.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder

object FipsRandom {

    /**
     * Bytes in one compression output, or five 32-bit state words; also the size of each output
     * block and of the part of the key that gets updated.
     */
    private const val HASH_LENGTH = 20
    /**
     * Bytes in one compression input block; 64 / 4 gives the 16 words that transform reads from
     * hWords.
     */
    private const val DATA_LENGTH = 64

    /**
     * Word form of the key for the current block; fips1862Prng replaces it with a new array before
     * every transform call, so its starting contents are never read.
     */
    private var data = IntArray(DATA_LENGTH / 4)
    /**
     * Expanded schedule of 80 words (20 * 4), reused and fully rewritten by every transform call.
     */
    private var schedule = IntArray(HASH_LENGTH * 4)

    /**
     * Reads the bytes as big-endian 32-bit words, e.g. 01 02 03 04 becomes 0x01020304; a length
     * not divisible by 4 drops its last 1–3 bytes. Each asIntBuffer call makes a new view starting
     * at position 0, so the second call still sees every word.
     */
    private fun byte2int(src: ByteArray): IntArray {
        val buf = ByteBuffer.wrap(src).order(ByteOrder.BIG_ENDIAN)
        val dst = IntArray(buf.asIntBuffer().remaining())
        buf.asIntBuffer().get(dst)
        return dst
    }

    /**
     * Writes each word as four big-endian bytes in array order, so five state words give the 20
     * output bytes; += builds a new array on every step.
     */
    private fun intArrayToByteArray(intArray: IntArray): ByteArray {
        var byteArray = byteArrayOf()
        for (bytes in intArray) {
            byteArray += ByteBuffer.allocate(4).putInt(bytes).array()
        }
        return byteArray
    }

    // SHA-1 compression of one 512-bit block (hWords) into the five-word state
    private fun transform(
        state: IntArray,
        hWords: IntArray
    ) {
        var a: Int
        var b: Int
        var c: Int
        var d: Int
        var e: Int
        var tmp: Int
        var j: Int
        a = state[0]
        b = state[1]
        c = state[2]
        d = state[3]
        e = state[4]
        j = 0

        // Words 0–15 are the block itself, so hWords needs at least 16 entries or this throws.
        while (j < 16) {
            schedule[j] = hWords[j]
            j++
        }

        // Words 16–79 are the XOR of words j-3, j-8, j-14 and j-16, rotated left by one; each
        // depends only on earlier entries, so the loop must run in ascending order.
        while (j < 80) {
            tmp = schedule[j - 3] xor
                    schedule[j - 8] xor
                    schedule[j - 14] xor
                    schedule[j - 16]
            schedule[j] = tmp shl 1 or tmp.ushr(31)
            j++
        }

        // Eighty unrolled rounds. Each round adds the rotate-left-5 of one register, the round
        // function and one schedule word into another register, then rotates a third register left
        // by 30. The five names take turns in each role instead of values moving between them, so
        // the pattern repeats every five rounds. Int addition wraps modulo 2^32, which these sums
        // depend on.
        e += (a shl 5 or a.ushr(27)) + sha1Ch(b, c, d) + schedule[0]
        b = b shl 30 or b.ushr(2)
        d += (e shl 5 or e.ushr(27)) + sha1Ch(a, b, c) + schedule[1]
        a = a shl 30 or a.ushr(2)
        c += (d shl 5 or d.ushr(27)) + sha1Ch(e, a, b) + schedule[2]
        e = e shl 30 or e.ushr(2)
        b += (c shl 5 or c.ushr(27)) + sha1Ch(d, e, a) + schedule[3]
        d = d shl 30 or d.ushr(2)
        a += (b shl 5 or b.ushr(27)) + sha1Ch(c, d, e) + schedule[4]
        c = c shl 30 or c.ushr(2)
        e += (a shl 5 or a.ushr(27)) + sha1Ch(b, c, d) + schedule[5]
        b = b shl 30 or b.ushr(2)
        d += (e shl 5 or e.ushr(27)) + sha1Ch(a, b, c) + schedule[6]
        a = a shl 30 or a.ushr(2)
        c += (d shl 5 or d.ushr(27)) + sha1Ch(e, a, b) + schedule[7]
        e = e shl 30 or e.ushr(2)
        b += (c shl 5 or c.ushr(27)) + sha1Ch(d, e, a) + schedule[8]
        d = d shl 30 or d.ushr(2)
        a += (b shl 5 or b.ushr(27)) + sha1Ch(c, d, e) + schedule[9]
        c = c shl 30 or c.ushr(2)
        e += (a shl 5 or a.ushr(27)) + sha1Ch(b, c, d) + schedule[10]
        b = b shl 30 or b.ushr(2)
        d += (e shl 5 or e.ushr(27)) + sha1Ch(a, b, c) + schedule[11]
        a = a shl 30 or a.ushr(2)
        c += (d shl 5 or d.ushr(27)) + sha1Ch(e, a, b) + schedule[12]
        e = e shl 30 or e.ushr(2)
        b += (c shl 5 or c.ushr(27)) + sha1Ch(d, e, a) + schedule[13]
        d = d shl 30 or d.ushr(2)
        a += (b shl 5 or b.ushr(27)) + sha1Ch(c, d, e) + schedule[14]
        c = c shl 30 or c.ushr(2)
        e += (a shl 5 or a.ushr(27)) + sha1Ch(b, c, d) + schedule[15]
        b = b shl 30 or b.ushr(2)
        d += (e shl 5 or e.ushr(27)) + sha1Ch(a, b, c) + schedule[16]
        a = a shl 30 or a.ushr(2)
        c += (d shl 5 or d.ushr(27)) + sha1Ch(e, a, b) + schedule[17]
        e = e shl 30 or e.ushr(2)
        b += (c shl 5 or c.ushr(27)) + sha1Ch(d, e, a) + schedule[18]
        d = d shl 30 or d.ushr(2)
        a += (b shl 5 or b.ushr(27)) + sha1Ch(c, d, e) + schedule[19]
        c = c shl 30 or c.ushr(2)

        // Rounds 20–39 switch to the parity function carrying K1, and the register rotation goes
        // on unchanged.
        e += (a shl 5 or a.ushr(27)) + sha1Parity(b, c, d) + schedule[20]
        b = b shl 30 or b.ushr(2)
        d += (e shl 5 or e.ushr(27)) + sha1Parity(a, b, c) + schedule[21]
        a = a shl 30 or a.ushr(2)
        c += (d shl 5 or d.ushr(27)) + sha1Parity(e, a, b) + schedule[22]
        e = e shl 30 or e.ushr(2)
        b += (c shl 5 or c.ushr(27)) + sha1Parity(d, e, a) + schedule[23]
        d = d shl 30 or d.ushr(2)
        a += (b shl 5 or b.ushr(27)) + sha1Parity(c, d, e) + schedule[24]
        c = c shl 30 or c.ushr(2)
        e += (a shl 5 or a.ushr(27)) + sha1Parity(b, c, d) + schedule[25]
        b = b shl 30 or b.ushr(2)
        d += (e shl 5 or e.ushr(27)) + sha1Parity(a, b, c) + schedule[26]
        a = a shl 30 or a.ushr(2)
        c += (d shl 5 or d.ushr(27)) + sha1Parity(e, a, b) + schedule[27]
        e = e shl 30 or e.ushr(2)
        b += (c shl 5 or c.ushr(27)) + sha1Parity(d, e, a) + schedule[28]
        d = d shl 30 or d.ushr(2)
        a += (b shl 5 or b.ushr(27)) + sha1Parity(c, d, e) + schedule[29]
        c = c shl 30 or c.ushr(2)
        e += (a shl 5 or a.ushr(27)) + sha1Parity(b, c, d) + schedule[30]
        b = b shl 30 or b.ushr(2)
        d += (e shl 5 or e.ushr(27)) + sha1Parity(a, b, c) + schedule[31]
        a = a shl 30 or a.ushr(2)
        c += (d shl 5 or d.ushr(27)) + sha1Parity(e, a, b) + schedule[32]
        e = e shl 30 or e.ushr(2)
        b += (c shl 5 or c.ushr(27)) + sha1Parity(d, e, a) + schedule[33]
        d = d shl 30 or d.ushr(2)
        a += (b shl 5 or b.ushr(27)) + sha1Parity(c, d, e) + schedule[34]
        c = c shl 30 or c.ushr(2)
        e += (a shl 5 or a.ushr(27)) + sha1Parity(b, c, d) + schedule[35]
        b = b shl 30 or b.ushr(2)
        d += (e shl 5 or e.ushr(27)) + sha1Parity(a, b, c) + schedule[36]
        a = a shl 30 or a.ushr(2)
        c += (d shl 5 or d.ushr(27)) + sha1Parity(e, a, b) + schedule[37]
        e = e shl 30 or e.ushr(2)
        b += (c shl 5 or c.ushr(27)) + sha1Parity(d, e, a) + schedule[38]
        d = d shl 30 or d.ushr(2)
        a += (b shl 5 or b.ushr(27)) + sha1Parity(c, d, e) + schedule[39]
        c = c shl 30 or c.ushr(2)

        // Rounds 40–59 use the majority function with K2.
        e += (a shl 5 or a.ushr(27)) + sha1Majority(b, c, d) + schedule[40]
        b = b shl 30 or b.ushr(2)
        d += (e shl 5 or e.ushr(27)) + sha1Majority(a, b, c) + schedule[41]
        a = a shl 30 or a.ushr(2)
        c += (d shl 5 or d.ushr(27)) + sha1Majority(e, a, b) + schedule[42]
        e = e shl 30 or e.ushr(2)
        b += (c shl 5 or c.ushr(27)) + sha1Majority(d, e, a) + schedule[43]
        d = d shl 30 or d.ushr(2)
        a += (b shl 5 or b.ushr(27)) + sha1Majority(c, d, e) + schedule[44]
        c = c shl 30 or c.ushr(2)
        e += (a shl 5 or a.ushr(27)) + sha1Majority(b, c, d) + schedule[45]
        b = b shl 30 or b.ushr(2)
        d += (e shl 5 or e.ushr(27)) + sha1Majority(a, b, c) + schedule[46]
        a = a shl 30 or a.ushr(2)
        c += (d shl 5 or d.ushr(27)) + sha1Majority(e, a, b) + schedule[47]
        e = e shl 30 or e.ushr(2)
        b += (c shl 5 or c.ushr(27)) + sha1Majority(d, e, a) + schedule[48]
        d = d shl 30 or d.ushr(2)
        a += (b shl 5 or b.ushr(27)) + sha1Majority(c, d, e) + schedule[49]
        c = c shl 30 or c.ushr(2)
        e += (a shl 5 or a.ushr(27)) + sha1Majority(b, c, d) + schedule[50]
        b = b shl 30 or b.ushr(2)
        d += (e shl 5 or e.ushr(27)) + sha1Majority(a, b, c) + schedule[51]
        a = a shl 30 or a.ushr(2)
        c += (d shl 5 or d.ushr(27)) + sha1Majority(e, a, b) + schedule[52]
        e = e shl 30 or e.ushr(2)
        b += (c shl 5 or c.ushr(27)) + sha1Majority(d, e, a) + schedule[53]
        d = d shl 30 or d.ushr(2)
        a += (b shl 5 or b.ushr(27)) + sha1Majority(c, d, e) + schedule[54]
        c = c shl 30 or c.ushr(2)
        e += (a shl 5 or a.ushr(27)) + sha1Majority(b, c, d) + schedule[55]
        b = b shl 30 or b.ushr(2)
        d += (e shl 5 or e.ushr(27)) + sha1Majority(a, b, c) + schedule[56]
        a = a shl 30 or a.ushr(2)
        c += (d shl 5 or d.ushr(27)) + sha1Majority(e, a, b) + schedule[57]
        e = e shl 30 or e.ushr(2)
        b += (c shl 5 or c.ushr(27)) + sha1Majority(d, e, a) + schedule[58]
        d = d shl 30 or d.ushr(2)
        a += (b shl 5 or b.ushr(27)) + sha1Majority(c, d, e) + schedule[59]
        c = c shl 30 or c.ushr(2)

        // Rounds 60–79 use parity again, now carrying K3.
        e += (a shl 5 or a.ushr(27)) + sha1FinalParity(b, c, d) + schedule[60]
        b = b shl 30 or b.ushr(2)
        d += (e shl 5 or e.ushr(27)) + sha1FinalParity(a, b, c) + schedule[61]
        a = a shl 30 or a.ushr(2)
        c += (d shl 5 or d.ushr(27)) + sha1FinalParity(e, a, b) + schedule[62]
        e = e shl 30 or e.ushr(2)
        b += (c shl 5 or c.ushr(27)) + sha1FinalParity(d, e, a) + schedule[63]
        d = d shl 30 or d.ushr(2)
        a += (b shl 5 or b.ushr(27)) + sha1FinalParity(c, d, e) + schedule[64]
        c = c shl 30 or c.ushr(2)
        e += (a shl 5 or a.ushr(27)) + sha1FinalParity(b, c, d) + schedule[65]
        b = b shl 30 or b.ushr(2)
        d += (e shl 5 or e.ushr(27)) + sha1FinalParity(a, b, c) + schedule[66]
        a = a shl 30 or a.ushr(2)
        c += (d shl 5 or d.ushr(27)) + sha1FinalParity(e, a, b) + schedule[67]
        e = e shl 30 or e.ushr(2)
        b += (c shl 5 or c.ushr(27)) + sha1FinalParity(d, e, a) + schedule[68]
        d = d shl 30 or d.ushr(2)
        a += (b shl 5 or b.ushr(27)) + sha1FinalParity(c, d, e) + schedule[69]
        c = c shl 30 or c.ushr(2)
        e += (a shl 5 or a.ushr(27)) + sha1FinalParity(b, c, d) + schedule[70]
        b = b shl 30 or b.ushr(2)
        d += (e shl 5 or e.ushr(27)) + sha1FinalParity(a, b, c) + schedule[71]
        a = a shl 30 or a.ushr(2)
        c += (d shl 5 or d.ushr(27)) + sha1FinalParity(e, a, b) + schedule[72]
        e = e shl 30 or e.ushr(2)
        b += (c shl 5 or c.ushr(27)) + sha1FinalParity(d, e, a) + schedule[73]
        d = d shl 30 or d.ushr(2)
        a += (b shl 5 or b.ushr(27)) + sha1FinalParity(c, d, e) + schedule[74]
        c = c shl 30 or c.ushr(2)
        e += (a shl 5 or a.ushr(27)) + sha1FinalParity(b, c, d) + schedule[75]
        b = b shl 30 or b.ushr(2)
        d += (e shl 5 or e.ushr(27)) + sha1FinalParity(a, b, c) + schedule[76]
        a = a shl 30 or a.ushr(2)
        c += (d shl 5 or d.ushr(27)) + sha1FinalParity(e, a, b) + schedule[77]
        e = e shl 30 or e.ushr(2)
        b += (c shl 5 or c.ushr(27)) + sha1FinalParity(d, e, a) + schedule[78]
        d = d shl 30 or d.ushr(2)
        a += (b shl 5 or b.ushr(27)) + sha1FinalParity(c, d, e) + schedule[79]
        c = c shl 30 or c.ushr(2)

        // The working registers are added into the caller's array, so the caller must pass a fresh
        // copy of the starting words each time.
        state[0] += a
        state[1] += b
        state[2] += c
        state[3] += d
        state[4] += e
    }

    /**
     * Returns 8 * HASH_LENGTH = 160 bytes for a seed of any length, and nothing but the seed feeds
     * in, so the same seed always gives the same output.
     */
    fun fips1862Prng(seed: ByteArray): ByteArray {
        val seedKeyLen = seed.size
        val xkey = ByteArray(DATA_LENGTH)
        val xval = IntArray(5)
        val gen = IntArray(5)

        val result = ByteArray(8 * HASH_LENGTH)

        // Seeds longer than 64 bytes are cut to their first 64; e.g. a 100-byte seed uses bytes
        // 0–63.
        val used = if (seedKeyLen > DATA_LENGTH) {
            DATA_LENGTH
        } else {
            seedKeyLen
        }

        // A shorter seed leaves the rest of xkey at zero; e.g. a 16-byte seed fills bytes 0–15 and
        // bytes 16–63 stay 0.
        seed.copyInto(xkey, 0, 0, used)

        // These five words are set once and never changed, so every output block starts
        // compression from the same state and differs only through xkey.
        xval[0] = 0x67452301
        xval[1] = 0xefcdab89.toInt()
        xval[2] = 0x98badcfe.toInt()
        xval[3] = 0x10325476
        xval[4] = 0xc3d2e1f0.toInt()

        var idx = 0
        for (i in 0..3) {
            for (j in 0..1) {
                // Resets gen to the starting words, because transform adds into the array it is
                // given.
                xval.copyInto(gen, 0)
                // Read again after every key update, so each block compresses the key as it stands
                // at that point.
                data = byte2int(xkey)
                transform(gen, data)
                val genBytes = intArrayToByteArray(gen)
                // Block n fills bytes 20n to 20n+19; e.g. the third block fills 40–59.
                genBytes.copyInto(result, idx, 0, HASH_LENGTH)

                // XKEY = (1 + XKEY + this block's 20 result bytes) mod 2^160
                var carry = 1
                // Bytes 0–19 of xkey are added to the block just written as one big-endian number,
                // with the least significant byte at index 19. Bytes 20–63 keep the seed. Example:
                // xkey[19] = 0xFF plus result byte 0x01 plus carry 1 gives 0x101, which stores
                // 0x01 and carries 1 into xkey[18]. The carry left after index 0 is dropped.
                for (k in (HASH_LENGTH - 1) downTo 0) {
                    val xOld =
                        (0xFF and xkey[k].toInt()) + (0xFF and result[idx + k].toInt()) + carry
                    xkey[k] = (xOld and 0xFF).toByte()
                    carry = xOld ushr 8
                }
                idx += HASH_LENGTH
            }
        }
        return result
    }

    /**
     * Packs the value big-endian, then reads the same four bytes back in the platform's byte
     * order. The value is unchanged on big-endian hardware and byte-swapped on little-endian, e.g.
     * 0x01020304 becomes 0x04030201.
     */
    fun htonl(value: Int): Int {
        val byteBuffer = ByteBuffer.allocate(4).putInt(value)
        val networkOrderBuffer = byteBuffer.order(ByteOrder.nativeOrder())
        return networkOrderBuffer.getInt(0)
    }

    /* Round constants for all rounds 0,1,2,3   */
    private const val K0 = 0x5A827999
    private const val K1 = 0x6ED9EBA1
    /**
     * Literals above Int.MAX_VALUE are Long, so toInt keeps the 32-bit pattern as a negative Int.
     */
    private const val K2 = 0x8F1BBCDC.toInt()
    private const val K3 = 0xCA62C1D6.toInt()

    // SHA-1 round functions, each with its round constant already added
    private fun sha1Ch(
        x: Int,
        y: Int,
        z: Int
    ): Int {
        // Equals (x and y) or (not x and z): each bit comes from y where x is 1 and from z where x
        // is 0.
        return ((x and (y xor z)) xor z) + K0
    }

    private fun sha1Parity(
        x: Int,
        y: Int,
        z: Int
    ): Int {
        return (x xor y xor z) + K1
    }

    private fun sha1Majority(
        x: Int,
        y: Int,
        z: Int
    ): Int {
        // Gives 1 in each bit where at least two of the three inputs are 1.
        val result =
            (x or y) and z or (x and y)
        return result + K2
    }

    private fun sha1FinalParity(
        x: Int,
        y: Int,
        z: Int
    ): Int {
        return (x xor y xor z) + K3
    }
}
