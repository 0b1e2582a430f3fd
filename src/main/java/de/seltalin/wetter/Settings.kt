/*
 * load must run before cities(), saveCities() or any use of the stored url. prefs is lateinit, so
 * saveCities() before load throws, and serviceUrl stays DEFAULT_URL. The formatters use
 * Locale.ROOT, so numbers always take a decimal point whatever the device language.
 */
package de.seltalin.wetter

import android.content.Context
import android.content.SharedPreferences

import java.net.URLEncoder
import java.util.Locale

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

// The app's settings, kept in the SharedPreferences file "settings": the saved cities as "id;name"
// lines ("cities"), the weather service's base address ("url") and the gradient background
// ("gradient").
class Settings {
    private lateinit var prefs: SharedPreferences
    private val savedCities = ArrayList<String>()
    var serviceUrl = DEFAULT_URL

    // The app has one theme.
    fun theme(context: Context) = R.style.AppTheme

    /**
     * Reads the file directly, so it works before load; a missing key means true.
     */
    fun gradient(context: Context) = preferences(context).getBoolean("gradient", true)

    // Loads the saved settings; cities() and weatherUrl() read what this loaded.
    fun load(context: Context) {
        prefs = preferences(context)
        // Clearing first keeps a second load from doubling the list. An empty string splits into
        // one empty line, which the filter drops, so no saved cities gives an empty list.
        savedCities.clear()
        prefs.getString("cities", "")!!.split("\n").filterTo(savedCities) { it.isNotEmpty() }
        serviceUrl = prefs.getString("url", DEFAULT_URL)!!
    }

    /**
     * Returns the live list: callers change it and then call saveCities() to store it.
     */
    fun cities() = savedCities

    fun saveCities() = prefs.edit().putString("cities", savedCities.joinToString("\n")).apply()

    // The current weather of a city, by its id or name, under the service's path for that kind.
    fun weatherUrl(kind: String, id: String) = "$serviceUrl/$kind/${URLEncoder.encode(id, "UTF-8")}"

    // Trusts the platform's trust store.
    fun socketFactory(): SSLSocketFactory =
        SSLContext.getInstance("TLSv1.2").apply { init(null, null, null) }.socketFactory

    // Day and night codes ("10d", "10n") share a drawable; an unknown code has none.
    fun iconDrawable(icon: String) = when (icon.take(2)) {
        "01" -> R.drawable.weather_clear
        "02", "03", "04" -> R.drawable.weather_clouds
        "09", "10" -> R.drawable.weather_rain
        "11" -> R.drawable.weather_thunder
        "13" -> R.drawable.weather_snow
        "50" -> R.drawable.weather_mist
        else -> 0
    }

    fun temperature(temperature: Double) = String.format(Locale.ROOT, "%.1f °C", temperature)

    fun windSpeed(speed: Double) = String.format(Locale.ROOT, "%.1f m/s", speed)

    // One of eight compass points, each covering 45 degrees around its direction.
    fun windDirection(degrees: Int) = DIRECTIONS[(degrees.mod(360) * 2 + 45) / 90 % 8]

    fun pressure(pressure: Double) = String.format(Locale.ROOT, "%.0f hPa", pressure)

    fun precipitation(amount: Double) = String.format(Locale.ROOT, "%.1f mm", amount)

    fun timePattern() = "HH:mm"

    private fun preferences(context: Context) =
        context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    companion object {
        const val DEFAULT_URL = "https://localhost:8443"
        val DIRECTIONS = listOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")
    }
}
