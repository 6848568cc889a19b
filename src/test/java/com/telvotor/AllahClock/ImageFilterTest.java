/*
 * Checks ImageFilter on a flat rgb(50, 100, 200) bitmap. Filter 0 returns the same object; grey
 * keeps the size and makes all channels equal; sepia orders the channels red above green above
 * blue; negative gives exact complements.
 */
package com.telvotor.AllahClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFilterTest {

    @Test
    public void filtersRecolourTheBitmapAndZeroLeavesIt() {
        Bitmap src = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.rgb(50, 100, 200));

        // 0 has no case in the switch, so the source itself comes back.
        assertSame(src, ImageFilter.apply(src, 0));

        Bitmap grey = ImageFilter.apply(src, 1);
        assertEquals(6, grey.getWidth());
        assertEquals(4, grey.getHeight());
        int g = grey.getPixel(3, 2);
        assertTrue(Color.red(g) == Color.green(g) && Color.green(g) == Color.blue(g));

        int sepia = ImageFilter.apply(src, 2).getPixel(3, 2);
        assertTrue(Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia));

        // 255 - 50, 255 - 100 and 255 - 200.
        assertEquals(Color.rgb(205, 155, 55), ImageFilter.apply(src, 3).getPixel(3, 2));
    }
}
