// Stand-in for the app's remote config service, which can't be had here: an HTTPS server on
// 127.0.0.1:443 that serves the files of a folder, the request path naming the file (404 for none).
// Its key is the self-signed one in the trust store that the build makes (javax.net.ssl.trustStore).
package configservice

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class ConfigService(private val folder: File) {

    /** How many requests it has answered. */
    val served = AtomicInteger()

    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0)

    init {
        val password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()
        val keys = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("javax.net.ssl.trustStore")).use { keys.load(it, password) }
        val keyManagers = KeyManagerFactory.getInstance("SunX509")
        keyManagers.init(keys, password)
        val ssl = SSLContext.getInstance("TLS", "SunJSSE")
        ssl.init(keyManagers.keyManagers, null, null)
        server.httpsConfigurator = HttpsConfigurator(ssl)
        server.createContext("/") { exchange ->
            val file = File(folder, exchange.requestURI.path)
            if (file.isFile) {
                val body = file.readBytes()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            } else {
                exchange.sendResponseHeaders(404, -1)
            }
            exchange.close()
            println("config service: ${exchange.requestURI.path} (${served.incrementAndGet()} served)")
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
