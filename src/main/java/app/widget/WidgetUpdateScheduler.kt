/*
 * Schedules a repeating "AUTO_UPDATE" broadcast to the widget provider, which first fires one
 * interval from now and then fires every interval after that.
 */
package app.widget

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import de.seltalin.wetter.widget.WidgetProvider
import java.util.Calendar

@SuppressLint("UnspecifiedImmutableFlag")
class WidgetUpdateScheduler(val context: Context) {

    fun scheduleAutoUpdate(intervalMs: Long) {
        val calendar: Calendar = Calendar.getInstance()
        // For example, an intervalMs of 1_800_000 puts the first alarm 30 minutes from now.
        calendar.add(Calendar.MILLISECOND, intervalMs.toInt())
        val intent = Intent(context, WidgetProvider::class.java).apply {
            action = "AUTO_UPDATE"
        }
        val flag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_CANCEL_CURRENT
            }
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flag)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Cancelling the matching alarm first makes each call replace the earlier schedule instead
        // of adding a second one.
        alarmManager.cancel(pendingIntent)
        // RTC uses wall-clock time and does not wake a sleeping device, so a due alarm is
        // delivered when the device next wakes.
        alarmManager.setRepeating(
            AlarmManager.RTC,
            calendar.getTimeInMillis(),
            intervalMs,
            pendingIntent
        )

    }
}
