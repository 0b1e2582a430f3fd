/*
 * Checks GraphBinding's views and the graph view's scaling in setData through the values it
 * exposes, then checks that drawing leaves those values as they were.
 */
package de.seltalin.wetter.adapter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View

import app.binding.GraphBinding
import app.data.DataPoint

import de.seltalin.wetter.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GraphTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun graph() = GraphBinding.inflate(LayoutInflater.from(context)).graphView

    /**
     * x is the index and the label is its text: points(-5, 0, 3) gives (0, -5, "0"), (1, 0, "1")
     * and (2, 3, "2").
     */
    private fun points(vararg values: Int) = values.mapIndexed { x, y -> DataPoint(x, y, "$x") }

    @Test fun inflateBindsBothGraphsUnderTheAppTheme() {
        val binding = GraphBinding.inflate(LayoutInflater.from(context))
        assertEquals(R.id.graph_view, binding.graphView.id)
        assertEquals(R.id.graph_view2, binding.graphView2.id)
        assertNotSame(binding.graphView, binding.graphView2)
        assertEquals(R.id.TempTitle, binding.tempTitle.id)
        assertEquals(R.id.RainTitle, binding.rainTitle.id)
        assertEquals(binding.rootView, binding.graphView.parent)
    }

    @Test fun setDataScalesTheReadings() {
        val graph = graph()
        // Below 0: lifted by zeroLine, labels from the minimum, a quarter of headroom.
        graph.setData(points(-5, 0, 3), null, null, null)
        // zeroLine 5 and yAxisShift -5 both follow from the minimum of -5.
        assertEquals(listOf(5, 0, 10, -5), listOf(graph.zeroLine, graph.minValue, graph.maxValue, graph.yAxisShift))
        assertEquals(6f, graph.maxX)
        // A later minimum from 0 to 50 drops that shift.
        graph.setData(points(10, 20), null, null, null)
        assertEquals(listOf(0, 0), listOf(graph.zeroLine, graph.yAxisShift))
        // A minimum over 50 without a legend: the empty range below min - 10 is cut.
        graph.setData(points(60, 80), null, null, null)
        // zeroLine -50 and yAxisShift 50 both match the minimum of 60 less 10.
        assertEquals(listOf(-50, 0, 37, 50), listOf(graph.zeroLine, graph.minValue, graph.maxValue, graph.yAxisShift))
        // A legend fixes the scale at 120 and keeps the range.
        val legend = graph()
        // The extra series and the unit label are expected to select the fixed legend scale.
        legend.setData(points(60, 80), points(90), points(10), "mm")
        assertEquals(listOf(0, 60, 120, 0), listOf(legend.zeroLine, legend.minValue, legend.maxValue, legend.yAxisShift))
        assertEquals("mm", legend.label)
        // Headroom: 8 becomes 10; all zero still leaves a scale of 1.
        graph.setData(points(0, 8), null, null, null)
        assertEquals(10, graph.maxValue)
        graph.setData(points(0, 0), null, null, null)
        assertEquals(1, graph.maxValue)
    }

    @Test fun drawingLeavesTheLabelStartWhereSetDataPutIt() {
        val graph = graph()
        graph.setData(points(-5, 2, 7, 3), points(9, 12, 10, 8), points(1, 4, 0, 2), "%")
        // Exact measure and layout give the view a 400 by 300 size before it draws.
        graph.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        graph.layout(0, 0, 400, 300)
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        graph.draw(Canvas(bitmap))
        // Drawn twice, so any state changed during a draw would show in the checks below.
        graph.draw(Canvas(bitmap))
        assertEquals(-5, graph.yAxisShift)
        assertEquals(4, graph.points.size)
    }
}
