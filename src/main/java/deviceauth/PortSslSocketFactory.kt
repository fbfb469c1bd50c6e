/*
 * Socket factory that creates sockets from the platform default SSLSocketFactory and connects them
 * with a 9-second connect timeout. Each host-and-port overload creates an unconnected socket,
 * binds it first when a local address is given, and then connects.
 */
package deviceauth

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import javax.net.SocketFactory
import javax.net.ssl.SSLSocketFactory

class PortSslSocketFactory : SocketFactory() {

    /**
     * The value is in milliseconds and limits only the TCP connect, not later reads or the TLS
     * handshake.
     */
    private val connectTimeoutMillis: Int = 9000
    private val sslSocketFactory = SSLSocketFactory.getDefault() as SSLSocketFactory

    /**
     * Returns an unconnected socket, so the caller sets any connect timeout.
     */
    @Throws(IOException::class)
    override fun createSocket(): Socket = sslSocketFactory.createSocket()

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int): Socket {
        val socket = sslSocketFactory.createSocket()
        // A connect slower than the timeout throws SocketTimeoutException.
        socket.connect(InetSocketAddress(host, port), connectTimeoutMillis)
        return socket
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        val socket = sslSocketFactory.createSocket()
        // Bind must come before connect; a local port of 0 lets the system pick one.
        socket.bind(InetSocketAddress(localHost, localPort))
        socket.connect(InetSocketAddress(host, port), connectTimeoutMillis)
        return socket
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket {
        val socket = sslSocketFactory.createSocket()
        socket.connect(InetSocketAddress(host, port), connectTimeoutMillis)
        return socket
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        val socket = sslSocketFactory.createSocket()
        socket.bind(InetSocketAddress(localAddress, localPort))
        socket.connect(InetSocketAddress(address, port), connectTimeoutMillis)
        return socket
    }
}
