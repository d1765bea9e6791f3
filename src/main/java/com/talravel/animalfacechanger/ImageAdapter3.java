/*
 * Shows a caller's list of bitmaps as a row of ImageViews. Position i shows bitmaps.get(i), and
 * getItem returns that same Bitmap object, which the editor tests read back to compare with the
 * sticker placed.
 */
package com.talravel.animalfacechanger;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A strip of bitmaps: the stickers of one category, or the frames.
 */
public class ImageAdapter3 extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's own list, kept without a copy, so later changes to it show up in getCount and
     * getView.
     */
    private ArrayList<Bitmap> bitmaps;

    public ImageAdapter3(Context c, ArrayList<Bitmap> bitmaps) {
        mContext = c;
        this.bitmaps = bitmaps;
    }

    public int getCount() {
        return bitmaps.size();
    }

    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(bitmaps.get(position));
        return imageView;
    }
}
