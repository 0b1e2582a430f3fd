package androidx.fragment.app

import android.content.Context
import android.content.SharedPreferences

import de.seltalin.wetter.R

import java.net.URLEncoder
import java.util.Locale

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

// The app's settings, kept in the SharedPreferences file "settings": the saved cities as "id;name"
// lines ("cities"), the weather service's base address ("url") and the gradient background
// ("gradient").
class k0_2(@Suppress("UNUSED_PARAMETER") kind: Int) {
    private lateinit var prefs: SharedPreferences
    private val cities = ArrayList<String>()
    var serviceUrl = DEFAULT_URL

    // The app has one theme.
    fun t(context: Context) = R.style.AppTheme

    fun v(context: Context) = preferences(context).getBoolean("gradient", true)

    // Loads the saved settings; m() and J() read what this loaded.
    fun z(context: Context) {
        prefs = preferences(context)
        cities.clear()
        prefs.getString("cities", "")!!.split("\n").filterTo(cities) { it.isNotEmpty() }
        serviceUrl = prefs.getString("url", DEFAULT_URL)!!
    }

    fun m() = cities

    fun saveCities() = prefs.edit().putString("cities", cities.joinToString("\n")).apply()

    // The current weather of a city, by its id or name, under the service's path for that kind.
    fun J(kind: String, id: String) = "$serviceUrl/$kind/${URLEncoder.encode(id, "UTF-8")}"

    // Trusts the platform's trust store.
    fun s(): SSLSocketFactory =
        SSLContext.getInstance("TLSv1.2").apply { init(null, null, null) }.socketFactory

    // Day and night codes ("10d", "10n") share a drawable; an unknown code has none.
    fun y(icon: String) = when (icon.take(2)) {
        "01" -> R.drawable.weather_clear
        "02", "03", "04" -> R.drawable.weather_clouds
        "09", "10" -> R.drawable.weather_rain
        "11" -> R.drawable.weather_thunder
        "13" -> R.drawable.weather_snow
        "50" -> R.drawable.weather_mist
        else -> 0
    }

    fun g(temperature: Double) = String.format(Locale.ROOT, "%.1f °C", temperature)

    fun f(speed: Double) = String.format(Locale.ROOT, "%.1f m/s", speed)

    // One of eight compass points, each covering 45 degrees around its direction.
    fun h(degrees: Int) = DIRECTIONS[(degrees.mod(360) * 2 + 45) / 90 % 8]

    fun d(pressure: Double) = String.format(Locale.ROOT, "%.0f hPa", pressure)

    fun e(amount: Double) = String.format(Locale.ROOT, "%.1f mm", amount)

    fun u() = "HH:mm"

    private fun preferences(context: Context) =
        context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    companion object {
        const val DEFAULT_URL = "https://localhost:8443"
        val DIRECTIONS = listOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")
    }
}
