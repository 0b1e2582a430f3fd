/*
 * Each test starts a fresh stub on a new port, saves settings that point at it, and drives
 * MainActivity under Robolectric. The requests run on Dispatchers.IO, so the tests wait for
 * results with waitUntil.
 */
package de.seltalin.wetter

import android.view.View

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import weather.WeatherStub

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var stub: WeatherStub

    @Before fun startStub() { stub = WeatherStub.start() }

    @After fun stopStub() = stub.stop()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Checks that the add icon opened the panel before typing, then triggers addCity through the
     * save icon.
     */
    private fun MainActivity.save(name: String) {
        binding.addIcon.performClick()
        assertEquals(View.VISIBLE, binding.addCityLayout.visibility)
        binding.cityInput.setText(name)
        binding.saveIcon.performClick()
    }

    @Test fun saveAddsAKnownCity() {
        saveSettings(stub.url(), "2950159;Berlin")
        val activity = start()
        activity.save("munich")
        waitUntil { activity.binding.cityList.adapter.count == 2 }
        assertEquals("Munich", activity.binding.cityList.adapter.getItem(1))
        // A second activity reads the stored preferences, which proves the city was saved, and in
        // order.
        assertEquals(listOf("2950159;Berlin", "2867714;Munich"), start().settings.cities())
    }

    @Test fun saveAddsNothingForAnEmptyOrUnknownName() {
        saveSettings(stub.url(), "2950159;Berlin")
        val activity = start()
        val error = RuntimeEnvironment.getApplication().getString(R.string.error_3)
        // The blank name is trimmed to empty and sends no request, and the stub answers the
        // unknown one with a 404. Both must end in the error toast.
        for (name in listOf("  ", "Atlantis")) {
            // Resetting first makes each pass wait for its own toast, not the previous one.
            ShadowToast.reset()
            activity.save(name)
            waitUntil { ShadowToast.getTextOfLatestToast() == error }
        }
        assertEquals(listOf("2950159;Berlin"), start().settings.cities())
        assertEquals(1, activity.binding.cityList.adapter.count)
    }

    @Test fun tappingACityOpensTheirWeather() {
        saveSettings(stub.url(), "2950159;Berlin")
        val activity = start()
        assertEquals("Berlin", activity.binding.cityList.adapter.getItem(0))
        activity.binding.cityList.performItemClick(null, 0, 0)
        // The shadow records the started intent instead of launching it.
        val next = shadowOf(activity).nextStartedActivity
        assertTrue(next.component!!.className == MultiCityActivity::class.java.name)
    }
}
