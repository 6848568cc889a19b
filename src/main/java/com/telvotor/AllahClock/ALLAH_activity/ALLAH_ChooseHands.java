/*
 * Lets the user pick a clock hands style from a horizontal list and previews the clock as photo,
 * ticks and hands layered into one bitmap. Taps go from HandsTouchListener to HandsClickListener,
 * then through selectHands to saveHandSelection, which stores a 1-based number in the
 * "previewHands" preferences and rebuilds the preview. refreshPreview also reads the tick choice
 * written by ALLAH_ChooseClockTicks, the background number, the photo paths and the static filter
 * value of ALLAH_ChooseBackground. The done button shows a loaded interstitial before closing, and
 * the AdMob banner follows the activity lifecycle.
 */
package com.telvotor.AllahClock.ALLAH_activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerView;
import com.appnext.core.callbacks.OnAdClosed;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.telvotor.AllahClock.DefaultBackground;
import com.telvotor.AllahClock.HandsAdapter;
import com.telvotor.AllahClock.ImageFilter;
import com.telvotor.AllahClock.R;

public class ALLAH_ChooseHands extends Activity {

    /**
     * Composite built by refreshPreview; it stays unrecycled because previewHandsView displays it.
     */
    public Bitmap previewBitmap;
    /**
     * previewHandsView shows the composite, and imgHands shows the background, filtered or not.
     */
    public ImageView previewHandsView, imgHands;
    public RelativeLayout adContainer;

    /**
     * This Appnext banner is made visible only after the AdMob adView fails to load.
     */
    public BannerView banner;
    public AdView adView;
    /**
     * Stays null until the AdMob load callback supplies an ad and is reset to null on a failed
     * load; the done button checks it before showing.
     */
    public InterstitialAd interstitialAd;


    public RecyclerView recyclerChooseHands;
    public HandsAdapter handsAdapter;
    public ImageView iv_done;
    /**
     * Reference index for the shifted selection used when "ADH" is "1"; nothing in this class
     * changes it from 0.
     */
    public int position = 0;

    /**
     * Background numbers 1 to 10 map to indexes 0 to 9, so a stored "4" selects watch_bg_4.
     */
    public int[] backgroundDrawables =
            {
                    R.drawable.watch_bg_1,R.drawable.watch_bg_2, R.drawable.watch_bg_3, R.drawable.watch_bg_4,
                    R.drawable.watch_bg_5,R.drawable.watch_bg_6, R.drawable.watch_bg_7, R.drawable.watch_bg_8,
                    R.drawable.watch_bg_9, R.drawable.watch_bg_10
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allah_activity_choose_hands);

        adContainer = findViewById(R.id.linerdata);
        banner = findViewById(R.id.banner);
        adView = findViewById(R.id.adView);
        // A single network check at creation decides whether the ad area is shown and a banner is
        // requested.
        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);
            AdRequest adRequest =
                    new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Log.println(Log.ASSERT, "onAdClosed", "onAdClosed");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.println(Log.ASSERT, "onAdFailedToLoad", "onAdFailedToLoad" + loadAdError.toString() + "/ /" + loadAdError.getMessage());
                    // On an AdMob failure the view is hidden and an Appnext banner is loaded in
                    // the same container.
                    ALLAH_ChooseHands.getAdView(ALLAH_ChooseHands.this).setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                    banner.loadAd(new BannerAdRequest());

                }

                @Override
                public void onAdClicked() {
                    Log.println(Log.ASSERT, "onAdClicked", "onAdClicked");
                }

                @Override
                public void onAdLoaded() {
                    Log.println(Log.ASSERT, "onadloaded", "onadloded");
                }

                @Override
                public void onAdOpened() {
                    Log.println(Log.ASSERT, "onAdOpened", "onAdOpened");
                }
            });
        } else {
            adContainer.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }


        // Loads both interstitials before the done listener exists, so appnextInterstitial is
        // non-null whenever done is tapped.
        loadInterstitialAd();

        imgHands = findViewById(R.id.imghands);
        // Resets "ADH" in the "native" preferences to "0" on each opening; HandsClickListener
        // reads it on every tap.
        SharedPreferences preferencesadh = getSharedPreferences("native",MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencesadh.edit();
        editor.putString("ADH", "0");
        editor.apply();


        handsAdapter = new HandsAdapter(this);
        recyclerChooseHands = findViewById(R.id.recyclerChooseHands);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false);
        recyclerChooseHands.setLayoutManager(mLayoutManager);
        recyclerChooseHands.setAdapter(handsAdapter);
        // Taps are resolved to adapter positions and handed to HandsClickListener, which saves the
        // selection.
        recyclerChooseHands.addOnItemTouchListener(
                new HandsTouchListener(
                        getApplicationContext(),
                        recyclerChooseHands,
                        new HandsClickListener(this)));

        previewHandsView = findViewById(R.id.imgPreviewHands);

        iv_done=findViewById(R.id.iv_done);
        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The AdMob interstitial is tried first, then Appnext; the screen closes at once
                // only when neither is loaded. In the ad branches, closing waits for the ad's
                // dismiss or close callback.
                if (interstitialAd != null) {
                    interstitialAd.show(ALLAH_ChooseHands.this);
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Requests fresh interstitials on dismiss; interstitialAd is replaced
                            // only if the new AdMob load succeeds.
                            reloadInterstitialAd(ALLAH_ChooseHands.this);
                            onBackPressed();

                        }
                    });
                } else if (appnextInterstitial.isAdLoaded()) {

                    appnextInterstitial.showAd();
                    appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                        @Override
                        public void onAdClosed() {
                            onBackPressed();
                        }
                    });
                } else {
                    onBackPressed();
                }
            }

        });

            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Runs last, after previewHandsView and imgHands are bound, since refreshPreview writes to
        // both.
        refreshPreview();
    }

    /**
     * Static entry used by HandsClickListener; it forwards to saveHandSelection.
     */
    public static void selectHands(ALLAH_ChooseHands allah_chooseHands, int position) {
        allah_chooseHands.saveHandSelection( position);
    }
    /**
     * Static entry through which the dismiss callback requests new interstitials.
     */
    public static void reloadInterstitialAd(ALLAH_ChooseHands allah_chooseHands) {
        allah_chooseHands.loadInterstitialAd();
    }


    /**
     * Stores position + 1, so adapter position 2 becomes "3" and resolves to hands_3_custom. apply
     * updates the in-memory preferences at once, so refreshPreview sees the new number before the
     * adapter highlight moves.
     */
    public final void saveHandSelection( int position) {
        getSharedPreferences("previewHands", MODE_PRIVATE)
                .edit()
                .putString("allah_hands", String.valueOf(position + 1))
                .apply();
        refreshPreview();
        handsAdapter.setSelectedPosition(position);
    }

    /**
     * Rebuilds the background view and the composite preview from stored state. Exceptions outside
     * the small try blocks are not caught here; on taps they reach the try blocks in
     * HandsClickListener.
     */
    public final void refreshPreview() {
        String imagePath;
        // A filterPosition other than -1 selects the filtered photo path. A stored "noImage", no
        // value at all, or a photo that cannot be decoded falls back to first_image.
        if (getSharedPreferences("MY_PREF", MODE_PRIVATE)
                .getInt("filterPosition", -1) !=-1) {
            // getString throws ClassCastException if the key holds a non-string value; the catch
            // then leaves imagePath null.
            try {
                imagePath = getSharedPreferences("MY_PREF", MODE_PRIVATE)
                        .getString("myImageFilter", "noImage");
            } catch (Exception e) {
                e.printStackTrace();
                imagePath = null;
            }
        } else {
            try {
                imagePath = getSharedPreferences("MY_PREF", MODE_PRIVATE)
                        .getString("myImage", "noImage");
            } catch (Exception e) {
                e.printStackTrace();
                imagePath = null;
            }
        }
        Bitmap cBitmap;
        if (imagePath.equals("noImage")) {
            try {
                cBitmap = BitmapFactory.decodeResource(
                        getResources(),
                        R.drawable.first_image);
            } catch (Exception e) {
                e.printStackTrace();
                cBitmap = null;
            }
        } else {
            try {
                cBitmap = BitmapFactory.decodeFile(imagePath);
            } catch (Exception e) {
                e.printStackTrace();
                cBitmap = null;
            }
        }
        // Covers a stored path that no longer decodes, since decodeFile returns null rather than
        // throwing for an unreadable file.
        if (cBitmap == null) {
            cBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.first_image);
        }

        // BG defaults to "2" when none is stored; the same number drives both the array lookup and
        // the name-based lookup below.
        int backgroundNumber = Integer.parseInt(
                getSharedPreferences("previewBG", MODE_PRIVATE).getString("BG", "2"));

        int index = backgroundNumber - 1;

        Bitmap bitmap;
        // Numbers above 10 use DefaultBackground.bitmap, which is supplied outside this class.
        // Numbers 1 to 10 index the array, and 0 or less throws ArrayIndexOutOfBoundsException.
        if (backgroundNumber > 10) {
            // exceeds regular backgrounds list
            bitmap = DefaultBackground.bitmap;
        } else {
            bitmap = BitmapFactory.decodeResource(
                    getResources(),
                    backgroundDrawables[index]);
    }
        // A nonzero static filter value from ALLAH_ChooseBackground is applied to the background
        // before display; 0 shows it unfiltered.
        int filterValue = ALLAH_ChooseBackground.filterValue;
        if (filterValue != 0) {

            Bitmap filterBitmap = applyFilter(bitmap, filterValue);

            imgHands.setImageBitmap(filterBitmap);

        } else {
            imgHands.setImageBitmap(bitmap);
        }



        // The tick choice comes from ALLAH_ChooseClockTicks.saveTickSelection and the hands choice
        // from saveHandSelection; both default to "1".
        int selectedTicksNum = Integer.parseInt(
                getSharedPreferences("previewTicks", MODE_PRIVATE).getString("allah_ticks", "1"));
        int selectedHandsNum = Integer.parseInt(
                getSharedPreferences("previewHands", MODE_PRIVATE).getString("allah_hands", "1"));

        int bgResID =
                this.getResources().getIdentifier(
                        "watch_bg_" + backgroundNumber, "drawable", getPackageName());
        BitmapFactory.decodeResource(this.getResources(), bgResID);

        // Drawables are resolved by name: ticks 2 and hands 3 give ticks_c2 and hands_3_custom.
        // getIdentifier returns 0 when no drawable has that name.
        int tickResID = this.getResources().getIdentifier(
                "ticks_c" + selectedTicksNum, "drawable", getPackageName());
        Bitmap ticks = BitmapFactory.decodeResource(this.getResources(), tickResID);

        int handsResID = this.getResources().getIdentifier(
                "hands_" + selectedHandsNum + "_custom", "drawable", getPackageName());
        Bitmap hands = BitmapFactory.decodeResource(this.getResources(), handsResID);

        // The photo is stretched to the ticks image size, which also sets the preview size, so the
        // three layers align at 0,0.
        cBitmap = Bitmap.createScaledBitmap(cBitmap, ticks.getWidth(), ticks.getHeight(), true);

        // Unlike the ticks screen, the preview config follows the ticks bitmap here, not the
        // background.
        previewBitmap = Bitmap.createBitmap(ticks.getWidth(), ticks.getHeight(), ticks.getConfig());
        Canvas canvas = new Canvas(previewBitmap);
        // Draw order sets the stacking: the photo at the bottom, then ticks, then hands on top.
        canvas.drawBitmap(cBitmap, new Matrix(), null);
        canvas.drawBitmap(ticks, new Matrix(), null);
        canvas.drawBitmap(hands, new Matrix(), null);
        previewHandsView.setImageBitmap(previewBitmap);

        // The three inputs are recycled once their pixels are copied into previewBitmap; the
        // background bitmap stays alive for imgHands.
        cBitmap.recycle();
        ticks.recycle();
        hands.recycle();
    }


    public Bitmap applyFilter(Bitmap src, int filterNum) {
        return ImageFilter.apply(src, filterNum);
    }


    /**
     * Returns true when the active network is connected or connecting; a null active network gives
     * false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Each call starts a new AdMob load and replaces appnextInterstitial with a fresh Appnext
     * instance that begins loading.
     */
    public final void loadInterstitialAd() {
        AdRequest adRequest =
                new AdRequest.Builder().build();


        InterstitialAd.load(
                this, getString(R.string.interstitial_full_screen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The interstitialAd reference will be null until an ad is loaded.
                        interstitialAd = ad;
                        Log.i("TAG", "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("TAG", loadAdError.getMessage());
                        interstitialAd = null;
                    }
                });

        appnextInterstitial = new Interstitial(this, getString(R.string.placement_id_appnext));
        appnextInterstitial.loadAd();
    }


    @Override
    public void onBackPressed() {
        // Closes the activity; every exit from this screen, including the interstitial close
        // callbacks, goes through here.
        finish();
        super.onBackPressed();
    }

    /**
     * Static accessor through which the anonymous AdListener reaches the AdMob view.
     */
    public static AdView getAdView(ALLAH_ChooseHands allah_chooseHands) {
        return allah_chooseHands.adView;
    }


    @Override
    public void onDestroy() {
        // Releases the AdMob banner before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        if (adView != null) {
            // The banner is paused before the superclass call; onResume resumes it after.
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

    }


    /**
     * Turns touches into item taps and long presses by feeding each event over a child to the
     * gesture detector. A completed single tap reports that child's adapter position, and the
     * RecyclerView keeps its own scrolling because nothing is intercepted.
     */
    public static class HandsTouchListener implements RecyclerView.OnItemTouchListener {
        public GestureDetector gestureDetector;
        public HandsItemListener listener;

        public HandsTouchListener(Context context,
                                  final RecyclerView recyclerView,
                                  final HandsItemListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector report true on the up event of a single
                    // tap, which onInterceptTouchEvent uses as its tap signal.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        // Listener errors are printed and swallowed, so a failing handler does not
                        // escape the RecyclerView's touch dispatch.
                        try {
                            listener.onItemLongClick(child,
                                    recyclerView.getChildAdapterPosition(child));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of short-circuit evaluation, the detector only sees events that land on a
            // child while a listener is set.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                try {
                    listener.onItemClick(child, rv.getChildAdapterPosition(child));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // Returning false leaves the gesture with the RecyclerView, so this listener's
            // onTouchEvent is not called for these events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Callback contract for item taps and long presses, keyed by adapter position.
     */
    public interface HandsItemListener {
        void onItemClick(View view, int position) ;
        void onItemLongClick(View view, int position);
    }
    /**
     * Created in loadInterstitialAd, which onCreate calls before the done button can be tapped.
     */
    public Interstitial appnextInterstitial;

    /**
     * Holds the activity explicitly and reads its preferences and position field through that
     * reference.
     */
    public class HandsClickListener implements HandsItemListener {
        public final ALLAH_ChooseHands activity;

        public HandsClickListener(ALLAH_ChooseHands allah_chooseHands) {
            this.activity = allah_chooseHands;
        }

        @Override
        public void onItemClick(View view, int position) {
            // When "ADH" is not "1", the tapped position is saved unchanged. When it is "1",
            // tapping the stored position does nothing, earlier items keep their index, and later
            // ones move down by one: with position 0, tapping item 4 saves 3, stored as "4".
            if (Integer.parseInt(
                    activity.getSharedPreferences("native", MODE_PRIVATE).getString("ADH", "0")) != 1) {
                try {
                    selectHands(activity, position);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (position != activity.position) {
                    try {
                        Log.e("TAG", position + " HANDS");
                        if (position < activity.position) {
                            try {
                                selectHands(activity, position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                selectHands(activity, position - 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    }
}
