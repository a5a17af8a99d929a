/*
 * Robolectric test of the subscription screen: a config URL typed into sub_url and sent with
 * sub_btn is saved, fetched over https and stored as the config. setUp starts a local HttpsServer
 * on a free port, whose /config returns a small JSON with a line break. It also points
 * HttpsURLConnection's process-wide defaults at a socket factory and hostname check that accept
 * that server's certificate. tearDown stops the server and restores the saved defaults and
 * uncaught-exception handler, so no other test inherits them.
 */
package com.dranetro.well

import android.app.AlertDialog
import android.content.Intent
import android.widget.EditText
import com.dranetro.well.mycommon.Constants
import com.dranetro.well.mystorage.Preferences
import com.dranetro.well.myui.SubscribeConfigActivity
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import host.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowAlertDialog
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

// The JDK's TLS on both ends: Robolectric's Conscrypt provider breaks the JDK's TLS set-up.
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner::class)
class SubscribeConfigTest {
    /**
     * These are the JVM-wide defaults before this test, taken at construction so tearDown can put
     * them back.
     */
    private val factory = HttpsURLConnection.getDefaultSSLSocketFactory()
    private val verifier = HttpsURLConnection.getDefaultHostnameVerifier()
    private val uncaught = Thread.getDefaultUncaughtExceptionHandler()
    private lateinit var server: HttpsServer

    @Before
    fun setUp() {
        Host.backend()
        // A self-signed key pair for 127.0.0.1 (src/test/resources/localhost.p12), served here and
        // trusted by the device's trust store, the host's part.
        val keys = KeyStore.getInstance("PKCS12")
        // The same PKCS12 store supplies the server's key and, through the TrustManagerFactory,
        // the client's anchors, so the self-signed certificate is accepted without any system CA.
        javaClass.getResourceAsStream("/localhost.p12").use { keys.load(it, "changeit".toCharArray()) }
        val serverTls = SSLContext.getInstance("TLS")
        serverTls.init(KeyManagerFactory.getInstance("PKIX").apply { init(keys, "changeit".toCharArray()) }.keyManagers, null, null)
        val clientTls = SSLContext.getInstance("TLS")
        clientTls.init(null, TrustManagerFactory.getInstance("PKIX").apply { init(keys) }.trustManagers, null)
        HttpsURLConnection.setDefaultSSLSocketFactory(clientTls.socketFactory)
        HttpsURLConnection.setDefaultHostnameVerifier { host, _ -> host == "127.0.0.1" }
        // Port 0 lets the system pick a free port, which the test reads back from server.address.
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(serverTls)
        server.createContext("/config") { ex ->
            val body = "{\"outbounds\":\n[{\"protocol\":\"vmess\"}]}".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        HttpsURLConnection.setDefaultSSLSocketFactory(factory)
        HttpsURLConnection.setDefaultHostnameVerifier(verifier)
        Thread.setDefaultUncaughtExceptionHandler(uncaught)
    }

    /** J13: the URL is saved and shown again, the config fetched over https is stored, "Configuration updated!". */
    @Test
    fun savesUrlDownloadsAndStoresConfig() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, SubscribeConfigActivity::class.java)
        val screen = Robolectric.buildActivity(SubscribeConfigActivity::class.java, intent).setup().get()
        val url = "https://127.0.0.1:${server.address.port}/config"
        // An empty, mistyped or plain-http address fails quietly, without killing the app as an
        // uncaught exception does; the tasks run in turn, so the good one below ends after them.
        var crash: Throwable? = null
        // crash collects whatever a background task throws; it is only checked after the good
        // download's dialog appears, when the earlier tasks have ended.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        for (bad in listOf("", "htps:/127.0.0.1/config", Host.backend().url())) {
            screen.findViewById<EditText>(R.id.sub_url).setText(bad)
            screen.findViewById<android.view.View>(R.id.sub_btn).performClick()
        }
        screen.findViewById<EditText>(R.id.sub_url).setText(url)
        screen.findViewById<android.view.View>(R.id.sub_btn).performClick()
        // The URL is already in preferences when performClick returns, before the download has
        // finished.
        assertEquals(url, Preferences.getString(app, Constants.SUBSCRIBE_CONFIG_URL_KEY, ""))

        Host.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(null, crash)
        assertEquals("Configuration updated!", shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message)
        assertEquals("{\"outbounds\":[{\"protocol\":\"vmess\"}]}", Preferences.getString(app, Constants.PREFERENCE_CONFIG_KEY, ""))
        // A second, fresh activity on the same intent shows the URL, so the field is refilled from
        // what was saved.
        val again = Robolectric.buildActivity(SubscribeConfigActivity::class.java, intent).setup().get()
        assertEquals(url, again.findViewById<EditText>(R.id.sub_url).text.toString())
    }
}
