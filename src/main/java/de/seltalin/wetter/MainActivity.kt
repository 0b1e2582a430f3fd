/*
 * onCreate shows the saved cities, the add icon opens the panel, and the save icon sends the
 * trimmed input to addCity. addCity looks the name up off the main thread. On success it appends
 * the city to the list that Settings holds, saves the list and redraws it.
 */
package de.seltalin.wetter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.binding.ForecastBinding

import java.net.URL

import javax.net.ssl.HttpsURLConnection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

// The city list: the saved cities, a panel to add one, and a tap opens their weather.
class MainActivity : AppCompatActivity() {
    lateinit var binding: ForecastBinding
    val settings = Settings()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(settings.theme(this)); super.onCreate(savedInstanceState)
        binding = ForecastBinding.inflate(layoutInflater); setContentView(binding.rootView)
        // load must run before showCities, which reads the list that load fills.
        settings.load(this); showCities()
        binding.addIcon.setOnClickListener { binding.addCityLayout.visibility = View.VISIBLE }
        binding.saveIcon.setOnClickListener { addCity(binding.cityInput.text.toString().trim()) }
        // The tapped position is not passed on, so every row starts the same intent.
        binding.cityList.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ ->
            startActivity(Intent(this, MultiCityActivity::class.java)) }
    }

    fun showCities() {
        // Each saved line needs a ';', or [1] throws. "2950159;Berlin" shows as "Berlin".
        binding.cityList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            settings.cities().map { it.split(";")[1] })
    }

    // Asks the weather service for the city and saves it as "id;name"; an empty or unknown name
    // adds nothing.
    fun addCity(name: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // The caller trims, so input made only of spaces arrives empty and sends no request.
            val city: String? = if (name.isEmpty()) null else
                try { val conn = URL(settings.weatherUrl("cities", name)).openConnection() as HttpsURLConnection
                    conn.sslSocketFactory = settings.socketFactory()
                    // A failing request, such as the 404 for an unknown city, throws on
                    // inputStream. Like malformed JSON, it ends in the catch as null.
                    val json = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
                    "${json.getInt("id")};${json.getString("name")}"
                } catch (excpt: Exception) { null }
            // The views and the toast are touched only after switching back to the main thread.
            withContext(Dispatchers.Main) {
                if (city == null) {
                    Toast.makeText(this@MainActivity, R.string.error_3, Toast.LENGTH_SHORT).show()
                } else {
                    settings.cities().add(city); settings.saveCities(); showCities()
                    binding.cityInput.text.clear(); binding.addCityLayout.visibility = View.GONE
                }
            }
        }
    }
}
