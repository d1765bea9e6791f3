package com.talravel.animalfacechanger;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker that a finger drags over the photo. While it is touched it shows a border; a tap without
 * a drag reaches its OnClickListener.
 */
public class PhotoShort123 extends FrameLayout {
    /**
     * The image of the sticker built last; the caller fills it right after the constructor.
     */
    public static ImageView image;
    private final GradientDrawable border = new GradientDrawable();
    private float lastX, lastY;
    private boolean dragged;

    public PhotoShort123(Context context) {
        super(context);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPadding(4, 4, 4, 4);
        border.setStroke(4, 0xff16a3db);
    }

    /**
     * Takes away the selected look. setBackgroundDrawable, not setBackground, since minSdkVersion is 14.
     */
    public void disableAll() {
        setBackgroundDrawable(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundDrawable(border);
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
                if (!dragged && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                dragged = true;
                setTranslationX(getTranslationX() + dx);
                setTranslationY(getTranslationY() + dy);
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                }
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
