/*
 * NATIVE graphics mode makes draw paint real pixels into the bitmap. The bitmap is sized from the
 * decor view after setup has laid it out. The file goes to the directory in test.out.dir; if that
 * property is unset, File takes the name alone, relative to the working directory.
 */
package de.seltalin.wetter

import android.graphics.Bitmap
import android.graphics.Canvas

import java.io.File

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

import weather.WeatherStub

// The start command (README), not part of the test run: starts the weather-service stub, points
// the settings at it, launches MainActivity and writes a PNG of its screen into target/.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test fun start() {
        val stub = WeatherStub.start()
        saveSettings(stub.url())
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File(System.getProperty("test.out.dir"), "main-activity.png")
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen of MainActivity: ${file.absolutePath}")
        stub.stop()
    }
}
