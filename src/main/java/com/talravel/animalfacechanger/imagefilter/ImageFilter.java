package com.talravel.animalfacechanger.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Effects computed from the pixels. Each returns a new bitmap of the same size and leaves its
 * argument untouched.
 */
public class ImageFilter {

    /**
     * Sharpens: each channel is 9 times the pixel less its 8 neighbours.
     */
    public static Bitmap applyMeanRemoval(Bitmap src) {
        return convolve(src, new double[]{-1, -1, -1, -1, 9, -1, -1, -1, -1}, 1);
    }

    /**
     * Blurs: the 8 neighbours count once and the pixel counts value times.
     */
    public static Bitmap smooth(Bitmap src, double value) {
        return convolve(src, new double[]{1, 1, 1, 1, value, 1, 1, 1, 1}, value + 8);
    }

    /**
     * Spreads each channel away from the middle grey 128 by ((100 + value) / 100) squared.
     */
    public static Bitmap createContrast(Bitmap src, double value) {
        double contrast = Math.pow((100 + value) / 100, 2);
        int[] p = pixels(src);
        for (int i = 0; i < p.length; i++) {
            p[i] = Color.argb(Color.alpha(p[i]), clip((Color.red(p[i]) - 128) * contrast + 128),
                    clip((Color.green(p[i]) - 128) * contrast + 128), clip((Color.blue(p[i]) - 128) * contrast + 128));
        }
        return bitmap(src, p);
    }

    public static Bitmap doGreyscale(Bitmap src) {
        int[] p = pixels(src);
        for (int i = 0; i < p.length; i++) {
            int grey = clip(0.299 * Color.red(p[i]) + 0.587 * Color.green(p[i]) + 0.114 * Color.blue(p[i]));
            p[i] = Color.argb(Color.alpha(p[i]), grey, grey, grey);
        }
        return bitmap(src, p);
    }

    /**
     * Adds value to each channel.
     */
    public static Bitmap doBrightness(Bitmap src, int value) {
        int[] p = pixels(src);
        for (int i = 0; i < p.length; i++) {
            p[i] = Color.argb(Color.alpha(p[i]), clip(Color.red(p[i]) + value),
                    clip(Color.green(p[i]) + value), clip(Color.blue(p[i]) + value));
        }
        return bitmap(src, p);
    }

    /**
     * Rounds each channel down to a multiple of offset.
     */
    public static Bitmap decreaseColorDepth(Bitmap src, int offset) {
        int[] p = pixels(src);
        for (int i = 0; i < p.length; i++) {
            int r = Color.red(p[i]), g = Color.green(p[i]), b = Color.blue(p[i]);
            p[i] = Color.argb(Color.alpha(p[i]), r - r % offset, g - g % offset, b - b % offset);
        }
        return bitmap(src, p);
    }

    /**
     * 3x3 convolution; pixels past the edge repeat the edge. Alpha is kept.
     */
    static Bitmap convolve(Bitmap src, double[] kernel, double factor) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = pixels(src), out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double r = 0, g = 0, b = 0;
                for (int k = 0; k < 9; k++) {
                    int c = in[Math.min(h - 1, Math.max(0, y + k / 3 - 1)) * w + Math.min(w - 1, Math.max(0, x + k % 3 - 1))];
                    r += kernel[k] * Color.red(c);
                    g += kernel[k] * Color.green(c);
                    b += kernel[k] * Color.blue(c);
                }
                out[y * w + x] = Color.argb(Color.alpha(in[y * w + x]), clip(r / factor), clip(g / factor), clip(b / factor));
            }
        }
        return bitmap(src, out);
    }

    static int[] pixels(Bitmap src) {
        int[] p = new int[src.getWidth() * src.getHeight()];
        src.getPixels(p, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return p;
    }

    static Bitmap bitmap(Bitmap src, int[] p) {
        return Bitmap.createBitmap(p, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    }

    static int clip(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }
}
