/*
 * Lets the user place animal-face stickers over the image held in Utils.bitmap, fade the selected
 * sticker, and pass the composed layout on to Third. Tapping a category in Galery_list decodes
 * that category's asset folder into bmp and lists it in hlv_sub_list. Tapping a sub item then adds
 * a PhotoShort123 to photosorter123 and records its image in iv_array. The handlers and the
 * opacity listener share count, tatto_id and iv_array, and rely on each sticker's view id
 * equalling its index in iv_array. Several buttons bump Utils.total_click and call loadAds, whose
 * interstitial request is shown by onAdLoaded as soon as it loads.
 */
package com.talravel.animalfacechanger;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FaceChangerActivity extends AppCompatActivity {
	ImageView ivMain, bcolor;
	LinearLayout lv_animalfaces, lv_opocity, lay_seek_opo;
	private InterstitialAd mInterstitialAd;
	LinearLayout lv_objects_item, lv_reset;
	RelativeLayout photosorter123, flv;
	LinearLayout lv_back,lv_home, lv_done, lv_cancel, lv_sb_cat_list;
	/**
	 * Bitmaps of the currently opened category, rebuilt on each category tap and indexed by sub
	 * list position when a sticker is placed.
	 */
	ArrayList<Bitmap> bmp;
	HorizontalListView Galery_list, hlv_sub_list;
	/**
	 * count is the next sticker id; it starts at 0 and rises by one per placed sticker, so it
	 * stays equal to iv_array's size.
	 */
	int cl = Color.parseColor("#16a3db"), count;
	Drawable dd;

	CheckBox cb;
	SeekBar sb_opo, seek_reverse;
	int valueAlpha = 255;
	Intent localIntent;
	Uri localUri;
	Context ctx;
	String val;
	/**
	 * One entry per placed sticker, in placement order; entry i belongs to the sticker whose id is
	 * i.
	 */
	ArrayList<ImageView> iv_array;
	ImageView iv_tatto;
	/**
	 * Index of the sticker the opacity bar acts on; it is set to each new sticker when placed and
	 * to a sticker when it is tapped.
	 */
	int tatto_id = 0;

	int value = 50;

	LinearLayout lv_adview;
	private AdView mAdView;
	Boolean isRev = false;
	EditText editAddText;
	private AssetManager assetManager;
	Bitmap save = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.second);
		ctx = this;

		ivMain = (ImageView) findViewById(R.id.ivfinal);
		lv_animalfaces = (LinearLayout) findViewById(R.id.lv_animal_faces);
		lv_opocity = (LinearLayout) findViewById(R.id.lv_opocity);
		lay_seek_opo=(LinearLayout) findViewById(R.id.lay_seek_opo);
		lv_home=(LinearLayout) findViewById(R.id.lvhome);
		sb_opo = (SeekBar) findViewById(R.id.skb_opacity);
		// Progress is set to max before the listener is attached, so this does not fire
		// onProgressChanged while iv_array is still empty.
		sb_opo.setProgress(sb_opo.getMax());
		sb_opo.setOnSeekBarChangeListener(OpacityChangeListener);
		lv_cancel = (LinearLayout) findViewById(R.id.lv_cancel);
		lv_sb_cat_list = (LinearLayout) findViewById(R.id.lv_sub_cate);
		lv_done = (LinearLayout) findViewById(R.id.lvdone);
		lv_back = (LinearLayout) findViewById(R.id.lv_back);
		lv_reset = (LinearLayout) findViewById(R.id.lvreset);
		flv = (RelativeLayout) findViewById(R.id.layoutContentsecond);
		lv_objects_item = (LinearLayout) findViewById(R.id.lv_objects_item);
		photosorter123 = (RelativeLayout) findViewById(R.id.photosortr123);

		Galery_list = (HorizontalListView) findViewById(R.id.hlvSimpleList);
		hlv_sub_list = (HorizontalListView) findViewById(R.id.hlvsubcatlist);

		iv_array = new ArrayList<ImageView>();

		assetManager = getAssets();

		lv_opocity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no sticker placed the opacity bar has nothing to act on, so only a toast is
				// shown.
				if (iv_array.isEmpty()) {
					Toast.makeText(FaceChangerActivity.this, "Select Face", Toast.LENGTH_LONG).show();
				} else {
					if (lay_seek_opo.getVisibility() == View.GONE) {
						lay_seek_opo.setVisibility(View.VISIBLE);
					} else {
						lay_seek_opo.setVisibility(View.GONE);
					}
				}
			}
		});

		Galery_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int categoryPosition, long id) {

				// Deselects every placed sticker before the sub list opens.
				disableall();

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// A 55 pixel bottom margin keeps the sticker area clear of the sub list; placing
				// or tapping a sticker sets it back to 0.
				params.setMargins(0, 0, 0, 55);
				photosorter123.setLayoutParams(params);

				// When the sub list is hidden it opens for this category; when already open, the
				// else branch hides it and reopens it the same way, so tapping another category
				// swaps its contents.
				if (lv_sb_cat_list.getVisibility() == View.GONE) {
					lv_sb_cat_list.setVisibility(View.VISIBLE);
					Animation slide_left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
					lv_sb_cat_list.startAnimation(slide_left);

					bmp = new ArrayList<Bitmap>();

					try {
						// Each file in the asset folder named by
						// Utils.sticker_name[categoryPosition] is decoded in listing order; an
						// IOException ends the loop and the list keeps only what was decoded
						// before it.
						String[] imgPath = assetManager.list(Utils.sticker_name[categoryPosition]);
						for (int i = 0; i < imgPath.length; i++) {
							InputStream is = assetManager.open(Utils.sticker_name[categoryPosition] + "/" + imgPath[i]);
							Bitmap bitmap = BitmapFactory.decodeStream(is);
							is.close();
							bmp.add(bitmap);
						}
					} catch (IOException e1) {

					}

					Log.d("bmp", "" + bmp.size());
					hlv_sub_list.setAdapter(new ImageAdapter3(ctx, bmp));
					hlv_sub_list.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							params.setMargins(0, 0, 0, 0);
							photosorter123.setLayoutParams(params);

							lv_sb_cat_list.setVisibility(View.GONE);
							if (photosorter123.getVisibility() == View.GONE) {
								photosorter123.setVisibility(View.VISIBLE);
							}

							// After ca is constructed, the static PhotoShort123.image gets the
							// chosen bitmap and is stored in iv_array; ca gets id count, so the
							// third sticker placed gets id 2 and its image sits at iv_array index
							// 2.
							PhotoShort123 ca = new PhotoShort123(FaceChangerActivity.this);
							PhotoShort123.image.setImageBitmap(bmp.get(position));
							photosorter123.addView(ca);
							ca.setId(count++);
							tatto_id = ca.getId();
							iv_array.add(PhotoShort123.image);

							// Tapping a placed sticker makes it the opacity target and closes the
							// sub list.
							ca.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
									params.setMargins(0, 0, 0, 0);
									photosorter123.setLayoutParams(params);

									tatto_id = v.getId();
									disableall();
									lv_sb_cat_list.setVisibility(View.GONE);

								}
							});

						}
					});

				} else {
					// The list is hidden first so the GONE check below passes and the chosen
					// category is loaded afresh.
					lv_sb_cat_list.setVisibility(View.GONE);
					disableall();

					FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					params1.setMargins(0, 0, 0, 55);
					photosorter123.setLayoutParams(params1);

					if (lv_sb_cat_list.getVisibility() == View.GONE) {
						lv_sb_cat_list.setVisibility(View.VISIBLE);
						Animation slide_left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
						lv_sb_cat_list.startAnimation(slide_left);

						bmp = new ArrayList<Bitmap>();

						try {
							String[] imgPath = assetManager.list(Utils.sticker_name[categoryPosition]);
							for (int i = 0; i < imgPath.length; i++) {
								InputStream is = assetManager.open(Utils.sticker_name[categoryPosition] + "/" + imgPath[i]);
								Bitmap bitmap = BitmapFactory.decodeStream(is);
								is.close();
								bmp.add(bitmap);
							}
						} catch (IOException e1) {

						}

						Log.d("bmp", "" + bmp.size());
						hlv_sub_list.setAdapter(new ImageAdapter3(ctx, bmp));
						hlv_sub_list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
								params.setMargins(0, 0, 0, 0);
								photosorter123.setLayoutParams(params);

								lv_sb_cat_list.setVisibility(View.GONE);
								if (photosorter123.getVisibility() == View.GONE) {
									photosorter123.setVisibility(View.VISIBLE);
								}

								// Same placement as in the first branch: the bitmap at the tapped
								// position goes to the new sticker, whose id matches its iv_array
								// index.
								PhotoShort123 ca = new PhotoShort123(FaceChangerActivity.this);
								PhotoShort123.image.setImageBitmap(bmp.get(position));
								photosorter123.addView(ca);
								ca.setId(count++);
								tatto_id = ca.getId();
								iv_array.add(PhotoShort123.image);

								ca.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
										params.setMargins(0, 0, 0, 0);
										photosorter123.setLayoutParams(params);

										tatto_id = v.getId();
										disableall();
										lv_sb_cat_list.setVisibility(View.GONE);
									}
								});

							}
						});

					}
				}
			}
		});

		lv_adview = (LinearLayout) findViewById(R.id.lv_adview);
		// The banner is loaded only when a connected network is reported; otherwise lv_adview
		// keeps the visibility set by the layout.
		if (isNetworkAvailable()) {
			lv_adview.setVisibility(View.VISIBLE);
			mAdView = (AdView) findViewById(R.id.adView);

			// The emulator is registered as a test device for this banner request.
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			mAdView.loadAd(adRequest);
		}

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id));

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("", "Ad Load");
				// The interstitial is shown as soon as a requested ad finishes loading, so each
				// request made by loadAds leads straight to a display.
				displayInterstitial();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("", "Ad fail");
			}
		});

		lv_reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Removes every sticker view; together with clearing iv_array and count below, the
				// next sticker starts again at id 0.
				photosorter123.removeAllViews();
				lay_seek_opo.setVisibility(View.GONE);
				iv_array.clear();
				// sticker ids index iv_array, so they restart with it
				count = 0;

			}
		});

		lv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back, home, done, the faces button and cancel each count one click toward the
				// interstitial threshold in loadAds.
				Utils.total_click++;
				loadAds();
				finish();
				overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
			}
		});

		lv_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.total_click++;
				loadAds();
				Intent ii=new Intent(getApplicationContext(),MainActivity.class);
				// NEW_TASK together with CLEAR_TASK clears the current task, so MainActivity
				// starts as its only activity.
				ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(ii);
				overridePendingTransition(R.anim.slid_in, R.anim.slid_out);
			}
		});

		lv_done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.total_click++;
				loadAds();
				// Stickers are deselected and the sub list and opacity bar hidden before SaveImg
				// captures the layout.
				disableall();
				lv_sb_cat_list.setVisibility(View.GONE);
				lay_seek_opo.setVisibility(View.GONE);
				SaveImg();
			}
		});

		lv_animalfaces.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.total_click++;
				loadAds();
				Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
				lv_objects_item.setVisibility(View.VISIBLE);
				lv_objects_item.startAnimation(slide_up);
				lay_seek_opo.setVisibility(View.GONE);
				// Fills Galery_list with the category adapter each time the panel opens.
				add_designformenu();
			}
		});

		lv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.total_click++;
				loadAds();

				Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
				lv_objects_item.setVisibility(View.GONE);
				lv_objects_item.startAnimation(slide_down);

				lv_sb_cat_list.setVisibility(View.GONE);
				disableall();
			}
		});

		try {
			// Utils.bitmap is shown as the base image; when it is null only a toast appears and
			// ivMain keeps what the layout gave it.
			if (Utils.bitmap != null) {
				ivMain.setImageBitmap(Utils.bitmap);
			} else {
				Toast.makeText(getApplicationContext(), "Image Not Loaded", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.i("Exception", e.getMessage().toString());
		}

		ivMain.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so touching the image just
				// deselects the stickers.
				disableall();
				return false;
			}
		});

	}

	protected void SaveImg() {

		// Renders flv into its drawing cache to get one bitmap of everything it contains.
		flv.setDrawingCacheEnabled(true);
		flv.buildDrawingCache();
		Bitmap b1 = flv.getDrawingCache();
		// The cache bitmap is copied to an immutable ARGB_8888 bitmap so Utils.second_bitmap stays
		// usable after destroyDrawingCache runs at the end; Third is started to use it.
		Utils.second_bitmap = b1.copy(Config.ARGB_8888, false);

		startActivity(new Intent(getApplicationContext(), Third.class));
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
		flv.destroyDrawingCache();
	}

	private void add_designformenu() {

		Galery_list.setAdapter(new ImageAdapter2(this));
	}

	private OnSeekBarChangeListener OpacityChangeListener = new OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// Float division maps progress to an alpha between 0 and 1; with a max of 100,
			// progress 40 gives 0.4, whereas integer division would give 0 for every value below
			// max.
			float alpha = (float) progress / seekBar.getMax();
			// tatto_id works as an index into iv_array because ids come from count in placement
			// order.
			iv_tatto = iv_array.get(tatto_id);

			iv_tatto.setAlpha(alpha);

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}};

		public void displayInterstitial() {
			// Nothing is shown if the ad has not finished loading.
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
		}

		// requests an interstitial on every fifth counted click
		protected void loadAds() {
			// Equality is enough here because each counted click calls this right after
			// incrementing; the reset starts the next run of five.
			if (Utils.total_click == 5) {
				Utils.total_click = 0;
				AdRequest adRequest1 = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest1);
			}
		}

		private boolean isNetworkAvailable() {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active, which counts as
			// offline.
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}

		public void disableall() {

			// Only PhotoShort123 children are told to disableAll; other child views are skipped.
			for (int i = 0; i < photosorter123.getChildCount(); i++) {

				if (photosorter123.getChildAt(i) instanceof PhotoShort123) {

					((PhotoShort123) photosorter123.getChildAt(i)).disableAll();

				}

			}

		}
	}
