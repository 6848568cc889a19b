/*
 * Lets the user pick a clock tick style from a horizontal list and shows a live preview of the
 * clock built from layered bitmaps. A tap flows from ClockTicksTouchListener to TickClickListener,
 * then through selectTick to saveTickSelection. saveTickSelection stores the choice as a 1-based
 * number in the "previewTicks" preferences and rebuilds the preview. refreshPreview combines that
 * number with the photo, background and hands choices from other preference files and with the
 * static filter value of ALLAH_ChooseBackground. Ad views are loaded in onCreate and are paused,
 * resumed and destroyed along with the activity.
 */
package com.telvotor.AllahClock.ALLAH_activity;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.telvotor.AllahClock.DefaultBackground;
import com.telvotor.AllahClock.ImageFilter;
import com.telvotor.AllahClock.R;
import com.telvotor.AllahClock.TicksAdapter;

public class ALLAH_ChooseClockTicks extends AppCompatActivity {

    /**
     * Composite of photo, ticks and hands, rebuilt by each refreshPreview call; it is the one
     * bitmap of that pass left unrecycled because previewTicksView displays it.
     */
    public Bitmap previewBitmap;
    public ImageView previewTicksView;
    /**
     * Shows the chosen background, filtered when ALLAH_ChooseBackground.filterValue is nonzero; it
     * is separate from the composite preview.
     */
    public ImageView imgTicks;
    public RecyclerView recyclerChooseTicks;
    public TicksAdapter ticksAdapter;

    /**
     * Reference index for the shifted selection used when the "ADT" flag is "1"; nothing in this
     * class changes it from 0.
     */
    public int position = 0;


    /**
     * Holds the ad views; it is shown only when a network was reported at creation time.
     */
    public RelativeLayout adContainer;
    public ImageView iv_done;

    /**
     * adView is the AdMob banner tried first; this Appnext banner is made visible in its place
     * only after the AdMob load fails.
     */
    public BannerView banner;
    public AdView adView;

    /**
     * Stays null until the AdMob load callback delivers an ad, and is reset to null on a failed
     * load.
     */
    public InterstitialAd interstitialAd;

    public Interstitial interstitial;

    /**
     * Background numbers 1 to 10 map to indexes 0 to 9 here, because refreshPreview uses index =
     * number - 1, so a stored "3" picks watch_bg_3.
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
        setContentView(R.layout.allah_activity_choose_clock_ticks);

        adContainer = findViewById(R.id.linerdata);
        banner = findViewById(R.id.banner);
        adView = findViewById(R.id.adView);
        // The network is checked once at creation; without it the whole ad area is hidden and no
        // banner request is made.
        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);
            //load Ads
            AdRequest adRequest =
                    new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // Only the failure callback changes anything; the other callbacks just log.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Log.println(Log.ASSERT, "onAdClosed", "onAdClosed");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.println(Log.ASSERT, "onAdFailedToLoad", "onAdFailedToLoad" + loadAdError.toString() + "/ /" + loadAdError.getMessage());
                    // Hides the AdMob view and loads the Appnext banner in the same container as a
                    // fallback.
                    ALLAH_ChooseClockTicks.getAdView(ALLAH_ChooseClockTicks.this).setVisibility(View.GONE);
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
        // Runs whether or not a network was found; a failed load only leaves interstitialAd null.
        loadInterstitialAd();

        getSupportActionBar().hide();
        imgTicks = findViewById(R.id.imgticks);
        // Resets the "ADT" flag in the "native" preferences to "0" each time the screen opens;
        // TickClickListener reads it on every tap to choose between direct and shifted selection.
        SharedPreferences preferencesadt = getSharedPreferences("native", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencesadt.edit();
        editor.putString("ADT", "0");
        editor.apply();

        ticksAdapter = new TicksAdapter(this);
        recyclerChooseTicks = findViewById(R.id.recyclerChooseTicks);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false);
        recyclerChooseTicks.setLayoutManager(mLayoutManager);
        recyclerChooseTicks.setAdapter(ticksAdapter);
        // Taps are resolved to the adapter position of the child under the finger and handed to
        // TickClickListener, which saves the selection.
        recyclerChooseTicks.addOnItemTouchListener(
                new ClockTicksTouchListener(
                        getApplicationContext(),
                        recyclerChooseTicks,
                        new TickClickListener()));




        previewTicksView = findViewById(R.id.imgPreviewTicks);
        iv_done=findViewById(R.id.iv_done);

        // Done and back both go through onBackPressed and close the screen; each tap has already
        // saved its selection, so nothing is written here.
        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Runs after imgTicks and previewTicksView are bound, since refreshPreview writes to both,
        // so the stored tick choice (default "1") is shown on entry.
        refreshPreview();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Static entry used by TickClickListener; it only forwards to saveTickSelection.
     */
    public static void selectTick(ALLAH_ChooseClockTicks allah_chooseClockTicks, int position) {

        allah_chooseClockTicks.saveTickSelection(position);
    }

    /**
     * Stores position + 1, so adapter position 0 becomes "1" and later resolves to drawable
     * ticks_c1. apply updates the in-memory preferences at once, so refreshPreview reads the new
     * number before the adapter highlight moves.
     */
    public final void saveTickSelection(int position) {
        getSharedPreferences("previewTicks", MODE_PRIVATE)
                .edit()
                .putString("allah_ticks", String.valueOf(position + 1))
                .apply();
        refreshPreview();
        ticksAdapter.setSelectedPosition(position);
    }

    /**
     * Rebuilds both images from stored state: the background view and the composite preview. Any
     * exception or OutOfMemoryError during the pass shows a toast and finishes the activity.
     */
    public final void refreshPreview() {

        try {
            Bitmap cBitmap;
            // A filterPosition other than -1 means the filtered photo path is used instead of the
            // plain one. A stored "noImage", no value at all, or a photo that cannot be decoded
            // falls back to first_image.
            if (getSharedPreferences("MY_PREF", MODE_PRIVATE)
                    .getInt("filterPosition", -1) !=-1) {
                String myImageFilter = getSharedPreferences("MY_PREF", MODE_PRIVATE)
                        .getString("myImageFilter", "noImage");
                if (myImageFilter.equals("noImage")) {
                    cBitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.first_image);
                } else {
                    cBitmap = BitmapFactory.decodeFile(myImageFilter);

                }
            } else {
                String mySavedImage = getSharedPreferences("MY_PREF", MODE_PRIVATE)
                        .getString("myImage", "noImage");
                if (mySavedImage.equals("noImage")) {
                    cBitmap = BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.first_image);
                } else {
                    cBitmap = BitmapFactory.decodeFile(mySavedImage);

                }
            }
            if (cBitmap == null) {
                cBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.first_image);
            }



            // Stored values are parsed as ints; a non-numeric value throws NumberFormatException,
            // which the catch below turns into a toast and a closed screen.
            int selectedTicksNum = Integer.parseInt(
                    getSharedPreferences("previewTicks", MODE_PRIVATE).getString("allah_ticks", "1"));
            int backgroundNumber = Integer.parseInt(
                    getSharedPreferences("previewBG", MODE_PRIVATE).getString("BG", "2"));

            int index = backgroundNumber - 1;
            Log.e("data", String.valueOf(backgroundNumber));
            // DefaultBackground.bitmap is supplied outside this class. A stored 0 or less gives an
            // index below 0, which throws and reaches the catch.
            if (backgroundNumber > 10) {
                // exceeds regular backgrounds list
                bitmap = DefaultBackground.bitmap;
            } else {
                bitmap = BitmapFactory.decodeResource(
                        getResources(),
                        backgroundDrawables[index]);

                }
                // The filter value is read from a static field of ALLAH_ChooseBackground; 0 means
                // no filter, and any other value is passed to ImageFilter.apply with the
                // background.
                int filterValue = ALLAH_ChooseBackground.filterValue;
                if (filterValue != 0) {

                    Bitmap filterBitmap = applyFilter(bitmap, filterValue);

                    imgTicks.setImageBitmap(filterBitmap);

                } else {
                    imgTicks.setImageBitmap(bitmap);
                }
                int selectedBgNum = Integer.parseInt(
                        getSharedPreferences("previewBG", MODE_PRIVATE).getString("BG", "1"));
                // The hands choice comes from the preferences that
                // ALLAH_ChooseHands.saveHandSelection writes, with "1" when none is stored.
                int selectedHandsNum = Integer.parseInt(
                        getSharedPreferences("previewHands", MODE_PRIVATE).getString("allah_hands", "1"));


                int bgResID =
                        getResources().getIdentifier(
                                "watch_bg_" + selectedBgNum, "drawable", getPackageName());
                Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), bgResID);


                // Tick and hand drawables are looked up by name, so a selection of 2 resolves to
                // ticks_c2 and hands_2_custom. getIdentifier returns 0 for an unknown name.
                int tickResID = getResources().getIdentifier(
                        "ticks_c" + selectedTicksNum, "drawable", getPackageName());
                Bitmap ticks = BitmapFactory.decodeResource(getResources(), tickResID);


                int handsResID = getResources().getIdentifier(
                        "hands_" + selectedHandsNum + "_custom", "drawable", getPackageName());
                Bitmap hands = BitmapFactory.decodeResource(getResources(), handsResID);

                // The photo is stretched to the tick image's size, which also sets the preview
                // size, so all three layers line up at the origin. If ticks failed to decode it is
                // null, getWidth throws, and the catch closes the screen.
                cBitmap = Bitmap.createScaledBitmap(cBitmap, ticks.getWidth(),
                        ticks.getHeight(), true);

                // The preview takes the background bitmap's config, so bitmap must be non-null at
                // this point.
                previewBitmap =
                        Bitmap.createBitmap(
                                ticks.getWidth(), ticks.getHeight(), bitmap.getConfig());
                Canvas canvas = new Canvas(previewBitmap);


                // Draw order sets the stacking: the photo at the bottom, ticks over it and hands
                // on top, each drawn with an identity matrix at 0,0.
                canvas.drawBitmap(cBitmap, new Matrix(), null);
                canvas.drawBitmap(ticks, new Matrix(), null);
                canvas.drawBitmap(hands, new Matrix(), null);
                previewTicksView.setImageBitmap(previewBitmap);


                // The intermediate bitmaps are recycled once their pixels are copied into
                // previewBitmap; previewBitmap and the background stay alive for the views.
                if (bgBitmap != null) {
                    bgBitmap.recycle();
                }
                if (cBitmap != null) {
                    cBitmap.recycle();
                }
                ticks.recycle();
                if (hands != null) {
                    hands.recycle();
                }
            } catch(Exception e){
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT)
                        .show();finish();
            } catch(
            OutOfMemoryError e){
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT)
                        .show();finish();
            }
        }
    /**
     * Holds the background chosen by the latest refreshPreview. imgTicks shows it when no filter
     * applies, so it is not recycled.
     */
    public Bitmap bitmap;

    public Bitmap applyFilter(Bitmap src, int filterNum) {
        return ImageFilter.apply(src, filterNum);
    }

    /**
     * Returns true when the active network is connected or connecting; getActiveNetworkInfo
     * returns null when there is no active network, which gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Requests an AdMob interstitial asynchronously and creates and loads an Appnext interstitial.
     * interstitialAd is set only in the success callback.
     */
    public final void loadInterstitialAd() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // Load an ad.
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

        interstitial = new Interstitial(this, getString(R.string.placement_id_appnext));
        interstitial.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Static accessor through which the anonymous AdListener reaches the AdMob view.
     */
    public static AdView getAdView(ALLAH_ChooseClockTicks allah_chooseClockTicks) {
        return allah_chooseClockTicks.adView;
    }


    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the AdMob banner before the activity is torn down.
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        if (adView != null) {
            // The banner is paused before the superclass call; onResume mirrors this by resuming
            // after it.
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

    }

    /**
     * Turns raw touches into item taps. Each event over a child is fed to the gesture detector,
     * and a completed single tap reports that child's adapter position. It never intercepts, so
     * the RecyclerView keeps scrolling normally.
     */
    public static class ClockTicksTouchListener implements RecyclerView.OnItemTouchListener {
        public GestureDetector gestureDetector;
        public ClockItemListener listener;

        public ClockTicksTouchListener(Context context,
                                       final RecyclerView recyclerView,
                                       final ClockItemListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent return true on the up
                    // event of a single tap, which onInterceptTouchEvent uses as its tap signal.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press reports the child under the press; TickClickListener's handler
                    // for it is empty.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child,
                                recyclerView.getChildAdapterPosition(child));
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
                listener.onItemClick(child, rv.getChildAdapterPosition(child));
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
    public interface ClockItemListener {
        void onItemClick(View view,
                         int position);

        void onItemLongClick(View view,
                             int position);
    }

    /**
     * Inner class, so it can read the activity's preferences and its position field directly.
     */
    public class TickClickListener implements ClockItemListener {
        @Override
        public void onItemClick(View view,
                                int position) {
            // When "ADT" is not "1", the tapped position is saved as is. When it is "1", a tap on
            // the stored position does nothing, earlier items keep their index, and later ones
            // shift down by one: with position 0, tapping item 3 saves 2, stored as "3".
            if (Integer.parseInt(
                    getSharedPreferences("native", MODE_PRIVATE).getString("ADT", "0")) != 1) {
                selectTick(ALLAH_ChooseClockTicks.this, position);
            } else {
                if (position != ALLAH_ChooseClockTicks.this.position) {
                    Log.e("TAG", position + " TICK");
                    if (position < ALLAH_ChooseClockTicks.this.position) {
                        selectTick(
                                ALLAH_ChooseClockTicks.this,
                                position
                        );
                    } else {
                        selectTick(
                                ALLAH_ChooseClockTicks.this,
                                position - 1
                        );
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(View view,
                                    int position) {
        }
    }
}
