package com.valsaro.datsdk.dat

import com.valsaro.commonssdk.Event
import com.valsaro.datsdk.dat.model.DATType
import com.valsaro.datsdk.dat.tasks.GetAKADatTask
import com.valsaro.datsdk.dat.tasks.VerifyTimeTask
import deviceauth.CarrierCheckTask
import deviceauth.CarrierTokenTask
import deviceauth.DatOperation
import deviceauth.SavedDatLookupTask
import deviceauth.SimCarrierHelper
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Fetches the AKA DAT.
 *
 * tasks are fired in following order
 *   1. CarrierCheckTask - check if sim carrier is allowed or not
 *   2. SavedDatLookupTask - check saved AKA DAT (skipped when forceFetch is set)
 *   3. CarrierTokenTask - generate access token
 *   4. GetAKADatTask - use access token to get DAT from remote server
 *   5. VerifyTimeTask - verify time
 */
internal suspend fun DatRepository.getAKADatFlow(forceFetch: Boolean, eventBus: ProducerScope<Event>) {
    val operationName = describeOperation(DATType.AKADat.name)
    val datOperation = DatOperation(name = operationName, channel = eventBus.channel)
    val carrierCheckTask = CarrierCheckTask(SimCarrierHelper(datConfig.runTimeVariables.allowedCarriers))
    val savedDatLookupTask = SavedDatLookupTask(datConfig, DATType.AKADat)
    val tokenOperationTask = CarrierTokenTask(datConfig.environment, datConfig.runTimeVariables.allowedCarriers)
    val getAKADatTask = GetAKADatTask(datConfig)
    val verifyTimeTask = VerifyTimeTask(datConfig)

    datOperation.currentTask = carrierCheckTask

    // With forceFetch the saved AKA DAT lookup is skipped, and a passed carrier check goes
    // straight to token generation.
    if (forceFetch) {
        carrierCheckTask.successTask = tokenOperationTask
    } else {
        carrierCheckTask.successTask = savedDatLookupTask
        // Only a failed lookup continues to token generation; no success task is linked here.
        savedDatLookupTask.failedTask = tokenOperationTask
    }

    // No failure tasks are linked for the token or AKA DAT tasks, so this flow never falls back to
    // LDAT.
    tokenOperationTask.successTask = getAKADatTask

    getAKADatTask.successTask = verifyTimeTask

    // awaitClose keeps the channel open until the collector cancels it.
    addOperation(operation = datOperation, channel = eventBus.channel)
    eventBus.awaitClose()
}
