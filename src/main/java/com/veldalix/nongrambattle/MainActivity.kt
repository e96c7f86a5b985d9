package com.veldalix.nongrambattle

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.veldalix.nonogrambattle.R
import kotlinx.coroutines.Job

/**
 * Shows a remote page inside a WebView, which becomes the activity's whole content view.
 */
class MainActivity : AppCompatActivity() {

    private var job: Job? = null
    /**
     * Jobs in this list are cancelled, and the list is then emptied, by cancelAllCoroutines.
     */
    private val widgetUpdateJobs = mutableListOf<Job>()

    companion object {
        private const val LOCATION_PERMISSION_REQUEST_CODE = 100
    }

    fun cancelAllCoroutines() {
        // Cancel individual jobs
        for (job in widgetUpdateJobs) {
            // Each cancel is wrapped on its own, so one job that throws does not stop the others
            // from being cancelled.
            try {
                job.cancel()
            } catch (e: Exception) {
                // Failures during job cancellation are ignored
            }
        }
        widgetUpdateJobs.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = applicationContext
        // This layout is shown only until loadContent replaces it with the WebView during the same
        // onCreate call.
        setContentView(R.layout.activity_main)
        setTitle("Nonogramm Battle!")

        loadContent(context)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(context: Context): WebView {
        val webView = WebView(this)

        // Essential WebView settings
        webView.settings.apply {
            // These settings let the loaded page run its scripts and use DOM storage such as
            // localStorage.
            javaScriptEnabled = true
            domStorageEnabled = true
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webView.contentHeight
            }
        }

        return webView
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadContent(context: Context, redrawIfOffline: Boolean = true) {
        val webView = initWebView(context)

        // Load the URL
        webView.loadUrl("https://nonogram.example/nonogramm/index.php")

        // This replaces the layout set in onCreate, so the WebView fills the activity.
        setContentView(webView)
    }
}
