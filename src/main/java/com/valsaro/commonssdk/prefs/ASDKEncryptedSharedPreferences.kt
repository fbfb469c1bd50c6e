/*
 * Stores values in a SharedPreferences file encrypted under an Android keystore AES-GCM master
 * key, while the ASDKPrefs base class does the actual reads and writes. Building an instance
 * creates the master key and then opens the encrypted file. If opening fails, it wipes the file
 * and the keystore entry and tries once more. All access goes through one ReentrantReadWriteLock:
 * reads share it, and writes, including remove, hold it alone.
 */
package com.valsaro.commonssdk.prefs

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.valsaro.exceptionhandlersdk.utils.AsdkContextProvider
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import java.io.File
import java.security.KeyStore
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock
import kotlinx.coroutines.runBlocking

@Keep
internal open class ASDKEncryptedSharedPreferences(
    private val sharedPreferenceName: String = SDK_KEY_PAIR_ENCRYPTED_SP)
    : ASDKPrefs(sharedPreferenceName) {
    private val readWriteLock = ReentrantReadWriteLock()
    /**
     * Must stay declared above sharedPreferences, because initializers run in order and
     * getSharedPrefs reads masterKey. GCM needs no padding, hence ENCRYPTION_PADDING_NONE.
     */
    private val masterKey =
        MasterKey.Builder(AsdkContextProvider.context.applicationContext, MasterKey.DEFAULT_MASTER_KEY_ALIAS).apply {
            setKeyGenParameterSpec(
                KeyGenParameterSpec.Builder(
                    MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                ).apply {
                    setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    setKeySize(MasterKey.DEFAULT_AES_GCM_MASTER_KEY_SIZE)
                }.build()
            )
        }.build()

    /**
     * Fixed at construction; if both attempts in getSharedPrefs fail, the exception escapes the
     * constructor.
     */
    override var sharedPreferences: SharedPreferences = getSharedPrefs()
    override var editor: SharedPreferences.Editor = sharedPreferences.edit()

    /**
     * Clears the plain preferences of the same name, deletes its XML file under the app data
     * directory (the parent of filesDir), then removes the master key alias so the next create
     * starts with a fresh key instead of one that cannot decrypt the old data.
     */
    private fun deleteSharedPreferences() {
        val oldSharedPrefsDir = "${AsdkContextProvider.context.filesDir.parent!!}/shared_prefs/$sharedPreferenceName.xml"
        val oldEncSharedPrefsFile = File(oldSharedPrefsDir)
        val prefs = AsdkContextProvider.context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE)
        prefs.edit().clear().commit()
        if (oldEncSharedPrefsFile.exists()) {
            oldEncSharedPrefsFile.delete()
        }

        //Delete master key
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // An AndroidKeyStore instance must be loaded, here with no parameter, before deleteEntry
        // can be called.
        keyStore.load(null);
        keyStore.deleteEntry(MasterKey.DEFAULT_MASTER_KEY_ALIAS)
    }



    /**
     * Only one retry is made, and any failure during cleanup is ignored so that the retry still
     * runs. The 100 ms delay blocks the constructing thread.
     */
    private fun getSharedPrefs(): SharedPreferences {
        return try {
            createEncryptedSharedPreferences()
        } catch (e: Exception) {
            AsdkLog.e("---> Delete existing Prefs $sharedPreferenceName and create again.")
            try {
                deleteSharedPreferences()
                runBlocking {
                    kotlinx.coroutines.delay(100)
                }
            } catch (e: Exception) {
                // Just making sure no exception from deleting SP should cause a crash.
            }
            createEncryptedSharedPreferences()
        }
    }

    /**
     * Shared lock: any number of readers may hold it at once, but not while a writer holds the
     * write lock.
     */
    private fun <T> readLock(action: () -> T) = readWriteLock.read {
        action()
    }

    private fun <T> writeLock(action: () -> T) = readWriteLock.writeLock().withLock {
        action()
    }
    internal companion object {
        private const val SDK_KEY_PAIR_ENCRYPTED_SP = "com.valsaro.asdk.popsigning.sdk_key_pair_encrypted_sp"
    }
    /**
     * Called from getSharedPrefs during construction, so an override runs before a subclass's own
     * fields are initialized. AES256_SIV is deterministic, so the same key name always encrypts to
     * the same stored name and can be looked up.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    open fun createEncryptedSharedPreferences(): SharedPreferences {
        return EncryptedSharedPreferences.create(
            AsdkContextProvider.context,
            sharedPreferenceName,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );
    }

    /**
     * Unlike the other reads, this one lets exceptions from the base class propagate.
     */
    override fun contains(key: String): Boolean {
        return readLock { super.contains(key) }
    }
    /**
     * Any exception, such as a value that fails to decrypt, is logged at debug level and reported
     * as null, just as if the key were absent.
     */
    override fun read(key: String): ByteArray? {
        return readLock {
            try {
                super.read(key)
            } catch (e:Exception){
                AsdkLog.d(e );
                null
            }
        }
    }

    /**
     * Exceptions give the caller's default, so a bad entry and a missing one look the same.
     */
    override fun readBoolean(key: String, default:Boolean): Boolean {
        return readLock {
            try {
                super.readBoolean(key, default)
            } catch (e: Exception) {
                default
            }
        }
    }

    override fun readInt(key: String, default: Int): Int {
        return readLock {
            try{
            super.readInt(key, default)
        }
        catch (e:Exception){
            default
        } }
    }
    override fun readLong(key: String, default: Long): Long {
        return readLock {
            try{

                super.readLong(key, default)
            }
            catch (e:Exception){
                default
            }
        }
    }



    override fun readString(key: String, default: String?): String? {
        return readLock {
            try {
                super.readString(key, default)
            }catch (e:Exception){
                default
            }
        }
    }

    /**
     * Not an override, yet it takes the write lock so it cannot overlap any read.
     */
    fun remove(key: String) {
        return writeLock { super.remove(key) }
    }

    /**
     * Returns the base class's result; exceptions are not caught and reach the caller once the
     * lock is released.
     */
    override fun write(key: String, value: ByteArray): Boolean {
        return writeLock { super.write(key,value) }
    }

    override fun writeBoolean(key: String, boolVal:Boolean):Boolean {
        return writeLock { super.writeBoolean(key, boolVal) }
    }

    override fun writeInt(key: String, intVal: Int): Boolean {
        return writeLock { super.writeInt(key,intVal) }
    }
    override fun writeLong(key: String, longVal: Long): Boolean {
        return writeLock { super.writeLong(key,longVal) }
    }
    override fun writeString(key: String, value: String?): Boolean {
        return writeLock { super.writeString(key,value) }
    }
}
