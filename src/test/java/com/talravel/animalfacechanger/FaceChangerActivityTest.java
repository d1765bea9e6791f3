/*
 * Drives the photo editor through Robolectric with a blank 200 by 150 photo. The tests tap toolbar
 * buttons by id, pick stickers from the two strips and drag them with synthetic touches. They then
 * read back the sticker layer, the shared Utils fields and the shadow's record of started
 * activities and dialogs. Third goes through the same home, back and ad checks.
 */
package com.talravel.animalfacechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaceChangerActivityTest {
    private FaceChangerActivity activity;
    private ViewGroup layer;

    @Before
    public void setUp() {
        // Utils fields are static and outlive each test, so the click counter is zeroed before the
        // activity is built.
        Utils.total_click = 0;
        // The photo must be in place before setup, because the activity is created right here and
        // the first test expects the photo on screen.
        Utils.bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(FaceChangerActivity.class).setup().get();
        layer = activity.findViewById(R.id.photosortr123);
    }

    /**
     * Opens the category strip, taps a category and then a sticker in the strip that appears for
     * it, and returns the newest child of the layer. It assumes each sticker tap appends exactly
     * one child.
     */
    private PhotoShort123 addSticker(int category, int sticker) {
        activity.findViewById(R.id.lv_animal_faces).performClick();
        HorizontalListView categories = activity.findViewById(R.id.hlvSimpleList);
        categories.performItemClick(null, category, category);
        HorizontalListView stickers = activity.findViewById(R.id.hlvsubcatlist);
        stickers.performItemClick(null, sticker, sticker);
        return (PhotoShort123) layer.getChildAt(layer.getChildCount() - 1);
    }

    private static void touch(View view, int action, float x, float y) {
        // Uses 0 for the down time and the event time, and no meta state. PhotoShort123 moves by
        // the change in raw coordinates between events.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static float alphaOf(PhotoShort123 sticker) {
        // Opacity is read from child 0, the ImageView that the PhotoShort123 constructor adds.
        return sticker.getChildAt(0).getAlpha();
    }

    @Test
    public void showsThePhotoOrToastsWithoutOne() {
        // The editor must show the very Bitmap object set in setUp.
        assertSame(Utils.bitmap, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivfinal)).getDrawable()).getBitmap());
        // A second activity built without a photo has to toast instead of showing one.
        Utils.bitmap = null;
        Robolectric.buildActivity(FaceChangerActivity.class).setup();
        assertEquals("Image Not Loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stickersFromACategoryGoOnThePhotoAndMove() {
        activity.findViewById(R.id.lv_animal_faces).performClick();
        HorizontalListView categories = activity.findViewById(R.id.hlvSimpleList);
        assertEquals(8, categories.getAdapter().getCount());
        categories.performItemClick(null, 2, 2);
        HorizontalListView stickers = activity.findViewById(R.id.hlvsubcatlist);
        assertEquals(2, stickers.getAdapter().getCount());
        Bitmap second = (Bitmap) stickers.getAdapter().getItem(1);

        addSticker(2, 0);
        PhotoShort123 sticker = addSticker(2, 1);
        assertEquals(2, layer.getChildCount());
        // Ids follow the order of adding, so the second sticker gets id 1.
        assertEquals(1, sticker.getId());
        assertEquals(second.getWidth(), ((BitmapDrawable) ((ImageView) sticker.getChildAt(0)).getDrawable()).getBitmap().getWidth());

        // Down at (10,10), then a move to (60,40). The 50 by 30 step is above the touch slop, so
        // the sticker drags by exactly that much and the up does not count as a tap.
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        assertNotNull(sticker.getBackground());
        touch(sticker, MotionEvent.ACTION_MOVE, 60, 40);
        touch(sticker, MotionEvent.ACTION_UP, 60, 40);
        assertEquals(50f, sticker.getTranslationX(), 0);
        assertEquals(30f, sticker.getTranslationY(), 0);
        activity.disableall();
        assertNull(sticker.getBackground());
    }

    @Test
    public void opacityNeedsAStickerAndChangesTheTappedOne() {
        activity.findViewById(R.id.lv_opocity).performClick();
        // With no sticker tapped yet, the opacity button only toasts and keeps its bar hidden.
        assertEquals("Select Face", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_seek_opo).getVisibility());

        PhotoShort123 first = addSticker(0, 0);
        PhotoShort123 last = addSticker(1, 1);
        // A down and an up at one point make a tap, which picks first for opacity; the test
        // expects the tap to leave first without a border.
        touch(first, MotionEvent.ACTION_DOWN, 5, 5);
        touch(first, MotionEvent.ACTION_UP, 5, 5);
        assertNull(first.getBackground());
        activity.findViewById(R.id.lv_opocity).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_seek_opo).getVisibility());
        SeekBar bar = activity.findViewById(R.id.skb_opacity);
        // Half the bar's maximum should give alpha 0.5 on the tapped sticker only, while last
        // keeps full opacity.
        bar.setProgress(bar.getMax() / 2);
        assertEquals(0.5f, alphaOf(first), 0.01);
        assertEquals(1f, alphaOf(last), 0);
    }

    @Test
    public void cancelClosesTheStripsAndResetRemovesStickers() {
        addSticker(0, 0);
        addSticker(0, 1);
        activity.findViewById(R.id.lv_cancel).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.lv_objects_item).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lv_sub_cate).getVisibility());
        // Reset empties the layer. The next sticker's id of 0 shows that the numbering restarts,
        // and the opacity bar still reaches a sticker added after reset.
        activity.findViewById(R.id.lvreset).performClick();
        assertEquals(0, layer.getChildCount());

        PhotoShort123 sticker = addSticker(3, 0);
        assertEquals(0, sticker.getId());
        // Progress 0 is the low end of the bar and must give alpha 0.
        activity.findViewById(R.id.lv_opocity).performClick();
        ((SeekBar) activity.findViewById(R.id.skb_opacity)).setProgress(0);
        assertEquals(0f, alphaOf(sticker), 0);
    }

    @Test
    public void doneHandsTheComposedPictureToThird() {
        addSticker(0, 0);
        activity.findViewById(R.id.lvdone).performClick();
        View content = activity.findViewById(R.id.layoutContentsecond);
        // The composed picture must match the size of the content layout it was drawn from.
        assertEquals(content.getWidth(), Utils.second_bitmap.getWidth());
        assertEquals(content.getHeight(), Utils.second_bitmap.getHeight());
        assertEquals(Third.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFinishesAndHomeClearsTheTaskOnBothEditors() {
        // Third is built from Utils.second_bitmap, so that field is filled before Third is built.
        Utils.second_bitmap = Utils.bitmap;
        Activity third = Robolectric.buildActivity(Third.class).setup().get();
        for (Activity editor : new Activity[]{activity, third}) {
            editor.findViewById(R.id.lvhome).performClick();
            Intent home = shadowOf(editor).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            // Home must open the start screen as a new task, with the old task cleared.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
            editor.findViewById(R.id.lv_back).performClick();
            assertTrue(editor.isFinishing());
        }
    }

    @Test
    public void bannerShowsWithANetworkAndAnInterstitialOnTheFifthClickOnBothEditors() {
        Utils.second_bitmap = Utils.bitmap;
        Activity third = Robolectric.buildActivity(Third.class).setup().get();
        for (Activity editor : new Activity[]{activity, third}) {
            // Without any change to the shadow connectivity, the banner row shows and adView holds
            // the text Ad.
            assertEquals(View.VISIBLE, editor.findViewById(R.id.lv_adview).getVisibility());
            assertEquals("Ad", ((TextView) editor.findViewById(R.id.adView)).getText().toString());
            View counted = editor.findViewById(R.id.lvhome);
            Dialog shown = ShadowDialog.getLatestDialog();
            // Four counted clicks bring no new dialog. The fifth shows the interstitial and
            // returns Utils.total_click to 0, which is also why the second editor starts counting
            // from zero.
            for (int i = 0; i < 4; i++) {
                counted.performClick();
            }
            assertSame(shown, ShadowDialog.getLatestDialog());
            counted.performClick();
            assertNotSame(shown, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, Utils.total_click);
        }

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a newly built editor hides the banner row.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FaceChangerActivity offline = Robolectric.buildActivity(FaceChangerActivity.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.lv_adview).getVisibility());
    }
}
