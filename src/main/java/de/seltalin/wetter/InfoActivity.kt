package de.seltalin.wetter

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.k0_2

// Shows the app's name and the weather service that its data comes from.
class InfoActivity : AppCompatActivity() {
    val settings = k0_2(1)

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(settings.t(this)); super.onCreate(savedInstanceState)
        setContentView(R.layout.info); settings.z(this)
        findViewById<TextView>(R.id.dataSource).text =
            getString(R.string.data_source, settings.serviceUrl)
    }
}
