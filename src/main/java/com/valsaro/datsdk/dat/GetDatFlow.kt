package com.valsaro.datsdk.dat

import com.valsaro.commonssdk.Event
import com.valsaro.datsdk.dat.model.DATType
import com.valsaro.datsdk.dat.tasks.GetDatFromNetworkTask
import com.valsaro.datsdk.dat.tasks.InitDeviceDetailsTask
import com.valsaro.datsdk.dat.tasks.VerifyTimeTask
import deviceauth.DatOperation
import deviceauth.DatRetryTask
import deviceauth.SavedDatLookupTask
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/*
This is one of the DAT operational flow. 
It take care of the AKA and lDat related flows and works as followings
1.SavedDatLookupTask with AKADAT type checks the saved AKA DAT.
2.If that fails it will trigger SavedDatLookupTask with LDAT type to check the saved LDAT.
If that fails it will fetch the LDAT from network
(InitDeviceDetailsTask, GetDatFromNetworkTask) and then run VerifyTimeTask
3.If fetching LDAT from network fails, DatRetryTask gets triggered and
runs the network fetching again from InitDeviceDetailsTask
 */
internal suspend fun DatRepository.getDatFlow(eventBus: ProducerScope<Event>) {
    // "DAT" matches no case in describeOperation, so this gets the generic name.
    val datOperation = DatOperation(name = describeOperation("DAT"), channel = eventBus.channel)
    val lookUpStoredAKADatTask = SavedDatLookupTask(datConfig, DATType.AKADat)
    val lookUpStoredLDatTask = SavedDatLookupTask(datConfig, DATType.LDat)
    val initDeviceDetailsTask = InitDeviceDetailsTask(datConfig)
    val getDatFromNetworkTask = GetDatFromNetworkTask(datConfig, DATType.LDat)
    val verifyTimeTask = VerifyTimeTask(datConfig)
    val datRetryTask = DatRetryTask()

    datOperation.currentTask = lookUpStoredAKADatTask
    // There is no carrier check, and a missing AKA DAT is never fetched from the network; only
    // LDAT is fetched.
    lookUpStoredAKADatTask.failedTask = lookUpStoredLDatTask
    lookUpStoredLDatTask.failedTask = initDeviceDetailsTask
    initDeviceDetailsTask.successTask = getDatFromNetworkTask
    // A failed network fetch goes to DatRetryTask, and its success links back to
    // initDeviceDetailsTask. That forms a cycle whose limit is not set in this chain.
    getDatFromNetworkTask.failedTask = datRetryTask
    getDatFromNetworkTask.successTask = verifyTimeTask
    datRetryTask.successTask = initDeviceDetailsTask
    addOperation(operation = datOperation, channel = eventBus.channel)
    eventBus.awaitClose()
}
