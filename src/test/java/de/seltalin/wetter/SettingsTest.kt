package de.seltalin.wetter

import androidx.fragment.app.k0_2

import org.junit.Assert.assertEquals
import org.junit.Test

class SettingsTest {
    @Test fun theRowsFormatsAndWindDirections() {
        val settings = k0_2(1)
        assertEquals(listOf("N", "N", "NE", "E", "S", "SW", "NW", "N", "N"),
            listOf(0, 22, 23, 90, 180, 225, 315, 338, 360).map { settings.h(it) })
        assertEquals("12.5 °C", settings.g(12.46))
        assertEquals("-2.0 °C", settings.g(-2.0))
        assertEquals("4.1 m/s", settings.f(4.1))
        assertEquals("1013 hPa", settings.d(1012.6))
        assertEquals("0.0 mm", settings.e(0.0))
        assertEquals("HH:mm", settings.u())
        assertEquals(R.drawable.weather_rain, settings.y("10n"))
        assertEquals(settings.y("02d"), settings.y("04n"))
        assertEquals(0, settings.y("99d"))
        assertEquals("${k0_2.DEFAULT_URL}/cities/New+York", settings.J("cities", "New York"))
    }
}
