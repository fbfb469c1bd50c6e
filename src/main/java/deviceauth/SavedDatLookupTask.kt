/*
 * Returns a stored DAT of the requested type only while it is unexpired and the device public keys
 * saved in datPrefs still match the current ones. For LDat and EDat, both the DH and RSA public
 * keys are compared; a mismatch or an expired token clears the server public key, EDAT and LDAT
 * together. AKADat checks only the RSA key and clears only AKADAT. When no token string is found,
 * the result is an ExceptionError naming the type.
 */
package deviceauth

import com.valsaro.commonssdk.Result
import com.valsaro.commonssdk.Task
import com.valsaro.datsdk.dat.model.DATType
import com.valsaro.popsigning.DHKeyPairHelper
import com.valsaro.popsigning.RsaKeyPairHelper

class SavedDatLookupTask(private val runTimeData: RunTimeData,
                         private val requestedDatType: DATType
) : Task() {

    override suspend fun runTask(taskParams: HashMap<String, Any>, previousTaskResult: Result<Any>?): Result<Any> {
        // The when covers all three DATType cases and yields the token string or null.
        val savedDatStr = when (requestedDatType) {

            DATType.LDat -> {
                // readString defaults to null, so a key that was never saved counts as a mismatch
                // against a non-null current key.
                if (DHKeyPairHelper.encodeDHPublicKey("NODE_JS_COMPATIBLE") != this.runTimeData.datPrefs.readString("com.valsaro.datsdk_device_pub_key_dh", null) || RsaKeyPairHelper.getEncodedRSAPublicKey() != this.runTimeData.datPrefs.readString("com.valsaro.datsdk_device_pub_key_rsa", null)) {
                    // Dropping both tokens and the server key together means a later lookup of
                    // either LDat or EDat also finds nothing.
                    this.runTimeData.datPrefs.removeServerPublicKey()
                    this.runTimeData.datPrefs.removeEDAT()
                    this.runTimeData.datPrefs.removeLDAT()
                    null
                } else {
                    // With no saved LDAT, let is skipped and the result is null without clearing
                    // anything.
                    runTimeData.datPrefs.LDAT?.let {
                        if (it.isNotExpiredUntil()) {
                            it.datStr
                        } else {
                            this.runTimeData.datPrefs.removeServerPublicKey()
                            this.runTimeData.datPrefs.removeEDAT()
                            this.runTimeData.datPrefs.removeLDAT()
                            null
                        }
                    }
                }
            }

            DATType.EDat -> {
                if (DHKeyPairHelper.encodeDHPublicKey("NODE_JS_COMPATIBLE") != this.runTimeData.datPrefs.readString("com.valsaro.datsdk_device_pub_key_dh", null) || RsaKeyPairHelper.getEncodedRSAPublicKey() != this.runTimeData.datPrefs.readString("com.valsaro.datsdk_device_pub_key_rsa", null)) {
                    this.runTimeData.datPrefs.removeServerPublicKey()
                    this.runTimeData.datPrefs.removeEDAT()
                    this.runTimeData.datPrefs.removeLDAT()
                    null
                } else {
                    runTimeData.datPrefs.EDAT?.let {
                        if (it.isNotExpiredUntil()) {
                            it.datStr
                        } else {
                            this.runTimeData.datPrefs.removeServerPublicKey()
                            this.runTimeData.datPrefs.removeEDAT()
                            this.runTimeData.datPrefs.removeLDAT()
                            null
                        }
                    }
                }
            }

            DATType.AKADat -> {
                // Only the RSA key is compared, so a DH key change leaves AKADAT in place.
                if (RsaKeyPairHelper.getEncodedRSAPublicKey() != this.runTimeData.datPrefs.readString("com.valsaro.datsdk_device_pub_key_rsa", null)) {
                    this.runTimeData.datPrefs.removeAKADAT()
                    null
                } else {
                    runTimeData.datPrefs.AKADAT?.let {
                        if (it.isNotExpiredUntil()) {
                            it.datStr
                        } else {
                            this.runTimeData.datPrefs.removeAKADAT()
                            null
                        }
                    }
                }
            }
        }

        // A null result becomes an error such as "There is no saved EDat".
        return savedDatStr?.let {
            Result.Success(savedDatStr)
        } ?: Result.ExceptionError(RuntimeException(
                "There is no saved ${requestedDatType.name}"
        ))
    }
}
