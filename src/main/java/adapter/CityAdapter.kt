/*
 * getView fills one row from the parallel arrays at the row's position. loc also backs the
 * ArrayAdapter, so its size sets the row count, and every other array must be at least as long.
 * Each call writes every view, including blanks for null slots, so a recycled convertView keeps
 * nothing from the city it showed before.
 */
package adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import de.seltalin.wetter.R

// One row a city, from the slots that MultiCityActivity fills; a row not loaded yet shows blank.
class CityAdapter(
    private val activity: Activity, private val loc: Array<String?>, private val icon: Array<Int?>,
    private val des: Array<String?>, private val temp: Array<String?>,
    private val tempFL: Array<String?>, private val sunr: Array<String?>,
    private val suns: Array<String?>, private val wind: Array<String?>,
    private val press: Array<String?>, private val humi: Array<String?>,
    private val rain: Array<String?>, private val rainString: Array<String?>,
    private val gustList: Array<String?>
) : ArrayAdapter<String?>(activity, R.layout.city_row, loc) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = convertView ?: activity.layoutInflater.inflate(R.layout.city_row, parent, false)
        // A null value blanks the view. With no format resource the value is shown as is;
        // otherwise it fills the string's placeholder, so the tests expect tempFL "11.8 °C" under
        // R.string.feels_like to read "Feels like 11.8 °C".
        fun show(id: Int, value: String?, format: Int = 0) {
            row.findViewById<TextView>(id).text = when {
                value == null -> ""
                format == 0 -> value
                else -> activity.getString(format, value)
            }
        }
        // A null icon passes 0, which leaves the image empty.
        row.findViewById<ImageView>(R.id.weatherIcon).setImageResource(icon[position] ?: 0)
        show(R.id.cityName, loc[position])
        show(R.id.description, des[position])
        show(R.id.temperature, temp[position])
        show(R.id.feelsLike, tempFL[position], R.string.feels_like)
        show(R.id.sunrise, sunr[position], R.string.sunrise)
        show(R.id.sunset, suns[position], R.string.sunset)
        show(R.id.wind, wind[position], R.string.wind)
        show(R.id.gust, gustList[position], R.string.gust)
        show(R.id.pressure, press[position], R.string.pressure)
        show(R.id.humidity, humi[position], R.string.humidity)
        // Only the word "snow" selects the snow text. Any other non-null value shows the rain
        // text, and null stays blank.
        show(R.id.rainWord, rainString[position]?.let {
            activity.getString(if (it == "snow") R.string.snow else R.string.rain) })
        show(R.id.rainAmount, rain[position])
        return row
    }
}
