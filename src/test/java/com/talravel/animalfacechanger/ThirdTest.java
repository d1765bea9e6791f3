/*
 * Drives the second editor, Third, through Robolectric on a 40 by 30 picture of one colour. The
 * tests cover text through the font dialog and the colour picker, frames, effect previews built in
 * the background, reset, save and done. Results are read from the text layer, the frame layout,
 * fields of Third and the files written.
 */
package com.talravel.animalfacechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThirdTest {
    private Third third;
    private ViewGroup layer;
    private ViewGroup frame;

    @Before
    public void setUp() {
        Utils.total_click = 0;
        Utils.second_bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // One known colour, with red 200 and blue 50, lets a test tell from a single pixel whether
        // an effect changed it.
        Utils.second_bitmap.eraseColor(Color.rgb(200, 100, 50));
        third = Robolectric.buildActivity(Third.class).setup().get();
        layer = third.findViewById(R.id.photosortr1231);
        frame = third.findViewById(R.id.sidephotolayout11);
    }

    /**
     * Returns the latest dialog, which is the one the text button just opened.
     */
    private Dialog openTextDialog() {
        third.findViewById(R.id.lv_text).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void chooseFrame(int position) {
        third.findViewById(R.id.lv_border).performClick();
        ((HorizontalListView) third.findViewById(R.id.hlvborder)).performItemClick(null, position, position);
    }

    @Test
    public void textNeedsWordsAndIsAddedInTheChosenFont() {
        Dialog dialog = openTextDialog();
        GridView fonts = dialog.findViewById(R.id.list);
        // There are fifteen fonts, and cell 3 must be drawn with a.ttf.
        assertEquals(15, fonts.getAdapter().getCount());
        TextView sample = (TextView) fonts.getAdapter().getView(3, null, fonts);
        assertEquals("a.ttf", shadowOf(sample.getTypeface()).getFontDescription().getFamilyName());

        // Tapping a font while the box is empty only toasts and keeps the dialog open. With words
        // in the box, the tap closes the dialog and adds the text as one PhotoShort123 on the
        // layer.
        fonts.performItemClick(null, 3, 3);
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edtText)).setText("Hello");
        fonts.performItemClick(null, 3, 3);
        assertFalse(dialog.isShowing());
        assertEquals(1, layer.getChildCount());
        assertTrue(layer.getChildAt(0) instanceof PhotoShort123);
    }

    @Test
    public void colourPickerOkSetsTheTextColour() {
        Dialog dialog = openTextDialog();
        // Set directly so the picker's OK has a colour to hand back; idling the main looper then
        // runs the work that the button posted.
        third.textColor = Color.RED;
        dialog.findViewById(R.id.bcolor).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, ((EditText) dialog.findViewById(R.id.edtText)).getCurrentTextColor());
    }

    @Test
    public void aChosenFrameGoesRoundThePicture() {
        chooseFrame(1);
        // There are two frames, and frame 1 becomes the frame layout's background as the same
        // Bitmap held in third.bmp.
        assertEquals(2, ((HorizontalListView) third.findViewById(R.id.hlvborder)).getAdapter().getCount());
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertSame(third.bmp.get(1), ((BitmapDrawable) frame.getBackground()).getBitmap());
    }

    @Test
    public void effectsBuildThirteenPreviewsAndATapAppliesOne() throws InterruptedException {
        third.findViewById(R.id.lnr_effect).performClick();
        ViewGroup previews = third.findViewById(R.id.lv_effect2);
        // The previews come from background work. The loop waits up to 500 rounds of 10 ms and
        // idles the main looper each round, so results posted back can land.
        for (int i = 0; i < 500 && previews.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(13, previews.getChildCount());
        // Preview 0 is the untouched picture itself.
        assertSame(Utils.second_bitmap, third.arr_bitmap.get(0));

        previews.getChildAt(5).performClick();
        Bitmap shown = ((BitmapDrawable) ((ImageView) third.findViewById(R.id.ivfinal1)).getDrawable()).getBitmap();
        assertSame(third.arr_bitmap.get(5), shown);
        int pixel = shown.getPixel(3, 3);
        // The source has red 200 and blue 50, so equal red and blue show that preview 5 holds an
        // effect and not the original.
        assertEquals(Color.red(pixel), Color.blue(pixel));
    }

    @Test
    public void effectsWithoutAnImageRunNoFilters() {
        Utils.second_bitmap = null;
        third = Robolectric.buildActivity(Third.class).setup().get();
        // Runs background work at once on the calling thread, so the empty list can be checked
        // right after the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        third.findViewById(R.id.lnr_effect).performClick();
        assertEquals(0, third.arr_bitmap.size());
    }

    @Test
    public void resetClearsTextAndFrame() {
        Dialog dialog = openTextDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText("Hi");
        ((GridView) dialog.findViewById(R.id.list)).performItemClick(null, 0, 0);
        chooseFrame(0);
        third.findViewById(R.id.lvreset).performClick();
        assertEquals(0, layer.getChildCount());
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void saveWritesThePictureToTheAppFolder() {
        third.findViewById(R.id.lvsave).performClick();
        // Saved files land in a folder named Utils.app_name under external storage; exactly one is
        // expected, and it must not be empty.
        File[] saved = new File(Environment.getExternalStorageDirectory(), Utils.app_name).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // The expected toast is the message followed directly by the saved path.
        assertEquals("Save Successfully" + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneSavesAndOpensTheShareScreen() {
        third.findViewById(R.id.lvdone).performClick();
        // Done must leave Utils.uri pointing at a written file before the share screen opens.
        assertTrue(new File(Utils.uri.getPath()).length() > 0);
        assertEquals(ShareFaceChanger.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }
}
