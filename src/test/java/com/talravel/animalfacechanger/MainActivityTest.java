/*
 * Checks the start screen's gallery pick and the share screen with Robolectric. Both are fed real
 * PNG bytes made in memory, so decoding can be checked through the picture's width and height.
 */
package com.talravel.animalfacechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Encodes a blank bitmap of the given size as PNG; only the size matters to the checks.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void aPickedPhotoOpensTheEditor() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_gallery).performClick();
        // Takes the recorded pick request off the shadow's queue, so the next started activity
        // read later is the editor.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Makes the content resolver answer this URI with a 30 by 20 PNG.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png(30, 20)));
        // Delivers the result as the answer to that same intent, so it arrives with the pick's
        // request code.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(30, Utils.bitmap.getWidth());
        assertEquals(20, Utils.bitmap.getHeight());
        assertEquals(FaceChangerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledPickStaysOnTheStartScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_gallery).performClick();
        // The pick intent is taken off the queue first, so any activity found afterwards could
        // only have come from the cancelled result with null data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theShareScreenShowsAndSendsTheSavedPicture() throws IOException {
        // The .jpg name holds PNG bytes; BitmapFactory decodes by content, not by file name.
        File file = File.createTempFile("saved", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(25, 15));
        }
        Utils.uri = Uri.fromFile(file);
        ShareFaceChanger activity = Robolectric.buildActivity(ShareFaceChanger.class).setup().get();
        ImageView shown = activity.findViewById(R.id.iv_share);
        assertEquals(25, shown.getDrawable().getIntrinsicWidth());

        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Utils.uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
