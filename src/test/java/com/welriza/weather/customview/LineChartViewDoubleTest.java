/*
 * Draws LineChartViewDouble onto a Canvas subclass that records the y of each circle and each line
 * end. It checks that a value of -1000 is left out of both the dots and the scale, and that no
 * line is drawn across it.
 */
package com.welriza.weather.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LineChartViewDoubleTest {
    @Test
    public void aMissingValueIsLeftOutOfTheScaleAndOfTheLines() {
        LineChartViewDouble chart = new LineChartViewDouble(RuntimeEnvironment.getApplication());
        chart.layout(0, 0, 400, 200);
        // Of the four values, -1000 is the one treated as missing.
        chart.setTempDay(new int[]{20, -1000, 10, 15}, 100);
        final List<Float> points = new ArrayList<>();
        final List<Float> lineEnds = new ArrayList<>();
        chart.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                points.add(cy);
            }

            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lineEnds.add(startY);
                lineEnds.add(stopY);
            }
        });

        // Three dots for the three real values, recorded in order, so index 0 is 20 and index 1 is
        // 10. Since y grows downward, 10 lies lower.
        assertEquals(3, points.size());
        // 20 at the top and 10 at the bottom, more than half the height apart
        assertTrue(points.get(1) - points.get(0) > 100);
        // only 10 to 15 is joined, inside the chart
        assertEquals(2, lineEnds.size());
        assertTrue(lineEnds.get(0) > 0 && lineEnds.get(1) > 0);
    }
}
