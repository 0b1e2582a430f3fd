/*
 * Plain JUnit with no Android context, so only Settings methods that need no context are called.
 * weatherUrl uses DEFAULT_URL because load never runs.
 */
package de.seltalin.wetter

import org.junit.Assert.assertEquals
import org.junit.Test

class SettingsTest {
    @Test fun theRowsFormatsAndWindDirections() {
        val settings = Settings()
        assertEquals(listOf("N", "N", "NE", "E", "S", "SW", "NW", "N", "N"),
            listOf(0, 22, 23, 90, 180, 225, 315, 338, 360).map { settings.windDirection(it) })
        assertEquals("12.5 °C", settings.temperature(12.46))
        assertEquals("-2.0 °C", settings.temperature(-2.0))
        assertEquals("4.1 m/s", settings.windSpeed(4.1))
        // %.0f rounds 1012.6 up to 1013.
        assertEquals("1013 hPa", settings.pressure(1012.6))
        assertEquals("0.0 mm", settings.precipitation(0.0))
        assertEquals("HH:mm", settings.timePattern())
        assertEquals(R.drawable.weather_rain, settings.iconDrawable("10n"))
        assertEquals(settings.iconDrawable("02d"), settings.iconDrawable("04n"))
        assertEquals(0, settings.iconDrawable("99d"))
        assertEquals("${Settings.DEFAULT_URL}/cities/New+York", settings.weatherUrl("cities", "New York"))
    }
}
