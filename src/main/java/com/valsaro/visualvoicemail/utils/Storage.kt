/*
 * Measures the data partition with StatFs, logs its total, used and available sizes in readable
 * form, and reports whether the used share exceeds Constants.STORAGE_THRESHOLD. Only
 * checkIfFullStorage is public. It calls getPercentageUsed, which uses formatSize only for the
 * log.
 */
package com.valsaro.visualvoicemail.utils

import android.os.Environment
import android.os.StatFs
import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber

class Storage {
    companion object {
        /**
         * Divides by 1024 with integer truncation up to three times, stopping at GB, then inserts
         * commas every three digits from the right: 1,048,575 bytes gives 1023 KB and the string
         * 1,023KB.
         */
        private fun formatSize(n: Long): String {
            var n = n
            val kb: Long = 1024
            var remainder: String? = null
            if (n >= kb) {
                n /= kb
                remainder = "KB"
                if (n >= kb) {
                    n /= kb
                    remainder = "MB"
                    if (n >= kb) {
                        n /= kb
                        remainder = "GB"
                    }
                }
            }
            var formatted = n.toString() + ""
            run {
                var i = formatted.length - 3
                while (i > 0) {
                    formatted = StringBuilder(formatted)
                        .insert(i, ',')
                        .toString()
                    i -= 3
                }
            }
            return if (remainder != null) formatted + remainder else formatted
        }

        private fun getPercentageUsed(): Double {
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val availBlocks = stat.availableBlocksLong
            val totalBlocks = stat.blockCountLong
            val usedBlocks = totalBlocks - availBlocks
            val availSpace = availBlocks * blockSize
            val totalSpace = totalBlocks * blockSize
            val usedSpace = usedBlocks * blockSize
            // The percentage comes from block counts rather than byte totals, so block size
            // cancels out; with zero total blocks the result is NaN.
            val percentFull = usedBlocks * 1.0 / (totalBlocks.toDouble()) * 100
            val availString = formatSize(availSpace)
            val totalString = formatSize(totalSpace)
            val usedString = formatSize(usedSpace)
            Timber.tag("Storage")
                .d(
                    "Fetching internal memory information.",
                    Jargs.string("Internal Total", totalString),
                    Jargs.string("Internal Used", usedString),
                    Jargs.string("Internal Available", availString),
                    Jargs.string("Percentage full", "${percentFull.toInt()}%")
                )
            return percentFull
        }

        fun checkIfFullStorage(): Boolean {
            val percentFull = getPercentageUsed()
            // The comparison is strictly greater than, so a value equal to the threshold, or NaN,
            // returns false.
            return percentFull > Constants.STORAGE_THRESHOLD
        }
    }
}
