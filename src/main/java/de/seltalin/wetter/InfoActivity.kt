/*
 * The theme is set before super.onCreate so the views take it. load runs before serviceUrl is
 * read, and until then serviceUrl holds DEFAULT_URL.
 */
package de.seltalin.wetter

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

// Shows the app's name and the weather service that its data comes from.
class InfoActivity : AppCompatActivity() {
    val settings = Settings()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(settings.theme(this)); super.onCreate(savedInstanceState)
        setContentView(R.layout.info); settings.load(this)
        findViewById<TextView>(R.id.dataSource).text =
            getString(R.string.data_source, settings.serviceUrl)
    }
}
