/*
 * Feeds a sideways strip with one ImageView per drawable id in Utils.mThumbIds_emogies. The
 * strip's count and order follow that array, getItem returns the id itself, and the row id of item
 * i is i.
 */
package com.talravel.animalfacechanger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The sticker categories: one image per entry of Utils.mThumbIds_emogies.
 */
public class ImageAdapter2 extends BaseAdapter {
    private Context mContext;

    public ImageAdapter2(Context c) {
        mContext = c;
    }

    public int getCount() {
        return Utils.mThumbIds_emogies.length;
    }

    public Object getItem(int position) {
        return Utils.mThumbIds_emogies[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when one is given, so only ImageViews may come back to this
        // adapter as convertView.
        ImageView imageView = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(Utils.mThumbIds_emogies[position]);
        return imageView;
    }
}
