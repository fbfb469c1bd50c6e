package com.valsaro.datsdk.dat

import com.valsaro.commonssdk.Event
import com.valsaro.datsdk.dat.model.DATType
import com.valsaro.datsdk.dat.tasks.GetAKADatTask
import com.valsaro.datsdk.dat.tasks.GetDatFromNetworkTask
import com.valsaro.datsdk.dat.tasks.InitDeviceDetailsTask
import com.valsaro.datsdk.dat.tasks.VerifyTimeTask
import deviceauth.CarrierTokenTask
import deviceauth.DatOperation
import deviceauth.DatRetryTask
import deviceauth.SavedDatLookupTask
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Fetches a DAT, preferring the AKA DAT.
 *
 * tasks are fired in following order
 *   1. SavedDatLookupTask - check saved AKA DAT
 *  ---------- AKA DAT flow begins
 *   2. CarrierTokenTask - generate access token
 *   3. GetAKADatTask - use access token to get DAT from remote server
 *   ---------- L-DAT flow begins with step 4
 * if step 2 or 3 fails, it will fetch LDAT from Network
 *  using the following steps
 *   4. SavedDatLookupTask - check saved LDAT
 *   5. InitDeviceDetailsTask - fetch required device details
 *   6. GetDatFromNetworkTask - get DAT from network call,
 *                              on failure DatRetryTask runs it again from step 5
 *   7. VerifyTimeTask - verify time
 */
internal suspend fun DatRepository.getDatWithAKAPreferenceFlow(eventBus: ProducerScope<Event>) {
    val datOperation = DatOperation(name = describeOperation("DAT"), channel = eventBus.channel)
    val savedDatLookupAKAtask = SavedDatLookupTask(datConfig, DATType.AKADat)
    val carrierTokenTask = CarrierTokenTask(datConfig.environment, datConfig.runTimeVariables.allowedCarriers)
    val fetchAKADatTask = GetAKADatTask(datConfig)
    val lookUpStoredLDatTask = SavedDatLookupTask(datConfig, DATType.LDat)
    val initDeviceDetailsTask = InitDeviceDetailsTask(datConfig)
    val getDatFromNetworkTask = GetDatFromNetworkTask(datConfig, DATType.LDat)
    val verifyTimeTask = VerifyTimeTask(datConfig)
    val datRetryTask = DatRetryTask()

    // This starts with the stored AKA lookup and has no carrier check, unlike getAKADatFlow.
    datOperation.currentTask = savedDatLookupAKAtask
    savedDatLookupAKAtask.failedTask = carrierTokenTask
    carrierTokenTask.successTask = fetchAKADatTask
    // A token failure and an AKA fetch failure both lead to this same LDAT lookup instance, so
    // every fallback follows one path.
    carrierTokenTask.failedTask = lookUpStoredLDatTask
    // No success task is linked for fetchAKADatTask, so VerifyTimeTask runs only after an LDAT
    // network fetch.
    fetchAKADatTask.failedTask = lookUpStoredLDatTask
    lookUpStoredLDatTask.failedTask = initDeviceDetailsTask
    initDeviceDetailsTask.successTask = getDatFromNetworkTask
    // The retry loops back through initDeviceDetailsTask, so device details are gathered again
    // before each repeated network call.
    getDatFromNetworkTask.failedTask = datRetryTask
    getDatFromNetworkTask.successTask = verifyTimeTask
    datRetryTask.successTask = initDeviceDetailsTask

    addOperation(operation = datOperation, channel = eventBus.channel)
    eventBus.awaitClose()
}
