/*
 * A custom Android view that plots up to three series of DataPoint values as joined dots on a
 * scaled grid with numbered y-axis ticks. setData scans the readings, and the extremes list for
 * the top value, to set the x span, the y range and a vertical shift. It then copies the three
 * lists into the view's own lists and requests a redraw, and onDraw reads those fields through toX
 * and toY. zeroLine is added to every y value before mapping, and yAxisShift is the number printed
 * on the lowest tick, so both must come from the same setData call.
 */
package de.seltalin.wetter.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import de.seltalin.wetter.R;

import java.util.ArrayList;
import java.util.List;

import app.data.DataPoint;

public final class TempGraphAdapter extends View {
    public final ArrayList<DataPoint> extremes;
    public String label;
    /**
     * Largest reading x plus 4, the span toX divides by; it is zero until setData runs.
     */
    public float maxX;
    /**
     * Top of the y scale in shifted units after setData has padded it; toY divides by it.
     */
    public int maxValue;
    public int minValue;
    public final ArrayList<DataPoint> overlay;
    public final Paint pointFillPaint;
    public final float pointRadius;
    public final Paint textPaint;
    public final Paint linePaint;
    public final Paint gridPaint;
    public final Paint linkPaint;
    public final Paint pointOutlinePaint;
    public final ArrayList<DataPoint> points;
    /**
     * Number printed on the lowest tick; onDraw adds the step for each tick and then subtracts the
     * total, so it is unchanged between draws.
     */
    public int yAxisShift;
    /**
     * Offset added to every y value before toY: positive lifts negative readings onto the scale,
     * negative pulls readings above 50 down.
     */
    public int zeroLine;

    public TempGraphAdapter(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        points = new ArrayList<>();
        extremes = new ArrayList<>();
        overlay = new ArrayList<>();
        TypedValue typedValue = new TypedValue();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Sized in sp, so the dots scale with the user's font size setting like the text does.
        pointRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5f, metrics);
        label = "";
        {
            Paint paint = new Paint();
            // One TypedValue is reused for every theme lookup, and its data is read right after
            // each resolve, before the next lookup overwrites it.
            context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            paint.setColor(typedValue.data);
            paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3.5f, metrics));
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            pointOutlinePaint = paint;
        }
        {
            Paint paint = new Paint();
            context.getTheme().resolveAttribute(R.attr.frontColor, typedValue, true);
            paint.setColor(typedValue.data);
            paint.setAntiAlias(true);
            pointFillPaint = paint;
        }
        {
            Paint paint = new Paint();
            context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            paint.setColor(typedValue.data);
            paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4.5f, metrics));
            paint.setAntiAlias(true);
            linkPaint = paint;
        }
        {
            Paint paint = new Paint();
            context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            paint.setColor(typedValue.data);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.5f, metrics));
            paint.setAntiAlias(true);
            gridPaint = paint;
        }
        {
            Paint paint = new Paint();
            context.getTheme().resolveAttribute(R.attr.frontColor, typedValue, true);
            paint.setColor(typedValue.data);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.5f, metrics));
            paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2.0f, metrics));
            paint.setAntiAlias(true);
            // Draws the axis lines, the left-aligned tick numbers and the overlay series; its
            // default fill style makes overlay dots solid.
            linePaint = paint;
        }
        {
            Paint paint = new Paint();
            context.getTheme().resolveAttribute(R.attr.frontColor, typedValue, true);
            paint.setColor(typedValue.data);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.5f, metrics));
            paint.setAntiAlias(true);
            textPaint = paint;
        }

    }

    public final float toX(int x) {
        // With a largest reading x of 20, maxX is 24, so x=0 lands at width/8 and x=20 at 23/24 of
        // the width, leaving a margin on both sides.
        return (x + 3f) / maxX * getWidth();
    }

    // Maps a value to a view y coordinate, leaving a twelfth of the height free at the bottom
    public final float toY(int y) {
        // getHeight() / 12 is integer division; y=0 maps to the height minus that margin, and
        // y=maxValue maps a twelfth of the height above the top edge.
        return (getHeight() - ((float) y / maxValue * getHeight() + getHeight() / 12));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The vertical axis sits at a third of toX(0) when there are exactly 8 readings and at
        // half otherwise; the next drawLine repeats the same choice.
        float axisX = points.size() == 8 ? toX(0) / 3 : toX(0) / 2;
        super.onDraw(canvas);
        canvas.drawLine(axisX, 0f, toX(0) / (points.size() == 8 ? 3 : 2), getHeight(), linePaint);
        canvas.drawLine(0f, toY(zeroLine), getWidth(), toY(zeroLine), linePaint);
        // Measures one digit per draw into the reused textBounds; half its height centres tick
        // labels on their grid lines.
        linePaint.getTextBounds("0", 0, 1, textBounds);

        float halfTextHeight = textBounds.height() / 2f;
        // Aims for about 12 ticks: with maxValue 30, 30/12 truncates to 2, 30/2 is 15, which is
        // over 12, so step becomes 3 and ticks fall at 0, 3, … 30.
        int step = (int) (maxValue / 12f);
        step = step == 0 ? 1 : step; // step can't be 0.
        step = maxValue / step > 12 ? step + 1 : step;
        int i;
        for (i = 0; i <= maxValue; i += step) {
            // The tick equal to zeroLine is skipped because the horizontal line already drawn
            // there marks it.
            if (i != zeroLine) {
                float low = toY(i) + getHeight() / 12 - halfTextHeight;
                // Since toY(maxValue) is minus a twelfth of the height, high works out to toY(i)
                // minus half the text height, so ticks whose label would reach above the top edge
                // are left out.
                float high = toY(maxValue) + low;
                if (high > 0) {
                    // The label is yAxisShift, not i; in every setData branch this equals i minus
                    // zeroLine, the unshifted value at that height.
                    canvas.drawText(String.valueOf(yAxisShift), 1.5f, toY(i) + halfTextHeight, linePaint);
                    canvas.drawLine(points.size() == 8 ? toX(0) / 3 : (toX(0) / 2), toY(i), getWidth(), toY(i), gridPaint);
                }
            }
            // Advanced on every pass, skipped or not, so it stays in step with i.
            yAxisShift = yAxisShift + step;
        }
        // i has stopped at the first multiple of step past maxValue, which equals the total added,
        // so this restores yAxisShift for the next draw.
        yAxisShift = yAxisShift - i;

        for (i = 0; i < points.size(); ++i) {
            DataPoint point = points.get(i);
            float x1 = toX(point.xVal);
            float y1 = toY(point.yVal + zeroLine);
            String xValue = point.xValue;
            // Every other reading gets a vertical grid line from the top down to the zero
            // baseline.
            if (i % 2 == 0) {
                canvas.drawLine(x1, 0f, x1, toY(0), gridPaint);
            }
            if (i < this.points.size() - 1) {
                DataPoint nextPoint = points.get(i + 1);
                float x2 = toX(nextPoint.xVal);
                float y2 = toY(nextPoint.yVal + zeroLine);
                canvas.drawLine(x1, y1, x2, y2, linkPaint);
            }
            // Fill first, then the stroke-only accent ring, so the ring stays visible over the
            // dot.
            canvas.drawCircle(x1, y1, pointRadius, pointFillPaint);
            canvas.drawCircle(x1, y1, pointRadius, pointOutlinePaint);
            if (xValue != null) {
                // draws the x axis label of the point
                canvas.drawText(xValue, x1, getHeight() - 5f, textPaint);
            }
            // The first reading gets a Min caption when extremes are shown, or else a % caption
            // when an overlay is shown, centred halfway between the point and toX(0)/3.
            if (i == 0 && !extremes.isEmpty()) {
                float value = x1 - (x1 - toX(0) / 3) / 2;
                canvas.drawText(getContext().getString(R.string.Min), value, y1, textPaint);
            } else if (i == 0 && !overlay.isEmpty()) {
                // A first point on the zero baseline has its % mark raised to the height of value
                // 7 so it does not sit on the bottom line.
                float valY = y1 == toY(0) ? toY(7) : y1;
                float valX = x1 - (x1 - toX(0) / 3) / 2;
                canvas.drawText("%", valX, valY, gridPaint);
            }
        }
        i = 0;

        int count;
        // count equals i + 1 whenever it is read, so get(count) is the next extreme, and the
        // bounds check stops it from passing the end.
        for (count = 0; i < extremes.size(); ++i) {
            ++count;
            float x1 = toX(extremes.get(i).xVal);
            float y1 = toY(extremes.get(i).yVal + zeroLine);
            if (i < extremes.size() - 1) {
                float x2 = toX(extremes.get(count).xVal);
                float y2 = toY(extremes.get(count).yVal + zeroLine);
                canvas.drawLine(x1, y1, x2, y2, linkPaint);
            }
            canvas.drawCircle(x1, y1, pointRadius, pointFillPaint);
            canvas.drawCircle(x1, y1, pointRadius, pointOutlinePaint);
            if (i == 0) {
                canvas.drawText(getContext().getString(R.string.Max), x1 - (x1 - toX(0) / 3) / 2, y1, textPaint);
            }
        }
        i = 0;

        for (count = 0; i < this.overlay.size(); ++i) {
            ++count;
            float x = toX(this.overlay.get(i).xVal);
            float y = toY(this.overlay.get(i).yVal + this.zeroLine);
            if (i < this.overlay.size() - 1) {
                float x2 = toX(this.overlay.get(count).xVal);
                float y2 = toY(this.overlay.get(count).yVal + zeroLine);
                canvas.drawLine(x, y, x2, y2, linePaint);
            }

            // The first overlay dot carries the label text that setData took from the legend.
            canvas.drawCircle(x, y, this.pointRadius, linePaint);
            if (i == 0) {
                canvas.drawText(label, x - (x - toX(0) / 3) / 2, y, textPaint);
            }
        }
        canvas.save();

    }

    /**
     * Reused by onDraw for text measurement, so no Rect is allocated per frame.
     */
    public final Rect textBounds = new Rect();

    /**
     * Must run before the view can draw sensibly, since maxX and maxValue start at zero; on equal
     * values each scan keeps the first point found.
     */
    public final void setData(List<DataPoint> readings, List<DataPoint> extremes, List<DataPoint> overlay, String legend) {
        DataPoint dataPointMax = null;
        for (DataPoint reading : readings) {
            if (dataPointMax == null || dataPointMax.xVal < reading.xVal) {
                dataPointMax = reading;
            }
        }
        maxX = dataPointMax != null ? dataPointMax.xVal : 0f;

        DataPoint minPoint = null;
        for (DataPoint reading : readings) {
            if (minPoint == null || minPoint.yVal > reading.yVal) {
                minPoint = reading;
            }
        }
        minValue = minPoint != null ? minPoint.yVal : 0;

        DataPoint dataPointYMax = null;
        for (DataPoint reading : readings) {
            if (dataPointYMax == null || dataPointYMax.yVal < reading.yVal) {
                dataPointYMax = reading;
            }
        }
        maxValue = dataPointYMax != null ? dataPointYMax.yVal : 0;

        // The lowest tick label defaults to the minimum, and the branches below overwrite it for
        // positive minima.
        yAxisShift = minPoint != null ? minPoint.yVal : 0;

        if (extremes != null) {
            DataPoint maxPoint = null;
            for (DataPoint extreme : extremes) {
                if (maxPoint == null || maxPoint.yVal < extreme.yVal) {
                    maxPoint = extreme;
                }
            }
            // A non-null extremes list replaces the readings' maximum with its own; an empty one
            // sets it to 0.
            maxValue = maxPoint != null ? maxPoint.yVal : 0;
        }

        int min = minValue;
        // A shift from an earlier call is dropped; only the branches below set a new one.
        zeroLine = 0;
        if (min < 0) {
            // shift everything up so that the lowest value sits on the x axis
            int newMax = maxValue -= min;
            zeroLine = min * -1;
            if (newMax < zeroLine) {
                maxValue = zeroLine;
            }
            minValue = 0;
        } else if (min > 0) {
            yAxisShift = 0;
            // Without a legend, minima above 50 keep 10 units of room: min 60, max 80 gives min
            // 50, maxValue 30, labels starting at 50 and readings drawn 50 lower.
            if (min > 50 && legend == null) {
                min -= 10;
                maxValue -= min;
                yAxisShift = min;
                zeroLine = -min;
                minValue = 0;
            }
        }

        if (legend != null) {
            // With a legend, the scale top is fixed at 120 no matter what the data holds.
            maxValue = 120;
        } else {
            // Adds a quarter of headroom, so 20 becomes 25; a result between -3 and 3 is bumped by
            // one, so empty readings end at 1 rather than 0.
            int newMax = Math.abs(maxValue / 4) + maxValue;
            maxValue = newMax;
            if (newMax / 4 == 0) {
                newMax++;
                maxValue = newMax;
            }
        }

        // Adds the margin toX relies on for its right-hand gap.
        maxX += 4f;
        // Contents are copied into the view's own lists, dropping earlier data, so adding to or
        // removing from the caller's lists later leaves the graph as it is.
        points.clear();
        points.addAll(readings);
        this.extremes.clear();
        if (extremes != null) {
            this.extremes.addAll(extremes);
        }

        // A null legend keeps the previous label.
        if (legend != null) {
            label = legend;
        }

        this.overlay.clear();
        if (overlay != null) {
            this.overlay.addAll(overlay);
        }

        // Schedules onDraw to run with the new fields.
        invalidate();
    }


}
