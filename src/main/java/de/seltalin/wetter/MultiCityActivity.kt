/*
 * Shows current weather for every saved city in one list, fetching each city over HTTPS in its own
 * background coroutine. onCreate applies the theme and background, loads settings, and then calls
 * loadData. loadData fills parallel arrays indexed by city position and builds a fresh CityAdapter
 * over them each time a response arrives. Long-pressing a row deletes that city through
 * StringHelper and restarts the activity to rebuild the list.
 */
package de.seltalin.wetter

import adapter.CityAdapter

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import databinding.MultiCityBinding

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.net.ssl.HttpsURLConnection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import org.json.JSONObject

@SuppressLint("CutPasteId", "CommitPrefEdits")
class MultiCityActivity : AppCompatActivity() {
    lateinit var binding: MultiCityBinding
    val settings = Settings()

    // Called when the activity is first created.
    @SuppressLint("CommitPrefEdits") override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme runs before super.onCreate so the inflated views use it, and the
        // resolveAttribute calls below read attributes from this theme.
        setTheme(settings.theme(this)); super.onCreate(savedInstanceState)
        binding = MultiCityBinding.inflate(layoutInflater); setContentView(binding.root)
        val typedValue = TypedValue()
        // With gradients on, the attribute resolves to a drawable resource id; otherwise the
        // colour value in typedValue.data is used directly.
        if (settings.gradient(this)) { theme.resolveAttribute(R.attr.bg_gradient, typedValue, true)
            binding.root.setBackgroundResource(typedValue.resourceId)
        } else { theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true)
            binding.root.setBackgroundColor(typedValue.data)
        }; settings.load(this); binding.backButton.visibility = View.VISIBLE
        loadData()
        binding.backButton.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent); finish() }
        binding.infoButton.setOnClickListener {
            val intent = Intent(this, InfoActivity::class.java)
            startActivity(intent) }
        // Taps on a row are consumed and do nothing; only long presses act.
        binding.listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, _, _ -> }
        binding.listView.onItemLongClickListener =
            AdapterView.OnItemLongClickListener { _, _, i, _ ->
                runBlocking(Dispatchers.IO) {
                    StringHelper.deleteCityFromList(settings, i) }
                val intent = Intent(this, MultiCityActivity::class.java)
                // A transition id of zero means no animation, so the restart looks like an
                // in-place refresh. Returning true consumes the long press.
                startActivity(intent); overridePendingTransition(zero, zero); finish()
                return@OnItemLongClickListener true }
    }
    // Loads data for multiple cities.
    fun loadData() {
        // Each entry holds a request key before ";" and a display name after it, used for the URL
        // and the row label respectively.
        val cities = settings.cities()
        val loc = arrayOfNulls<String>(cities.size)
        val icon = arrayOfNulls<Int>(cities.size)
        val des = arrayOfNulls<String>(cities.size)
        val temp = arrayOfNulls<String>(cities.size)
        val tempFL = arrayOfNulls<String>(cities.size)
        val sunr = arrayOfNulls<String>(cities.size)
        val suns = arrayOfNulls<String>(cities.size)
        val wind = arrayOfNulls<String>(cities.size)
        val press = arrayOfNulls<String>(cities.size)
        val humi = arrayOfNulls<String>(cities.size)
        val rain = arrayOfNulls<String>(cities.size)
        val rainString = arrayOfNulls<String>(cities.size)
        val gust = arrayOfNulls<String>(cities.size)
        cities.forEach {
            // Responses may arrive in any order; each one writes only to its own index in the
            // shared arrays.
            CoroutineScope(Dispatchers.IO).launch {
                val weather: JSONObject? =
                    try { val httpCon = URL(settings.weatherUrl("cities", it.split(";")[0]))
                            .openConnection() as HttpsURLConnection
                        httpCon.sslSocketFactory = settings.socketFactory()
                        httpCon.requestMethod = "GET"
                        JSONObject(BufferedReader(InputStreamReader(httpCon.inputStream)).use { it.readText() })
                    } catch (excpt: Exception) { null }
                withContext(Dispatchers.Main) {
                if (weather == null) { Toast.makeText(this@MultiCityActivity,
                    R.string.error_3, Toast.LENGTH_SHORT).show() } else {
                    // indexOf returns the first matching entry, so identical entries share one
                    // slot.
                    val listPosition = cities.indexOf(it)
                    val jsonWeather = weather.getJSONArray("weather").getJSONObject(0)
                    val jsonMain = weather.getJSONObject("main")
                    loc[listPosition] =
                        "${it.split(";")[1]} "
                    icon[listPosition] = settings.iconDrawable(jsonWeather.getString("icon"))
                    val description = jsonWeather.getString("description")
                    // Only the first character is title-cased, e.g. "light rain" becomes "Light
                    // rain"; an empty description stays empty.
                    des[listPosition] = if (description.isEmpty()) description
                    else buildString { append(description[0].let { char ->
                        if (char.isLowerCase()) char.titlecase(Locale.getDefault())
                        else char.toString() }).append(description.substring(1)) }
                    temp[listPosition] = settings.temperature(jsonMain.getDouble("temp"))
                    tempFL[listPosition] = settings.temperature(jsonMain.getDouble("feels_like"))
                    // The API gives Unix seconds, so they are multiplied by 1000 for Date, e.g.
                    // 1700000000 becomes 1700000000000 ms. The result is formatted in the device's
                    // default time zone.
                    sunr[listPosition] = SimpleDateFormat(settings.timePattern(), Locale.ROOT)
                        .format(Date(weather.getJSONObject("sys").getLong("sunrise") * 1000))
                    suns[listPosition] = SimpleDateFormat(settings.timePattern(), Locale.ROOT)
                        .format(Date(weather.getJSONObject("sys").getLong("sunset") * 1000))
                    // Produces text such as "<speed> (<direction>)" from the speed and the degree
                    // value.
                    wind[listPosition] = settings.windSpeed(weather.getJSONObject("wind").getDouble("speed")) +
                            " (" + settings.windDirection(weather.getJSONObject("wind").getInt("deg")) + ")"
                    // Gust is optional in the response; when it is absent the slot stays null.
                    if (weather.getJSONObject("wind").has("gust")) {
                        gust[listPosition] = settings.windSpeed(weather.getJSONObject("wind").getDouble("gust"))
                    }
                    press[listPosition] = settings.pressure(jsonMain.getDouble("pressure"))
                    // Humidity is read as text and suffixed, e.g. 65 becomes "65%".
                    humi[listPosition] = "${jsonMain.getString("humidity")}%"
                    // Rain is checked before snow, so when both are present only rain is shown. Without
                    // a one-hour amount (e.g. only "3h") the amount shows as 0.
                    if (weather.has("rain")) {
                        rain[listPosition] = settings.precipitation(weather.getJSONObject("rain").optDouble("1h", 0.0))
                        rainString[listPosition] = "rain" }
                    else if (weather.has("snow")) {
                        rain[listPosition] = settings.precipitation(weather.getJSONObject("snow").optDouble("1h", 0.0))
                        rainString[listPosition] = "snow" }
                    else { rain[listPosition] = settings.precipitation(0.0)
                        rainString[listPosition] = "rain" }
                    // A new adapter over the same arrays is set after each city arrives, so the
                    // list shows every city filled so far.
                    val adapter = CityAdapter(
                        this@MultiCityActivity, loc, icon, des, temp, tempFL,
                        sunr, suns, wind, press, humi, rain, rainString, gustList = gust)
                    binding.listView.adapter = adapter }}}}
        // This is set immediately, before any response, so the list exists while the requests are
        // still running.
        val adapter = CityAdapter(this@MultiCityActivity, loc, icon, des, temp,
            tempFL, sunr, suns, wind, press, humi, rain, rainString, gustList = gust)
        binding.listView.adapter = adapter }
    // Handles back button press.
    @Deprecated("Deprecated in Java") override fun onBackPressed() {
        // Back explicitly starts MainActivity and closes this one, rather than popping the back
        // stack.
        val intent = Intent(this,MainActivity::class.java)
        startActivity(intent); finish() }
    /**
     * Passed to overridePendingTransition to turn off the enter and exit animations.
     */
    companion object { const val zero = 0 } }
