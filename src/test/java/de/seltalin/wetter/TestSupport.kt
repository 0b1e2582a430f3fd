/*
 * saveSettings writes with commit, which stores before it returns, so the next activity started
 * loads these values; no cities stores an empty string. waitUntil polls up to 400 times with 25 ms
 * pauses, about ten seconds, before failing.
 */
package de.seltalin.wetter

import android.content.Context
import android.os.Looper

import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Points the app's settings at the stub and saves the given "id;name" cities.
fun saveSettings(url: String, vararg cities: String) {
    RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
        .putString("url", url).putString("cities", cities.joinToString("\n")).commit()
}

// The requests run on Dispatchers.IO: runs the main looper until the condition holds.
fun waitUntil(condition: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    fail("timed out")
}
