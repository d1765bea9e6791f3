/*
 * Holds process-wide static state that screens share: the app folder name, the working bitmaps,
 * the last saved image Uri, the click counter that gates interstitial requests, and the sticker
 * tables.
 */
package com.talravel.animalfacechanger;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

public class Utils extends Application
{
    public static String app_name="Animal Face Changer",package_name="com.talravel.animalfacechanger";
    public static Bitmap bitmap;
    public static Bitmap second_bitmap;
    public static Uri uri;
    public static int total_click;

    /**
     * Both arrays have eight entries in the same order, so index i pairs a thumbnail with its
     * category name.
     */
    public static int mThumbIds_emogies[] = {
            R.drawable.tiger4, R.drawable.lion3, R.drawable.cat2, R.drawable.dog7,
            R.drawable.monkey2, R.drawable.other12, R.drawable.comicpack_16, R.drawable.lovepack_25};
    public static String sticker_name[]={"tiger","lion","cat","dog","monkey","other","comicpack_","lovepack_"};

}
