/*
 * Decrypts data with AES-128 block rounds chained in a propagating mode, where each block is
 * unmasked with the previous ciphertext XOR the previous plaintext. The S-box, its inverse, the
 * round constants and the inverse MixColumns lookup tables are built once when the object
 * initializes. decryptBlocks expands the key into the shared expandedKey field, splits the input
 * into column-major 4x4 matrices, runs invCipher on each, undoes the chaining, then strips the
 * padding. Every round helper reads that single shared expandedKey, so expandKey must run before
 * any invCipher call.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay

object AesCipher {
    private val decodedNames = Array(18) { "" }.also { arr ->
        arr[0]  = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[1]  = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[2]  = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[3]  = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[4]  = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[5]  = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[6]  = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[7]  = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[8]  = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[9]  = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[10] = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[11] = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[12] = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[13] = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[14] = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[15] = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[16] = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
        arr[17] = IAccessorGunDisplay.StringDecoder.decode("" ,longArrayOf())
    }

    /**
     * Indexed by the high nibble of a byte, then its low nibble.
     */
    var sbox: Array<IntArray> = Array(16) { IntArray(16) }
    var invSbox: Array<IntArray> = Array(sbox.size) { IntArray(sbox.size) }
    var rcon: IntArray = IntArray(10)
    /**
     * Indexed by the multiplier itself, so only slots 9, 11, 13 and 14 receive tables and the rest
     * stay null.
     */
    var mcTables: Array<IntArray?> = arrayOfNulls(15)

    init {
        // p walks the multiplicative group by powers of 3, q tracks its inverse
        var p = 1
        var q = 1
        // Since 3 generates all 255 nonzero bytes, p visits each once and stops on returning to 1;
        // q stays the inverse of p, and the entry is q XOR its left rotations by 1 to 4 bits, XOR
        // 0x63, masked to a byte.
        do {
            p = gfMultiply(3, p)
            q = gfMultiply(0xF6, q)

            sbox[p / 16][p % 16] = (q xor
                    ((q shl 1 or (q ushr 7)) and 0xFF) xor
                    ((q shl 2 or (q ushr 6)) and 0xFF) xor
                    ((q shl 3 or (q ushr 5)) and 0xFF) xor
                    ((q shl 4 or (q ushr 4)) and 0xFF) xor 0x63 and 0xFF)
        } while (p != 1)
        // Zero has no inverse and p never reaches it, so its entry is set directly.
        sbox[0][0] = 0x63

        for (i in sbox.indices) {
            for (j in sbox[0].indices) {
                val value = sbox[i][j]
                // Each value is written back at the position that produced it: if sbox[5][3] holds
                // v, then invSbox[v shr 4][v and 15] becomes 0x53.
                invSbox[value shr 4][value and 15] = (i shl 4) or j
            }
        }

        // Doubling in GF(2^8): 1, 2, 4 up to 128, then 256 xor 0x11B gives 0x1B, and the next is
        // 0x36.
        for (i in rcon.indices) {
            if (i == 0) rcon[i] = 1
            else if (rcon[i - 1] < 128) rcon[i] = rcon[i - 1] * 2
            else if (rcon[i - 1] >= 128) rcon[i] = rcon[i - 1] * 2 xor 0x11b
        }

        for (i in rcon.indices) {
            // Shifted into the top byte because the key schedule XORs it into the leading byte of
            // a word.
            rcon[i] = rcon[i] shl 24
        }

        // Multiplication tables for the inverse MixColumns coefficients
        mcTables[14] = IntArray(256)
        mcTables[11] = IntArray(256)
        mcTables[13] = IntArray(256)
        mcTables[9] = IntArray(256)
        for (i in mcTables.indices) {
            val table = mcTables[i]
            if (table != null) {
                for (index in table.indices) table[index] = gfMultiply(i, index)
            }
        }
    }

    /**
     * Deep copy that sizes every row from row 0, so the input must be rectangular.
     */
    fun copyTable(table: Array<IntArray>): Array<IntArray> {
        val latest = Array(table.size) { IntArray(0) }
        for (i in latest.indices) latest[i] = IntArray(table[0].size)
        for (i in latest.indices) for (j in table[0].indices) latest[i][j] = table[i][j]
        return latest
    }

    /**
     * Fills column-major: byte x lands at row x % 4, column x / 4, so x = 6 goes to row 2, column
     * 1; more than 16 inputs would reach column 4 and throw.
     */
    fun toMatrix(p: IntArray): Array<IntArray> {
        val midpoint = Array(4) { IntArray(0) }
        for (i in midpoint.indices) midpoint[i] = IntArray(4)
        for (x in p.indices) {
            midpoint[x % 4][x / 4] = p[x]
        }
        return midpoint
    }

    /**
     * Needs at least one 16-byte block (decodedPart[0] throws on empty input), a four-word key so
     * 44 schedule words fit the 10 round constants, and at most two longs in xorChain.
     */
    fun decryptBlocks(ciphertext: ByteArray, key: IntArray, xorChain: LongArray): ByteArray {
        expandKey(key)
        val xorChainInts = IntArray(16)
        for (i in xorChain.indices) {
            for (j in 0 until 8) {
                // Big-endian unpacking: j = 0 takes bits 56 to 63, so the first long gives bytes 0
                // to 7 and the second gives bytes 8 to 15.
                xorChainInts[i * 8 + j] = (xorChain[i] ushr (56 - j * 8) and 0xFFL).toInt()
            }
        }
        val m = toMatrix(xorChainInts)
        val bs = bytesToInts(ciphertext)
        val decodedPart = arrayOfNulls<Array<IntArray>>(bs.size shr 4)
        for (i in decodedPart.indices) {
            val subarray = bs.copyOfRange(i shl 4, i + 1 shl 4)
            decodedPart[i] = toMatrix(subarray)
        }
        // The chain is copied before invCipher overwrites the block in place, and then becomes
        // ciphertext XOR plaintext of block 0.
        var xorChainPart: Array<IntArray> = copyTable(decodedPart[0]!!)
        invCipher(decodedPart[0]!!)
        for (i in decodedPart[0]!!.indices) for (j in decodedPart[0]!![0].indices) {
            decodedPart[0]!![i][j] = decodedPart[0]!![i][j] xor m[i][j]
            xorChainPart[i][j] = xorChainPart[i][j] xor decodedPart[0]!![i][j]
        }
        // Each later block is unmasked with the running chain, which then absorbs the result
        for (blockPointer in 1..decodedPart.lastIndex) {
            // Inside also, xorChainPart still holds the previous chain because the assignment
            // happens only after also returns, while it is the fresh copy of this ciphertext; the
            // block decrypts to D(C) XOR previous chain, and the new chain is C XOR that
            // plaintext.
            xorChainPart = copyTable(decodedPart[blockPointer]!!).also {
                invCipher(decodedPart[blockPointer]!!)
                for (i in decodedPart[blockPointer]!!.indices) for (j in decodedPart[blockPointer]!![0].indices) {
                    decodedPart[blockPointer]!![i][j] = decodedPart[blockPointer]!![i][j] xor xorChainPart[i][j]
                    it[i][j] = it[i][j] xor decodedPart[blockPointer]!![i][j]
                }
            }
        }

        val plaintext = ByteArray(bs.size)
        for (blockPointer in decodedPart.indices) {
            val ints = IntArray(8 shl 1)
            // Reading [j][i] turns the column-major matrix back into byte order.
            for (i in decodedPart[0]!!.indices) for (j in decodedPart[0]!![0].indices) { ints[i * 4 + j] = decodedPart[blockPointer]!![j][i] }
            val intsToBytes = intsToBytes(ints)
            System.arraycopy(intsToBytes, 0, plaintext, blockPointer shl 4, intsToBytes.size)
        }
        // The last byte holds the padding length
        val dest = ByteArray(plaintext.size - plaintext[plaintext.lastIndex])
        System.arraycopy(plaintext, 0, dest, 0, dest.size)
        // Replacing the schedule leaves none of this key's round words in the shared field; the
        // next call rebuilds it through expandKey at its start.
        expandedKey = IntArray(44)
        return dest
    }

    var expandedKey: IntArray? = null
    /**
     * Produces 44 words, that is 11 round keys of four words; with a four-word key every fourth
     * word takes the rotate, substitute and rcon step with rcon index i / 4 - 1, from 0 to 9.
     */
    fun expandKey(key: IntArray) {
        expandedKey = IntArray(44)

        var i = 0
        while (i < expandedKey!!.size) {
            if (i < key.size) {
                expandedKey!![i] = key[i]
            } else if (i % key.size == 0) {
                // Rotates left by one byte: 0x11223344 becomes 0x22334411.
                var b = expandedKey!![i - 1] shl 8
                b = b or (expandedKey!![i - 1] ushr 24)
                expandedKey!![i] = expandedKey!![i - key.size]
                expandedKey!![i] = expandedKey!![i] xor subWord(b)
                expandedKey!![i] = expandedKey!![i] xor rcon[i / key.size - 1]
            } else {
                expandedKey!![i] = expandedKey!![i - key.size]
                expandedKey!![i] = expandedKey!![i] xor expandedKey!![i - 1]
            }
            i++
        }
    }

    fun subWord(word: Int): Int {
        val a = word ushr 24 and 0xFF
        val b = word ushr 16 and 0xFF
        val c = word ushr 8 and 0xFF
        val d = word and 0xFF
        // Each byte is looked up with its high nibble as the row and its low nibble as the column,
        // so 0x53 reads sbox[5][3].
        val subWord = (sbox[a ushr 4][a and 15] shl 24) or
                (sbox[b ushr 4][b and 15] shl 16) or
                (sbox[c ushr 4][c and 15] shl 8) or
                sbox[d ushr 4][d and 15]
        return subWord
    }

    fun bytesToInts(bytes: ByteArray): IntArray {
        val ints = IntArray(bytes.size)
        for (i in bytes.indices) {
            ints[i] = bytes[i].toInt() and 0xFF
        }
        return ints
    }


    fun addRoundKey(table: Array<IntArray>, round: Int) {
        for (r in table.indices) {
            for (c in table[0].indices) {
                // Column c takes word round * 4 + c, and row r takes its byte at shift (3 - r) *
                // 8, so row 0 gets the top byte; the mask drops the sign bits that shr carries
                // down.
                table[r][c] = table[r][c] xor
                        ((expandedKey!![round * table[0].size + c] shr
                            ((table.size - 1) * 8 - r * 8) and 0xFF))
            }
        }
    }

    fun invSubBytes(table: Array<IntArray>) {
        for (i in table.indices) {
            for (j in table[i].indices) {
                val value = table[i][j]
                table[i][j] = invSbox[value shr 4][value and 15]
            }
        }
    }


    // Multiplication in GF(2^8) reduced by 0x11B
    fun gfMultiply(a: Int, b: Int): Int {
        var a = a
        var b = b
        var product = 0
        for (bit in 0 until 8) {
            if ((a and 1) != 0) product = product xor b

            a = a shr 1
            var reduce = 0
            // Reducing whenever the top bit is set keeps b within 8 bits.
            if ((b and 0x80) != 0) reduce = 0x11B
            b = (b shl 1) xor reduce
        }
        return product
    }

    /**
     * Moves entry j of row i to (j + i) % 4, rotating row i right by i places: row 1 [a, b, c, d]
     * becomes [d, a, b, c].
     */
    fun shiftRows(table: Array<IntArray>) {
        for (i in table.indices) {
            val nRow = IntArray(table[i].size)
            for (j in table[i].indices) {
                nRow[(j + i) % 4] = table[i][j]
            }
            table[i] = nRow
        }
    }

    fun invMixColumns(table: Array<IntArray>) {
        // All four outputs are computed before any is stored, since each reads every original byte
        // of the column; the coefficients 14, 11, 13 and 9 rotate one place per row.
        for (i in table[0].indices) {
            val s0 = (mcTables[14]!![table[0][i]] xor
                    mcTables[11]!![table[1][i]] xor
                    mcTables[13]!![table[2][i]] xor
                    mcTables[9]!![table[3][i]])
            val s1 = (mcTables[9]!![table[0][i]] xor
                    mcTables[14]!![table[1][i]] xor
                    mcTables[11]!![table[2][i]] xor
                    mcTables[13]!![table[3][i]])
            val s2 = (mcTables[13]!![table[0][i]] xor
                    mcTables[9]!![table[1][i]] xor
                    mcTables[14]!![table[2][i]] xor
                    mcTables[11]!![table[3][i]])
            val s3 = (mcTables[11]!![table[0][i]] xor
                    mcTables[13]!![table[1][i]] xor
                    mcTables[9]!![table[2][i]] xor
                    mcTables[14]!![table[3][i]])
            table[0][i] = s0
            table[1][i] = s1
            table[2][i] = s2
            table[3][i] = s3
        }
    }

    /**
     * Round keys are applied from 10 down to 0; shiftRows only moves bytes and invSubBytes maps
     * each byte on its own, so the two can run in either order.
     */
    fun invCipher(table: Array<IntArray>) {
        addRoundKey(table, 10)
        for (round in 9 downTo 1) {
            shiftRows(table)
            invSubBytes(table)
            addRoundKey(table, round)
            invMixColumns(table)
        }
        invSubBytes(table)
        shiftRows(table)
        // 0 shr 2 is 0, so the last step uses the first four words, which are the key itself.
        addRoundKey(table, 0 shr 2)
    }

    fun intsToBytes(ints: IntArray): ByteArray {
        val bytes = ByteArray(ints.size)
        for (i in ints.indices) {
            // toByte keeps the low 8 bits, so values from 128 to 255 become negative bytes with
            // the same bit pattern.
            bytes[i] = ints[i].toByte()
        }
        return bytes
    }
}
