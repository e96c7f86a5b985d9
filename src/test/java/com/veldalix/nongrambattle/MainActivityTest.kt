/*
 * Robolectric tests that launch MainActivity and check the page it shows and how
 * cancelAllCoroutines treats its widgetUpdateJobs list; each test builds fresh activities.
 */
package com.veldalix.nongrambattle

import android.view.ViewGroup
import android.webkit.WebView
import kotlinx.coroutines.Job
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup() runs create, start and resume, so views and the action bar exist before any
     * assertion.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun launchShowsGamePage() {
        val activity = start()
        assertEquals("Nonogramm Battle!", activity.supportActionBar!!.title)
        // The cast assumes the WebView is the content frame's first child.
        val webView = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        assertEquals("https://nonogram.example/nonogramm/index.php", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun cancelAllCoroutinesCancelsOnlyOwnJobs() {
        // Reflection reaches the private list, so renaming it fails at runtime, not compile time.
        val field = MainActivity::class.java.getDeclaredField("widgetUpdateJobs").apply { isAccessible = true }
        val (first, second) = List(2) { start() }
        val firstJobs = field.get(first) as MutableList<Job>
        val (firstJob, secondJob) = List(2) { Job() }
        firstJobs.add(firstJob)
        (field.get(second) as MutableList<Job>).add(secondJob)
        first.cancelAllCoroutines()
        // secondJob staying active shows each activity keeps its own list.
        assertTrue(firstJob.isCancelled && firstJobs.isEmpty() && secondJob.isActive)
    }
}
