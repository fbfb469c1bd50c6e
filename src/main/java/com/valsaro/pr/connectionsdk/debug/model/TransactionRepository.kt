package com.valsaro.pr.connectionsdk.debug.model

import androidx.lifecycle.ViewModel
import com.valsaro.pr.androidcommon.log.TransactionLogWriter
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk
import com.valsaro.pr.eventcollector.utils.CsdkLog
import java.io.File

/**
 * View model to hold data required by different components of the app
 */

open class TransactionRepository: ViewModel() {

    companion object{

        private var debugEnabled: Boolean = false
        private var logger: TransactionLogWriter? = null

        @JvmStatic
        fun addTransaction(transaction: Transaction){

            // Transactions are dropped while debug is off, even if a writer still exists.
            if(debugEnabled){

                logger?.write(transaction.toJsonString())
            }
        }

        /**
         * Enable or disable debug logging at runtime
         */
        @JvmStatic
        fun setIsDebugEnabled(isEnabled: Boolean){
            // True only on a false-to-true change; enabling while already enabled keeps the
            // writer and its file, and only disabling takes the delete branch.
            val shouldEnableLogger = !debugEnabled && isEnabled
            debugEnabled = isEnabled

            if(shouldEnableLogger) {
                enableLogging()
            } else if (!isEnabled) {
                // Removes the transaction file from the external cache dir; with no file there is
                // nothing left to do.
                val context = ConnectionSdk.getContext()
                if (context != null) {
                    val filePath = context.externalCacheDir

                    val file = File(filePath, "csdk_transactions.txt")
                    if (file.exists()) {
                        try {
                            file.delete()
                            logger = null
                            CsdkLog.d("Deleted file: csdk_transactions.txt")
                        } catch (e: Exception) {
                            CsdkLog.e("Failed to delete file: csdk_transactions.txt")
                        }
                    } else {
                        return
                    }
                }
                else {
                    CsdkLog.e("Context not set!")
                }
            }
        }

        @JvmStatic
        fun isDebugEnabled(): Boolean{
            return debugEnabled
        }

        @JvmStatic
        fun enableLogging(){
            val context = ConnectionSdk.getContext()
            if(context != null){
                // Only this path sets the flag when called directly; without a context it stays
                // unchanged.
                debugEnabled = true
                // The writer is created once and dropped when its file is deleted, so re-enabling
                // then creates a new one.
                if (logger == null) {
                    logger = TransactionLogWriter(context)
                    logger!!.withTimestamp = false
                }
            } else {
                CsdkLog.e("Context not set!")
            }
        }
    }
}
