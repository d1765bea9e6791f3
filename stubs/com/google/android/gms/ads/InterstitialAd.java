// Stand-in for the mobile ads SDK's interstitial: there is no ad server to ask, so loadAd loads at once
// and show puts up a plain placeholder.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setTextSize(40);
        text.setGravity(Gravity.CENTER);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(text);
        dialog.show();
    }
}
