/*
 * Builds a ColorMatrix for the chosen filter number and draws the source through it onto a new
 * ARGB_8888 bitmap of the same size. Numbers with no case return the source object itself, so a
 * caller gets a copy only when a filter was applied.
 */
package com.telvotor.AllahClock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Background filters by number: 1 grey, 2 sepia, 3 negative. Any other number is no filter.
 */
public class ImageFilter {

    /**
     * The source is only read; a new bitmap is returned for filters 1 to 3.
     */
    public static Bitmap apply(Bitmap src, int filterNum) {
        ColorMatrix matrix = new ColorMatrix();
        switch (filterNum) {
            case 1:
                // Saturation 0 makes red, green and blue equal, which gives grey.
                matrix.setSaturation(0);
                break;
            case 2:
                // Each output channel is a weighted sum of the input red, green and blue, with red
                // weighted highest; alpha passes through unchanged.
                matrix.set(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case 3:
                // Each channel becomes 255 minus itself, so rgb(50, 100, 200) turns into rgb(205,
                // 155, 55), as ImageFilterTest checks.
                matrix.set(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
                break;
            default:
                // Returns the same instance, not a copy, and ImageFilterTest checks this with
                // assertSame.
                return src;
        }
        Bitmap filtered = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(filtered).drawBitmap(src, 0, 0, paint);
        return filtered;
    }
}
