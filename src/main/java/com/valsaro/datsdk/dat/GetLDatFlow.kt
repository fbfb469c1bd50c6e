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

/**
 *  This is one of the DAT operational flow.
 *  Following operations perform in this flow
 *      1.SavedDatLookupTask:LDat checks the stored LDat, if that fails it will go to InitDeviceDetailsTask
 *      2.InitDeviceDetailsTask: fetches the device details
 *      3.GetDatFromNetworkTask: This will do the network call to get the LDat,
 *      on failure DatRetryTask runs the flow again from InitDeviceDetailsTask
 *      4.VerifyTimeTask : verify time
 */
internal suspend fun DatRepository.getLDatFlow(eventBus: ProducerScope<Event>) {
    val datOperation = DatOperation(name = describeOperation(DATType.LDat.name), channel = eventBus.channel)
    val lookUpDatTask = SavedDatLookupTask(datConfig, DATType.LDat)
    val initDeviceDetailsTask = InitDeviceDetailsTask(datConfig)
    val getDatFromNetworkTask = GetDatFromNetworkTask(datConfig, DATType.LDat)
    val verifyTimeTask = VerifyTimeTask(datConfig)
    val datRetryTask = DatRetryTask()

    // The stored LDAT lookup comes first, and only its failure leads to a network fetch.
    datOperation.currentTask = lookUpDatTask
    lookUpDatTask.failedTask = initDeviceDetailsTask
    initDeviceDetailsTask.successTask = getDatFromNetworkTask
    // A failed network fetch goes to DatRetryTask instead of ending the chain.
    getDatFromNetworkTask.failedTask = datRetryTask
    getDatFromNetworkTask.successTask = verifyTimeTask
    // Retry success restarts at initDeviceDetailsTask, so device details are refreshed before each
    // repeated fetch; the number of retries is set inside DatRetryTask.
    datRetryTask.successTask = initDeviceDetailsTask

    addOperation(operation = datOperation, channel = eventBus.channel)
    eventBus.awaitClose()
}
