/*
 * Lets the user enter a configuration URL, remembers it, downloads the text at that address and
 * stores it as the app's configuration. The flow runs from the button handler in onCreate, which
 * saves the URL and starts RetrieveConfigurationTask. The task reads the response on a background
 * thread. On the main thread it then writes the result under a second preference key and shows an
 * alert. The URL preference is what pre-fills the field on the next visit.
 */
package com.dranetro.well.myui

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.dranetro.well.R
import com.dranetro.well.mycommon.Constants
import com.dranetro.well.mycommon.showAlert
import com.dranetro.well.mystorage.Preferences
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.lang.StringBuffer
import javax.net.ssl.HttpsURLConnection

public class SubscribeConfigActivity : AppCompatActivity() {

    private lateinit var subUrl: EditText
    private lateinit var subBtn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribe_config)

        subUrl = findViewById(R.id.sub_url)
        subBtn = findViewById(R.id.sub_btn)
        // An empty default leaves the field blank on first launch.
        val urlPref = Preferences.getString(this, Constants.SUBSCRIBE_CONFIG_URL_KEY, "")
        subUrl.setText(urlPref)
        subBtn.setOnClickListener {
            val path = subUrl.text.toString()
            // The URL is saved before the download starts, so it is kept even when the download
            // then fails.
            Preferences.putString(this, Constants.SUBSCRIBE_CONFIG_URL_KEY, path)
            RetrieveConfigurationTask(this).execute(path)
        }
    }

    /**
     * Holds the Context passed in, which is this activity, until onPostExecute runs.
     */
    class RetrieveConfigurationTask(private val ctx: Context) : AsyncTask<String, Void, String>() {
        override fun doInBackground(vararg params: String?): String? {
            return if (params[0] != null) {
                // The cast below means the URL must use https; an http URL cannot be read here.
                // A bad or http URL, or a failed download, yields null like a null URL.
                try {
                    val url = URL(params[0])
                    (url.openConnection() as HttpsURLConnection).let { connection ->
                        BufferedReader(InputStreamReader(connection.inputStream)).use {
                            // readLine strips line endings, so lines are joined with nothing
                            // between them: a body of "a\nb" is stored as "ab".
                            var buffer = StringBuffer()
                            var line: String? = ""
                            while (it.readLine().also { line = it } != null) {
                                buffer.append(line)
                            }
                            buffer.toString()
                        }
                    }
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }

        /**
         * Runs on the main thread after the download. A null result writes nothing and shows no
         * alert, so the earlier configuration stays and the user gets no message.
         */
        override fun onPostExecute(result: String?) {
            if (result != null) {
                Preferences.putString(ctx, Constants.PREFERENCE_CONFIG_KEY, result)
                showAlert(ctx, "Configuration updated!")
            }
        }
    }
}
