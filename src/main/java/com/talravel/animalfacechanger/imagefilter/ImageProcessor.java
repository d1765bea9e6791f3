package com.talravel.animalfacechanger.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * Colour turns and scattered-pixel effects. Each returns a new bitmap of the same size and leaves
 * its argument untouched.
 */
public class ImageProcessor {
    private static final Random random = new Random();

    /**
     * Turns the hue of every pixel by degree.
     */
    public static Bitmap tintImage(Bitmap src, int degree) {
        int[] p = ImageFilter.pixels(src);
        float[] hsv = new float[3];
        for (int i = 0; i < p.length; i++) {
            Color.colorToHSV(p[i], hsv);
            hsv[0] = ((hsv[0] + degree) % 360 + 360) % 360;
            p[i] = Color.HSVToColor(Color.alpha(p[i]), hsv);
        }
        return ImageFilter.bitmap(src, p);
    }

    /**
     * Scatters pixels of random colours.
     */
    public static Bitmap applyFleaEffect(Bitmap src) {
        return scatter(src, null);
    }

    /**
     * Scatters black pixels.
     */
    public static Bitmap applyBlackFilter(Bitmap src) {
        return scatter(src, Color.BLACK);
    }

    /**
     * Scatters white pixels.
     */
    public static Bitmap applySnowEffect(Bitmap src) {
        return scatter(src, Color.WHITE);
    }

    /**
     * Replaces about one pixel in ten with color, or with a random opaque colour when color is null.
     */
    private static Bitmap scatter(Bitmap src, Integer color) {
        int[] p = ImageFilter.pixels(src);
        for (int i = 0; i < p.length; i++) {
            if (random.nextInt(10) == 0) {
                p[i] = color != null ? color : 0xff000000 | random.nextInt(0x1000000);
            }
        }
        return ImageFilter.bitmap(src, p);
    }
}
