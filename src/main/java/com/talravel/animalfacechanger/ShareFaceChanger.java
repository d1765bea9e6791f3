/*
 * Reads the picture back from the file path of Utils.uri to show it. The button then offers that
 * same URI to any app that accepts an image, through the system chooser, so Utils.uri must be set
 * before this screen opens.
 */
package com.talravel.animalfacechanger;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the picture saved at Utils.uri and shares it.
 */
public class ShareFaceChanger extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        ((ImageView) findViewById(R.id.iv_share)).setImageBitmap(BitmapFactory.decodeFile(Utils.uri.getPath()));
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The intent carries the URI, not the bitmap.
                share.putExtra(Intent.EXTRA_STREAM, Utils.uri);
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
    }
}
