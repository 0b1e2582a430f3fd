/*
 * index must lie within cities(), or removeAt throws; load must have run first.
 */
package de.seltalin.wetter

object StringHelper {
    // Removes the city at that position from the saved list and saves the list.
    fun deleteCityFromList(settings: Settings, index: Int) {
        settings.cities().removeAt(index)
        settings.saveCities()
    }
}
