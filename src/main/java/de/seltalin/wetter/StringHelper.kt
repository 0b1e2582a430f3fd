package de.seltalin.wetter

import androidx.fragment.app.k0_2

object StringHelper {
    // Removes the city at that position from the saved list and saves the list.
    fun deleteCityFromList(settings: k0_2, index: Int) {
        settings.m().removeAt(index)
        settings.saveCities()
    }
}
