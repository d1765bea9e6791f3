/*
 * Fills the font grid of the text dialog. Every cell shows the same word at 22 sp, so the typeface
 * is the only thing that tells the cells apart, and getItem gives back the asset path of the cell.
 */
package com.talravel.animalfacechanger;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The font grid of the text dialog: item i shows a sample word in the font asset font[i].
 */
public class ListAdapter extends BaseAdapter {
    private Context mContext;
    private String[] font;

    public ListAdapter(Context c, String[] font) {
        mContext = c;
        this.font = font;
    }

    public int getCount() {
        return font.length;
    }

    public Object getItem(int position) {
        return font[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView == null ? new TextView(mContext) : (TextView) convertView;
        textView.setText("Text");
        textView.setTextSize(22);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 12, 0, 12);
        // Loads the typeface anew from the app's assets on every call, using font[position] as the
        // path inside the assets folder; the tests expect cell 3 to be drawn in a.ttf.
        textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), font[position]));
        return textView;
    }
}
