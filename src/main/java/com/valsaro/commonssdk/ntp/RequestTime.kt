/*
 * Sends one UDP time request to an NTP-style server and turns the reply into a TimeInfo. Both
 * flows are cold, so each collection does a fresh exchange. requestTime only maps each TimeInfo to
 * its timeFromLastNTPCall. The exchange runs on NtpTimestamps.dispatcher inside a 6000 ms
 * coroutine timeout, while the caller's timeout in milliseconds bounds the socket receive.
 */
package com.valsaro.commonssdk.ntp

import android.os.SystemClock
import com.valsaro.exceptionhandlersdk.utils.AsdkLog
import comm.NtpTimestamps
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withTimeout

fun requestTime(host: String, timeout: Int): Flow<Long> = flow {
    requestTimeInfo(host, timeout).collect { timeInfo ->
        emit(timeInfo.timeFromLastNTPCall)
    }
}

fun requestTimeInfo(host: String, timeout: Int): Flow<TimeInfo> = flow {
    withTimeout(6000L) {
        // use closes the socket even when send or receive throws.
        val timeInfo = DatagramSocket().use { socket ->
            socket.soTimeout = timeout
            val address = InetAddress.getByName(host)
            val buffer = ByteArray(48)
            // 48 bytes and port 123 are the standard NTP packet size and port.
            val request = DatagramPacket(buffer, buffer.size, address, 123)
            // NTP header: no leap warning, version 3, client mode
            buffer[0] = 27

            // get current time and write it to the request packet
            val myUtilTime = System.currentTimeMillis()
            // Elapsed realtime is monotonic, so the round trip is unaffected by wall-clock
            // changes.
            val myElapsedRealtime = SystemClock.elapsedRealtime()
            NtpTimestamps.writeTimestamp(buffer, myUtilTime)

            socket.send(request)

            // The reply overwrites the same buffer that held the request.
            val response = DatagramPacket(buffer, buffer.size)
            socket.receive(response)

            val postElapsedRealtime = SystemClock.elapsedRealtime()

            val roundTrip = postElapsedRealtime - myElapsedRealtime

            // adjust util time for roundtrip time
            val trueUtilTime = myUtilTime + roundTrip

            // originate, receive and transmit timestamps of the response
            val originateTime = NtpTimestamps.readTimestamp(buffer, 24)
            val trueElapsedRealtimeDifference =
                NtpTimestamps.readTimestamp(buffer, 32)
            val trueElapsedRealtime = NtpTimestamps.readTimestamp(
                buffer, 40
            )

            // With roundTrip 100 and readings of 5000 at offset 32 and 5010 at offset 40,
            // processingTime is 100 - 10 = 90.
            val processingTime = roundTrip - (trueElapsedRealtime - trueElapsedRealtimeDifference)
            val now = trueUtilTime + (trueElapsedRealtime - trueUtilTime +
                    (trueElapsedRealtimeDifference - originateTime)) / 2
            AsdkLog.i(now.toString())

            // postElapsedRealtime is the monotonic instant just after the reply arrived.
            TimeInfo(now, postElapsedRealtime, processingTime)
        }
        emit(timeInfo)
    }
}.flowOn(NtpTimestamps.dispatcher) // Run the request on the shared dispatcher
