/*
 * Final editing screen: it shows the image held in the shared Utils.second_bitmap and lets the
 * user overlay text stickers in photosorter123, set a frame as the border layout's background and
 * preview filtered versions. It then writes what flv draws to a file on external storage. Filter
 * previews are built once by a background task into arr_bitmap and drawn into a horizontal strip
 * by effectSelect and row. Many handlers bump the shared Utils.total_click counter and call
 * loadAds, which requests an interstitial when the count reaches five; the ad listener shows it as
 * soon as it loads. Save and download both snapshot flv's drawing cache, but only save registers
 * the file with the media scanner and opens the share screen.
 */
package com.talravel.animalfacechanger;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talravel.animalfacechanger.imagefilter.ImageFilter;
import com.talravel.animalfacechanger.imagefilter.ImageProcessor;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Third extends AppCompatActivity {
    Context ctx;
    /**
     * textColor is the color for the next text sticker and for the dialog's edit field; count
     * supplies sticker view ids, starting at the int default 0 and rising by one per sticker.
     */
    int textColor = Color.parseColor("#16a3db"), count;
    EditText editAddText;
    ImageView bcolor, ivMain;
    BitmapDrawable textDrawable;
    RelativeLayout photosorter123;
    LinearLayout lv_effect, lv_border, lv_text, lv_back, lv_sub_effects, lnr_effect, lv_download, lv_reset, lv_home, lv_cancel, lv_done, lv_sub_border, lv_sb_effects;
    FrameLayout flv,border;
    private AssetManager assetManager;
    Uri fileUri;
    Intent mediaScanIntent;
    /**
     * ListAdapter receives this same array, and AddText uses the tapped grid position as an index
     * into it, so position i selects font[i].
     */
    String[] font = {"f.ttf", "d.TTF", "i.TTF", "a.ttf", "b.ttf", "e.TTF", "g.TTF", "h.TTF", "c.ttf", "j.TTF", "k.TTF", "n.OTF", "o.TTF", "l.TTF", "m.TTF"};
    private InterstitialAd mInterstitialAd;
    ArrayList<ImageView> iv_array;
    private AdView mAdView;
    LinearLayout lv_adview;
    HorizontalScrollView hsv_effect;
    ImageView iv_tatto;
    HorizontalListView hlv_effects,hlv_border,hlv_sub_list;
    /**
     * Id of the sticker added or tapped most recently.
     */
    int tatto_id = 0;
    /**
     * The unfiltered source image; it stays null when no image was available, which the effect
     * button checks before doing anything else.
     */
    Bitmap bitmap = null;
    /**
     * bmp starts null and is rebuilt each time the frame panel opens; arr_bitmap caches the filter
     * previews and stays empty until LongOperation fills it.
     */
    ArrayList<Bitmap> bmp,arr_bitmap = new ArrayList<Bitmap>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third);
        ctx = this;
        ivMain = (ImageView) findViewById(R.id.ivfinal1);
        lv_text = (LinearLayout) findViewById(R.id.lv_text);
        lv_border = (LinearLayout) findViewById(R.id.lv_border);
        lv_download = (LinearLayout) findViewById(R.id.lvsave);
        lv_home = (LinearLayout) findViewById(R.id.lvhome);
        lv_cancel = (LinearLayout) findViewById(R.id.lv_cancel);
        lv_sub_effects = (LinearLayout) findViewById(R.id.lv_sub_effects);
        lv_effect = (LinearLayout) findViewById(R.id.lv_effect2);
        lnr_effect = (LinearLayout) findViewById(R.id.lnr_effect);
        lnr_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lv_sub_border.setVisibility(View.GONE);
                // Without an image there is nothing to filter. An empty list means the previews
                // have not been built yet. They are built once in the background and reused on
                // later taps.
                if(bitmap == null)
                {
                    Toast.makeText(getApplicationContext(), "Image Not Loaded", Toast.LENGTH_SHORT).show();
                }
                else if(arr_bitmap.size() ==0)
                {
                    new LongOperation().execute("");
                }
                else
                {
                        effectSelect();
                }
            }
        });
        border=(FrameLayout) findViewById(R.id.sidephotolayout11);
        lv_sb_effects=(LinearLayout)findViewById(R.id.lv_sub_effects);
        lv_sub_border =(LinearLayout)findViewById(R.id.lv_sub_border);
        lv_done = (LinearLayout) findViewById(R.id.lvdone);
        lv_back = (LinearLayout) findViewById(R.id.lv_back);
        lv_reset = (LinearLayout) findViewById(R.id.lvreset);
        hsv_effect = (HorizontalScrollView) findViewById(R.id.hsv_effect);
        flv = (FrameLayout) findViewById(R.id.sidephotolayoutfinal);
        photosorter123 = (RelativeLayout) findViewById(R.id.photosortr1231);
        hlv_effects=(HorizontalListView) findViewById(R.id.hlveffects);
        hlv_border=(HorizontalListView) findViewById(R.id.hlvborder);
        iv_array = new ArrayList<ImageView>();
        assetManager = getAssets();
        try {
            // The image comes from a shared static field; when that field is null, bitmap stays
            // null and only a toast is shown.
            if (Utils.second_bitmap != null)
            {
                ivMain.setImageBitmap(Utils.second_bitmap);
                bitmap = Utils.second_bitmap;

            }
            else {
                Toast.makeText(getApplicationContext(), "Image Not Loaded", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Log.i("Exception",ex.getMessage().toString());
        }

        lv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sticker layer is made visible if hidden, every existing sticker is
                // deactivated and both sub-panels are closed before the text dialog opens.
                if (photosorter123.getVisibility() == View.GONE) {
                    photosorter123.setVisibility(View.VISIBLE);
                }
                disableall();
                lv_sb_effects.setVisibility(View.GONE);
                lv_sub_border.setVisibility(View.GONE);
                addtext();
            }
        });

        lv_border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableall();
                lv_sb_effects.setVisibility(View.GONE);
                // Toggles the frame panel: opening it decodes every asset under the frame_ folder
                // into a fresh bmp list and hands that list to the adapter, while a second tap
                // only hides the panel.
                if (lv_sub_border.getVisibility() == View.GONE) {
                    lv_sb_effects.setVisibility(View.GONE);
                    lv_sub_border.setVisibility(View.VISIBLE);
                    bmp = new ArrayList<>();
                    try {
                        String[] imgPath = assetManager.list("frame_");
                        for (int i = 0; i < imgPath.length; i++) {
                            InputStream istr = assetManager.open("frame_/" + imgPath[i]);
                            Bitmap bitmap = BitmapFactory.decodeStream(istr);
                            istr.close();
                            bmp.add(bitmap);
                        }
                    } catch (IOException e) {}
                    hlv_border.setAdapter(new ImageAdapter3(ctx, bmp));
                } else {
                    lv_sub_border.setVisibility(View.GONE);
                }
            }
        });
        hlv_border.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                border.setVisibility(View.VISIBLE);
                // Position i indexes bmp, which is the list the adapter was built from, so the
                // tapped thumbnail and the chosen frame match.
                BitmapDrawable b=new BitmapDrawable(bmp.get(i));
                // setBackground needs API 16, so on older devices the border layout is shown but
                // gets no background.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
                    border.setBackground(b);
            }
        });
        lv_adview = (LinearLayout) findViewById(R.id.lv_adview);
        // The banner is requested, and its container made visible, only when a connected network
        // exists.
        if (isNetworkAvailable()) {
            lv_adview.setVisibility(View.VISIBLE);
            mAdView = (AdView) findViewById(R.id.adView);
            // The emulator is registered as a test device for this request.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();

            mAdView.loadAd(adRequest);
        }
        // The interstitial is set up whatever the network state; it is requested only from
        // loadAds, and onAdLoaded shows it immediately.
        mInterstitialAd = new InterstitialAd(Third.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("", "Ad Load");
                displayInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("", "Ad fail");
            }
        });
        lv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset removes every text sticker and its tracked ImageView, clears and hides the
                // border layout, and leaves the main image showing whichever preview was chosen
                // last.
                photosorter123.removeAllViews();
                iv_array.clear();
                lv_sb_effects.setVisibility(View.GONE);
                lv_sub_border.setVisibility(View.GONE);
                border.removeAllViews();
                border.setVisibility(View.GONE);
            }
        });
        lv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.total_click++;
                loadAds();
                // The shared source image is cleared before this screen closes.
                Utils.second_bitmap = null;
                Third.this.finish();
                Third.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        lv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.total_click++;
                loadAds();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes this activity and the rest of the back
                // stack, so the main screen starts as the only one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slid_in, R.anim.slid_out);
            }
        });
        lv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.total_click++;
                loadAds();
                // Stickers are deactivated and both panels closed before SaveImg takes its
                // snapshot of flv.
                disableall();
                lv_sb_effects.setVisibility(View.GONE);
                lv_sub_border.setVisibility(View.GONE);
                SaveImg();
            }
        });
        lv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.total_click++;
                loadAds();
                disableall();
                lv_sb_effects.setVisibility(View.GONE);
                lv_sub_border.setVisibility(View.GONE);
                DownloadImg();
            }
        });
    }

    /**
     * Writes flv's current drawing cache into the app folder on external storage under a
     * timestamped name and reports the path or the failure in a toast. Unlike SaveImg, it neither
     * notifies the media scanner nor opens another screen.
     */
    protected void DownloadImg() {
        flv.setDrawingCacheEnabled(true);
        Bitmap bitmap1 = flv.getDrawingCache();
        // The mkdirs result is not checked; if the folder cannot be created, createNewFile throws
        // and the failure toast is shown.
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + Utils.app_name);
        folder.mkdirs();
        File file = new File(folder, "animalface" + System.currentTimeMillis() + ".jpg");
        String path = file.getPath();
        if (file.exists()) {
            file.delete();
        } else {
            try {
                file.createNewFile();
                FileOutputStream stream = new FileOutputStream(file);
                bitmap1.compress(Bitmap.CompressFormat.PNG, 10, stream);
                stream.close();
                Toast.makeText(ctx, "Save Successfully" + path, Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(ctx, "Save Failed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Performs the same snapshot and write as DownloadImg. On success it broadcasts a media scan
     * for the file so gallery apps can list it, stores its Uri in the shared Utils.uri and opens
     * ShareFaceChanger.
     */
    protected void SaveImg() {
        flv.setDrawingCacheEnabled(true);
        Bitmap b = flv.getDrawingCache();
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + Utils.app_name);
        folder.mkdirs();
        File file = new File(folder, "animalface" + System.currentTimeMillis() + ".jpg");
        String path = file.getPath();
        if (file.exists()) {
            file.delete();
        } else {
            try {
                file.createNewFile();
                FileOutputStream stream = new FileOutputStream(file);
                b.compress(Bitmap.CompressFormat.PNG, 10, stream);
                stream.close();
                mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File f = new File(path);
                // The Uri is built from the path just written, so the scan and the shared Uri
                // refer to the same file.
                fileUri = Uri.fromFile(f);
                Utils.uri = fileUri;
                mediaScanIntent.setData(fileUri);
                Third.this.sendBroadcast(mediaScanIntent);
                startActivity(new Intent(getApplicationContext(), ShareFaceChanger.class));
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(ctx, "Save Failed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows a borderless dialog with a text field, a color button and a font grid. Tapping a font
     * adds the typed text as a sticker in that font and closes the dialog; with empty text it only
     * shows a toast and keeps the dialog open.
     */
    private void addtext() {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.text_tab_text_dialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        alertDialog.show();
        editAddText = (EditText) alertDialog.findViewById(R.id.edtText);
        bcolor = (ImageView) alertDialog.findViewById(R.id.bcolor);
        editAddText.setTextColor(textColor);
        GridView list = (GridView) alertDialog.findViewById(R.id.list);
        list.setAdapter(new ListAdapter(this, font));
        alertDialog.show();
        bcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.total_click++;
                loadAds();
                // The soft keyboard is hidden before the color picker opens.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                colorpicker();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                Utils.total_click++;
                loadAds();
                if (editAddText.getText().toString().equals("")) {
                    Toast.makeText(Third.this, "Add Text", Toast.LENGTH_SHORT).show();
                } else {
                    AddText(editAddText.getText().toString(), pos);
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens a color picker seeded with textColor. OK stores the picked color for the next sticker
     * and recolors the edit field, while cancel keeps the old color; both count toward the ad
     * counter.
     */
    protected void colorpicker() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(Third.this, textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                Utils.total_click++;
                loadAds();
                editAddText.setTextColor(color);
                textColor = color;
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                Utils.total_click++;
                loadAds();
            }
        });
        dialog.show();
    }

    /**
     * Draws the text at size 100 in the chosen font and textColor into a new bitmap, wraps it in a
     * PhotoShort123 and adds it to the sticker layer. If the font asset cannot be loaded, the
     * exception is swallowed and no sticker is added.
     */
    private void AddText(String text, int i) {
        try {
            Typeface tf = Typeface.createFromAsset(getAssets(), font[i]);
            Paint paint = new Paint();
            paint.setTextSize(100);
            paint.setTypeface(tf);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(textColor);
            // The baseline is the ascent rounded to the nearest pixel: for example, an ascent of
            // -92.6 gives (int)93.1 = 93, which puts the tops of the tallest glyphs at y 0.
            float baseline = (int) (-paint.ascent() + 0.5f);
            // Width is the measured text width rounded. Height is the baseline plus the descent
            // plus 50 spare pixels: for example, a baseline of 93 and a descent of 24.4 give
            // (int)167.4 = 167.
            Bitmap image = Bitmap.createBitmap((int) (paint.measureText(text) + 0.5f), (int) (baseline + paint.descent() + 50), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            canvas.drawText(text, 0, baseline, paint);
            textDrawable = new BitmapDrawable(getResources(), image);
            final PhotoShort123 photoView = new PhotoShort123(this);
            photoView.image.setImageDrawable(textDrawable);
            photosorter123.addView(photoView);
            // Ids come from count, so stickers get 0, 1, 2 in the order they are created; tatto_id
            // follows the newest sticker until another one is tapped.
            photoView.setId(count++);
            iv_array.add(photoView.image);
            tatto_id = photoView.getId();
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.total_click++;
                    loadAds();
                    tatto_id = view.getId();
                    disableall();
                }
            });
        } catch (Exception e) {}
    }

    /**
     * Guards against showing an ad that has not finished loading.
     */
    public void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Requests an interstitial only when the shared counter is exactly 5, then resets it. For
     * example, the fifth counted tap makes total_click 5, sends the request and restarts the count
     * at 0. The listener set in onCreate shows the ad when it arrives.
     */
    protected void loadAds() {
        if (Utils.total_click == 5) {
            Utils.total_click = 0;
            AdRequest adRequest1 = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest1);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, as well as when the active network is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Calls disableAll on every PhotoShort123 child of the sticker layer and skips any other kind
     * of child.
     */
    public void disableall() {
        for (int i = 0; i < photosorter123.getChildCount(); i++) {
            if (photosorter123.getChildAt(i) instanceof PhotoShort123) {
                ((PhotoShort123) photosorter123.getChildAt(i)).disableAll();
            }
        }
    }
    /**
     * Builds the filter previews off the UI thread. onPreExecute shows a progress dialog,
     * doInBackground fills arr_bitmap, and onPostExecute dismisses the dialog and shows the strip.
     */
    private class LongOperation extends AsyncTask<String, Void, String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params)
        {
            // Only an empty cache is filled, so a repeated run adds nothing. List order is the
            // strip order: the unfiltered original first, then twelve filtered copies of bitmap.
            if(arr_bitmap.size()==0)
            {
                arr_bitmap.add(bitmap);
                arr_bitmap.add(ImageFilter.applyMeanRemoval(bitmap));
                arr_bitmap.add(ImageFilter.createContrast(bitmap, 25.1));
                arr_bitmap.add(ImageFilter.createContrast(bitmap, 10));
                arr_bitmap.add(ImageFilter.createContrast(bitmap, 40));
                arr_bitmap.add(ImageFilter.doGreyscale(bitmap));
                arr_bitmap.add(ImageFilter.doBrightness(bitmap, 10));
                arr_bitmap.add(ImageProcessor.tintImage(bitmap, 45));
                arr_bitmap.add(ImageFilter.decreaseColorDepth(bitmap, 10));
                arr_bitmap.add(ImageFilter.smooth(bitmap, 10));
                arr_bitmap.add(ImageProcessor.applyFleaEffect(bitmap));
                arr_bitmap.add(ImageProcessor.applyBlackFilter(bitmap));
                arr_bitmap.add(ImageProcessor.applySnowEffect(bitmap));
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if(pd.isShowing())
                pd.dismiss();
            effectSelect();
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(Third.this);
            pd.setMessage("Loading...");
            pd.show();
        }
    }
    /**
     * Opens the effect panel and rebuilds the strip from arr_bitmap; removing the old rows first
     * stops repeated taps from duplicating them.
     */
    private void effectSelect() {
        lv_sub_effects.setVisibility(View.VISIBLE);
        lv_effect.removeAllViews();
        hsv_effect.setVisibility(View.VISIBLE);
        for(int i=0;i<arr_bitmap.size();i++)
        {
            row(arr_bitmap.get(i));
        }
    }

    /**
     * Adds one thumbnail row to the strip. Tapping it only swaps what ivMain shows and leaves the
     * source bitmap untouched, so picking one preview after another replaces the image rather than
     * stacking filters.
     */
    void row(final Bitmap bitmap)
    {
        View v = LayoutInflater.from(this).inflate(R.layout.row_image, null);
        try
        {
            ImageView img_row=(ImageView) v.findViewById(R.id.img_row);
            img_row.setImageBitmap(bitmap);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivMain.setImageBitmap(bitmap);
                }
            });
        }
        catch (Exception e)
        {

        }
        // The row is added to the strip even when filling its thumbnail failed.
        lv_effect.addView(v);
    }
}
