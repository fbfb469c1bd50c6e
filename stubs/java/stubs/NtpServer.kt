// Stand-in for the network time server the commons SDK asks (NetworkTime, time.google.com, UDP port
// 123), so no run reaches outside this machine: an SNTP responder on 127.0.0.1:123 (binding port 123
// needs root, as CI runs) that answers each request with this machine's clock, echoing the client's
// transmit time as the originate time, as RFC 4330 has it.
// Start: NtpServer().start(), then System.setProperty("vvm.host.ntp", "127.0.0.1").
package stubs

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.concurrent.thread

class NtpServer {
    private val socket = DatagramSocket(null).apply { reuseAddress = true }

    fun start(): NtpServer = apply {
        socket.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 123))
        thread(isDaemon = true, name = "ntp-stand-in") {
            val buffer = ByteArray(48)
            while (!socket.isClosed) {
                val request = DatagramPacket(buffer, buffer.size)
                try { socket.receive(request) } catch (e: Exception) { break }
                val received = System.currentTimeMillis()
                System.arraycopy(buffer, 40, buffer, 24, 8)   // originate = the client's transmit time
                buffer[0] = 0x1C                              // no leap warning, version 3, server mode
                buffer[1] = 1                                 // stratum 1
                write(buffer, 32, received)
                write(buffer, 40, System.currentTimeMillis())
                socket.send(DatagramPacket(buffer, buffer.size, request.socketAddress))
            }
        }
    }

    fun stop() = socket.close()

    /** An NTP timestamp: seconds since 1900 and the fraction of a second, big-endian. */
    private fun write(buffer: ByteArray, offset: Int, millis: Long) {
        val seconds = millis / 1000 + 2208988800L
        val fraction = (millis % 1000) * 0x100000000L / 1000
        for (i in 0..3) {
            buffer[offset + i] = (seconds shr (24 - 8 * i)).toByte()
            buffer[offset + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
        }
    }
}
