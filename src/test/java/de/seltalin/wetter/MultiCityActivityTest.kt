/*
 * Drives MultiCityActivity under Robolectric against a fresh stub. The tests cover rows filled
 * from the stub's answers, the error toast for an unknown id, removal on a long press followed by
 * a restart, and the back and info buttons. Rows are read by calling the list adapter's getView.
 * Requests run on Dispatchers.IO, so checks first wait with waitUntil.
 */
package de.seltalin.wetter

import android.content.Intent
import android.view.View
import android.widget.TextView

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

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import weather.WeatherStub

@RunWith(RobolectricTestRunner::class)
class MultiCityActivityTest {
    private lateinit var stub: WeatherStub

    @Before fun startStub() { stub = WeatherStub.start() }

    @After fun stopStub() = stub.stop()

    private fun start() = Robolectric.buildActivity(MultiCityActivity::class.java).setup().get()

    /**
     * No convertView is passed, so each call builds a new row from the adapter's current data.
     */
    private fun row(activity: MultiCityActivity, position: Int): View =
        activity.binding.listView.adapter.getView(position, null, activity.binding.listView)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test fun everySavedCityFillsItsRow() {
        saveSettings(stub.url(), "2950159;Berlin", "658225;Helsinki", "2988507;Paris")
        val activity = start()
        // Rows stay blank until their request ends, so all three names must be filled before any
        // row is read.
        waitUntil { (0..2).all { row(activity, it).text(R.id.cityName).isNotEmpty() } }
        // The expected times are formatted here in the JVM's default time zone, so the expectation
        // follows whatever zone the test runs in.
        val time = SimpleDateFormat("HH:mm", Locale.ROOT)
        val berlin = row(activity, 0)
        assertEquals("Berlin ", berlin.text(R.id.cityName))
        assertEquals("Light rain", berlin.text(R.id.description))
        assertEquals("12.5 °C", berlin.text(R.id.temperature))
        assertEquals("Feels like 11.8 °C", berlin.text(R.id.feelsLike))
        assertEquals("Sunrise " + time.format(Date(1718852400000)), berlin.text(R.id.sunrise))
        assertEquals("Sunset " + time.format(Date(1718913600000)), berlin.text(R.id.sunset))
        assertEquals("Wind 4.1 m/s (W)", berlin.text(R.id.wind))
        assertEquals("Gust 7.2 m/s", berlin.text(R.id.gust))
        assertEquals("Pressure 1012 hPa", berlin.text(R.id.pressure))
        assertEquals("Humidity 81%", berlin.text(R.id.humidity))
        assertEquals("Rain", berlin.text(R.id.rainWord))
        assertEquals("0.6 mm", berlin.text(R.id.rainAmount))
        val helsinki = row(activity, 1)
        assertEquals("Helsinki ", helsinki.text(R.id.cityName))
        assertEquals("-2.4 °C", helsinki.text(R.id.temperature))
        // Helsinki is expected to have no gust, which shows blank like any null slot in
        // CityAdapter.
        assertEquals("", helsinki.text(R.id.gust))
        assertEquals("Snow", helsinki.text(R.id.rainWord))
        assertEquals("1.2 mm", helsinki.text(R.id.rainAmount))
        // Rain given for 3h only: no amount for the last hour.
        assertEquals("0.0 mm", row(activity, 2).text(R.id.rainAmount))
    }

    @Test fun aCityTheServiceDoesNotHoldShowsTheError() {
        // The stub answers an id it does not hold with a 404, which is expected to bring up the
        // error_3 toast.
        saveSettings(stub.url(), "1;Atlantis")
        start()
        val error = RuntimeEnvironment.getApplication().getString(R.string.error_3)
        waitUntil { ShadowToast.getTextOfLatestToast() == error }
    }

    @Test fun aLongPressRemovesTheCityAndRestarts() {
        saveSettings(stub.url(), "2950159;Berlin", "658225;Helsinki")
        val activity = start()
        val list = activity.binding.listView
        // The listener is called directly with position 0, the Berlin row; no row view is needed.
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)
        val restart: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(MultiCityActivity::class.java.name, restart.component!!.className)
        assertTrue(activity.isFinishing)
        // The restarted activity loads the preferences again, so only the remaining city is left.
        val restarted = Robolectric.buildActivity(MultiCityActivity::class.java, restart).setup().get()
        assertEquals(listOf("658225;Helsinki"), restarted.settings.cities())
    }

    @Test fun backGoesToTheCityListAndInfoToTheInfoScreen() {
        // With no cities the list stays empty, and only the buttons are checked.
        saveSettings(stub.url())
        val activity = start()
        assertEquals(View.VISIBLE, activity.binding.backButton.visibility)
        activity.binding.infoButton.performClick()
        val info = shadowOf(activity).nextStartedActivity
        assertEquals(InfoActivity::class.java.name, info.component!!.className)
        activity.binding.backButton.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        val other = start()
        // The system back action is expected to start MainActivity, just as the back button does.
        @Suppress("DEPRECATION") other.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(other).nextStartedActivity.component!!.className)

        // The recorded info intent is launched to check that the data source line shows the stub's
        // address.
        val infoScreen = Robolectric.buildActivity(InfoActivity::class.java, info).setup().get()
        val source = infoScreen.findViewById<TextView>(R.id.dataSource).text.toString()
        assertEquals("Weather data: " + stub.url(), source)
    }
}
