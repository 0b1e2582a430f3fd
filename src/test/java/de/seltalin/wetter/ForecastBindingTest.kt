/*
 * Runs under Robolectric and checks two things: that ForecastBinding.inflate binds each view by
 * its id, and that a missing view fails with a message naming it.
 */
package de.seltalin.wetter

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.binding.ForecastBinding

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ForecastBindingTest {
    /**
     * The wrapper gives the inflater the app theme, which MainActivity also sets before inflating.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test fun inflateBindsEveryView() {
        val binding = ForecastBinding.inflate(LayoutInflater.from(context))
        assertEquals(listOf(R.id.Add, R.id.AddCity, R.id.City, R.id.ListView, R.id.Save),
            listOf(binding.addIcon, binding.addCityLayout, binding.cityInput, binding.cityList,
                binding.saveIcon).map { it.id })
        // The save icon sits inside the add-city panel, so hiding the panel hides it too.
        assertEquals(binding.addCityLayout, binding.saveIcon.parent)
    }

    @Test fun aLayoutWithoutAViewNamesIt() {
        // Inflates weather_forecast with the ListView taken out.
        val inflater = object : LayoutInflater(context) {
            // cloneInContext is abstract; returning this keeps the override in use if the inflater
            // gets cloned.
            override fun cloneInContext(newContext: android.content.Context) = this
            override fun inflate(resource: Int, root: ViewGroup?, attachToRoot: Boolean): View {
                // A plain inflater for the same context does the real work, and then the ListView
                // is removed from the result.
                val view = LayoutInflater.from(context).inflate(resource, root, attachToRoot) as ViewGroup
                view.removeView(view.findViewById(R.id.ListView))
                return view
            }
        }
        val error = assertThrows(NullPointerException::class.java) { ForecastBinding.inflate(inflater) }
        assertEquals("Missing required view with ID: de.seltalin.wetter:id/ListView", error.message)
    }
}
