/*
 * Starts the app's flow. The button asks any gallery app for an image, and the chosen image is
 * decoded into the shared Utils.bitmap. Only after that is the editor started, so the editor can
 * show the photo.
 */
package com.talravel.animalfacechanger;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Start screen: picks a photo from the gallery into Utils.bitmap and opens the editor.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code that ties the gallery's answer in onActivityResult back to this request.
     */
    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request, or a result without a content URI starts nothing and
        // leaves this screen as it is.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream is = getContentResolver().openInputStream(data.getData());
                Utils.bitmap = BitmapFactory.decodeStream(is);
                is.close();
                startActivity(new Intent(getApplicationContext(), FaceChangerActivity.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
