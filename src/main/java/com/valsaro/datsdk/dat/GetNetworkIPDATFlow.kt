/*
 * Chains the EDat tasks: a carrier check first, then the saved EDat lookup. When that lookup
 * fails, an LTE network check, the network DAT request and a time check follow. The operation is
 * queued through addOperation, and the producer stays open until its channel closes.
 */
package com.valsaro.datsdk.dat

import com.valsaro.commonssdk.Event
import com.valsaro.datsdk.dat.model.DATType
import com.valsaro.datsdk.dat.tasks.VerifyTimeTask
import com.valsaro.datsdk.networkauthentication.buildJson
import deviceauth.CarrierCheckTask
import deviceauth.DatOperation
import deviceauth.LteNetworkCheckTask
import deviceauth.NetworkDatTask
import deviceauth.SavedDatLookupTask
import deviceauth.SimCarrierHelper
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.serialization.json.Json

internal suspend fun DatRepository.getNetworkIPDATFlow(eventBus: ProducerScope<Event>) {

    val operationName = describeOperation(DATType.EDat.name)
    val datOperation = DatOperation(name = operationName, channel = eventBus.channel)
    val carrierCheckTask = CarrierCheckTask(SimCarrierHelper(datConfig.runTimeVariables.allowedCarriers))
    val savedDatLookupTask = SavedDatLookupTask(datConfig, DATType.EDat)
    val lteNetworkCheckTask = LteNetworkCheckTask()
    val verifyTimeTask = VerifyTimeTask(datConfig)
    val networkDatTask = NetworkDatTask(datConfig, Json.buildJson())

    datOperation.currentTask = carrierCheckTask
    carrierCheckTask.successTask = savedDatLookupTask
    // Only a failed lookup goes on to the network path, and no retry task is attached, unlike the
    // LDat chains.
    savedDatLookupTask.failedTask = lteNetworkCheckTask
    lteNetworkCheckTask.successTask = networkDatTask
    networkDatTask.successTask = verifyTimeTask

    addOperation(operation = datOperation, channel = eventBus.channel)
    // Keeps the channel open for the operation's events until the collector stops.
    eventBus.awaitClose()
}
