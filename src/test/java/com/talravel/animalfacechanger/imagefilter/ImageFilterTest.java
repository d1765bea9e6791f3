/*
 * Checks the pixel arithmetic of ImageFilter and ImageProcessor on tiny bitmaps whose results can
 * be worked out by hand. The scatter effects are random, so they are checked by counting changed
 * pixels instead.
 */
package com.talravel.animalfacechanger.imagefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageFilterTest {

    /**
     * Builds a one-row bitmap with one pixel per colour given.
     */
    private static Bitmap image(int... colors) {
        return Bitmap.createBitmap(colors, colors.length, 1, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void perPixelRules() {
        Bitmap src = image(Color.rgb(250, 100, 0), Color.rgb(10, 128, 200));
        Bitmap grey = ImageFilter.doGreyscale(src);
        // 0.299 * 250 + 0.587 * 100 = 133.45, which rounds to 133; the second pixel gives 100.926,
        // so 101.
        assertEquals(Color.rgb(133, 133, 133), grey.getPixel(0, 0));
        assertEquals(Color.rgb(101, 101, 101), grey.getPixel(1, 0));

        Bitmap bright = ImageFilter.doBrightness(src, 10);
        // 250 + 10 clips to 255.
        assertEquals(Color.rgb(255, 110, 10), bright.getPixel(0, 0));

        Bitmap contrast = ImageFilter.createContrast(src, 100);
        // A value of 100 gives a factor of (200 / 100)^2 = 4, so (100 - 128) * 4 + 128 = 16, while
        // 250 and 0 clip to 255 and 0.
        assertEquals(Color.rgb(255, 16, 0), contrast.getPixel(0, 0));
        assertEquals(Color.rgb(0, 128, 255), contrast.getPixel(1, 0));

        Bitmap depth = ImageFilter.decreaseColorDepth(src, 64);
        // With an offset of 64, 250 drops its remainder 58 to give 192, and 100 drops 36 to give
        // 64.
        assertEquals(Color.rgb(192, 64, 0), depth.getPixel(0, 0));

        Bitmap tinted = ImageProcessor.tintImage(image(Color.RED), 120);
        // Red has hue 0, and adding 120 degrees lands on pure green.
        assertEquals(Color.GREEN, tinted.getPixel(0, 0));

        // The source bitmap is left as it was.
        assertEquals(Color.rgb(250, 100, 0), src.getPixel(0, 0));
        assertEquals(2, grey.getWidth());
    }

    @Test
    public void convolutionsWeighTheNeighbours() {
        int[] spike = new int[9];
        Arrays.fill(spike, Color.rgb(90, 90, 90));
        spike[4] = Color.rgb(180, 180, 180);
        Bitmap src = Bitmap.createBitmap(spike, 3, 3, Bitmap.Config.ARGB_8888);

        // 9 * 180 - 8 * 90 = 900, which clips to 255.
        assertEquals(Color.rgb(255, 255, 255), ImageFilter.applyMeanRemoval(src).getPixel(1, 1));
        // At the corner, clamping counts the pixel itself four times and each edge neighbour
        // twice, so 9 * 90 - 3 * 90 - 2 * 90 - 2 * 90 - 180 = 0.
        assertEquals(Color.rgb(0, 0, 0), ImageFilter.applyMeanRemoval(src).getPixel(0, 0));
        // (8 * 90 + 2 * 180) / 10
        assertEquals(Color.rgb(108, 108, 108), ImageFilter.smooth(src, 2).getPixel(1, 1));
        // a corner sees the spike once, its own value five times counted through the edge
        assertEquals(Color.rgb(99, 99, 99), ImageFilter.smooth(src, 2).getPixel(0, 0));
    }

    @Test
    public void scatteredPixelsTakeTheirColourAndLeaveTheRest() {
        int[] plain = new int[400];
        Arrays.fill(plain, Color.rgb(1, 2, 3));
        Bitmap src = Bitmap.createBitmap(plain, 20, 20, Bitmap.Config.ARGB_8888);
        int[] scattered = {Color.WHITE, Color.BLACK};
        Bitmap[] results = {ImageProcessor.applySnowEffect(src), ImageProcessor.applyBlackFilter(src)};
        for (int k = 0; k < 2; k++) {
            int changed = 0;
            for (int x = 0; x < 20; x++) {
                for (int y = 0; y < 20; y++) {
                    int p = results[k].getPixel(x, y);
                    assertTrue(p == plain[0] || p == scattered[k]);
                    changed += p == scattered[k] ? 1 : 0;
                }
            }
            // About one pixel in ten changes, near 40 of the 400; the bounds only rule out none
            // and half or more.
            assertTrue(changed > 0 && changed < 200);
        }
        Bitmap flea = ImageProcessor.applyFleaEffect(src);
        int changed = 0;
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                changed += flea.getPixel(x, y) != plain[0] ? 1 : 0;
            }
        }
        assertTrue(changed > 0 && changed < 200);
    }
}
