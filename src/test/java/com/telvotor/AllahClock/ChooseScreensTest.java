/*
 * Robolectric tests for the tick and hands chooser screens. Each test arranges its inputs in
 * SharedPreferences files and in the static fields of ALLAH_ChooseBackground and
 * DefaultBackground, then starts a screen through start(). start() also drains the main looper, so
 * callbacks posted by the ad stubs have already run. The tests then check the shown bitmaps, the
 * stored preferences and the view states. Preview checks sample one point per layer rather than
 * comparing whole bitmaps.
 */
package com.telvotor.AllahClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.telvotor.AllahClock.ALLAH_activity.ALLAH_ChooseBackground;
import com.telvotor.AllahClock.ALLAH_activity.ALLAH_ChooseClockTicks;
import com.telvotor.AllahClock.ALLAH_activity.ALLAH_ChooseHands;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChooseScreensTest {

    // Points of the 120 x 120 tick faces and hands: a corner that only the photo covers, the
    // bottom of the tick ring, and the centre, where every hand starts.
    private static final int[] PHOTO = {2, 2}, RING = {60, 110}, HAND = {60, 60};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The static fields outlive each test's activities; without this reset, a filter or custom
     * bitmap set in one test would leak into the next.
     */
    @After
    public void resetStatics() {
        DefaultBackground.bitmap = null;
        ALLAH_ChooseBackground.filterValue = 0;
    }

    @Test
    public void tickChooserShowsBackgroundEveryFaceAndLayeredPreview() {
        ALLAH_ChooseClockTicks screen = start(ALLAH_ChooseClockTicks.class);

        assertFalse(screen.getSupportActionBar().isShowing());
        // With no stored BG value, the background equals the watch_bg_2 resource.
        assertTrue(shown(screen, R.id.imgticks).sameAs(decode(R.drawable.watch_bg_2)));
        RecyclerView list = screen.findViewById(R.id.recyclerChooseTicks);
        assertEquals(5, list.getAdapter().getItemCount());
        Bitmap preview = shown(screen, R.id.imgPreviewTicks);
        assertEquals(120, preview.getWidth());
        assertEquals(120, preview.getHeight());
        // Default preview layers: the corner colour of first_image as the photo, the ticks_c1 ring
        // and the hands_1_custom centre.
        assertLayers(preview, decode(R.drawable.first_image).getPixel(0, 0), R.drawable.ticks_c1, R.drawable.hands_1_custom);
    }

    @Test
    public void previewPhotoComesFromMyImageOrMyImageFilter() throws Exception {
        // photo() writes a PNG and returns its path, and the screens load the photo from the path
        // stored in prefs.
        prefs("MY_PREF").edit().putString("myImage", photo(Color.BLUE)).commit();
        assertEquals(Color.BLUE, pixel(shown(start(ALLAH_ChooseClockTicks.class), R.id.imgPreviewTicks), PHOTO));

        // With myImageFilter set, that file is shown instead of myImage.
        prefs("MY_PREF").edit().putInt("filterPosition", 2).putString("myImageFilter", photo(Color.GREEN)).commit();
        assertEquals(Color.GREEN, pixel(shown(start(ALLAH_ChooseHands.class), R.id.imgPreviewHands), PHOTO));

        // myImage still points to a blue photo here, yet the default photo appears, so an unusable
        // myImageFilter leads to first_image rather than to myImage.
        prefs("MY_PREF").edit().putString("myImageFilter", "noImage").commit();
        assertEquals(decode(R.drawable.first_image).getPixel(0, 0),
                pixel(shown(start(ALLAH_ChooseClockTicks.class), R.id.imgPreviewTicks), PHOTO));

        // A path to a file that was never written is handled like "noImage" on both screens.
        prefs("MY_PREF").edit().putString("myImageFilter", new File(folder.getRoot(), "deleted.png").getPath()).commit();
        assertEquals(decode(R.drawable.first_image).getPixel(0, 0),
                pixel(shown(start(ALLAH_ChooseHands.class), R.id.imgPreviewHands), PHOTO));
        assertEquals(decode(R.drawable.first_image).getPixel(0, 0),
                pixel(shown(start(ALLAH_ChooseClockTicks.class), R.id.imgPreviewTicks), PHOTO));
    }

    @Test
    public void backgroundFollowsBgAndFilter() {
        prefs("previewBG").edit().putString("BG", "7").commit();
        Bitmap plain = shown(start(ALLAH_ChooseHands.class), R.id.imghands);
        // BG "7" selects the watch_bg_7 resource unchanged while filterValue is 0.
        assertTrue(plain.sameAs(decode(R.drawable.watch_bg_7)));

        ALLAH_ChooseBackground.filterValue = 3;
        Bitmap filtered = shown(start(ALLAH_ChooseClockTicks.class), R.id.imgticks);
        // Filter 3 is applied to the background, so the corner pixel now differs from the
        // unfiltered one.
        assertNotEquals(plain.getPixel(0, 0), filtered.getPixel(0, 0));

        ALLAH_ChooseBackground.filterValue = 0;
        DefaultBackground.bitmap = decode(R.drawable.watch_bg_9);
        prefs("previewBG").edit().putString("BG", "11").commit();
        // Above 10, the screens show DefaultBackground.bitmap itself; assertSame shows that no
        // copy is made with filterValue 0.
        assertSame(DefaultBackground.bitmap, shown(start(ALLAH_ChooseClockTicks.class), R.id.imgticks));
        assertSame(DefaultBackground.bitmap, shown(start(ALLAH_ChooseHands.class), R.id.imghands));
    }

    @Test
    public void tickChooserReportsBadStoredValuesAndCloses() {
        // BG above 10 while DefaultBackground.bitmap is still null makes the tick screen show the
        // error toast and finish.
        prefs("previewBG").edit().putString("BG", "11").commit();
        assertTrue(start(ALLAH_ChooseClockTicks.class).isFinishing());
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());

        // Clears the recorded toast so that the second check can't pass on the first one's text.
        ShadowToast.reset();
        prefs("previewBG").edit().putString("BG", "3").commit();
        // A tick number that doesn't parse is the other failure that closes the screen.
        prefs("previewTicks").edit().putString("allah_ticks", "three").commit();
        assertTrue(start(ALLAH_ChooseClockTicks.class).isFinishing());
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnTickFaceStoresItRedrawsAndHighlights() {
        ALLAH_ChooseClockTicks screen = start(ALLAH_ChooseClockTicks.class);
        RecyclerView list = screen.findViewById(R.id.recyclerChooseTicks);
        assertFalse(highlighted(list, 0));

        tap(list, 2);

        // Rows are 0-based and stored numbers 1-based: row 2 stores "3", and the preview ring then
        // matches ticks_c3.
        assertEquals("3", prefs("previewTicks").getString("allah_ticks", null));
        assertEquals(pixel(decode(R.drawable.ticks_c3), RING), pixel(shown(screen, R.id.imgPreviewTicks), RING));
        assertTrue(highlighted(list, 2));
        assertFalse(highlighted(list, 0));
    }

    @Test
    public void tapOnHandsStoresThemRedrawsAndHighlights() {
        ALLAH_ChooseHands screen = start(ALLAH_ChooseHands.class);
        RecyclerView list = screen.findViewById(R.id.recyclerChooseHands);
        assertEquals(5, list.getAdapter().getItemCount());

        tap(list, 3);

        assertEquals("4", prefs("previewHands").getString("allah_hands", null));
        assertLayers(shown(screen, R.id.imgPreviewHands), decode(R.drawable.first_image).getPixel(0, 0),
                R.drawable.ticks_c1, R.drawable.hands_4_custom);
        assertTrue(highlighted(list, 3));
    }

    @Test
    public void adtAndAdhShiftTapsPastThePositionAndIgnoreIt() {
        ALLAH_ChooseClockTicks ticks = start(ALLAH_ChooseClockTicks.class);
        ALLAH_ChooseHands hands = start(ALLAH_ChooseHands.class);
        // Set after both screens have started and still taking effect, so the screens read these
        // values when a tap arrives.
        prefs("native").edit().putString("ADT", "1").putString("ADH", "1").commit();
        ticks.position = 2;
        hands.position = 2;
        RecyclerView tickList = ticks.findViewById(R.id.recyclerChooseTicks);
        RecyclerView handList = hands.findViewById(R.id.recyclerChooseHands);

        // With position 2, row 1 stores "2" as usual.
        tap(tickList, 1);
        tap(handList, 1);
        assertEquals("2", prefs("previewTicks").getString("allah_ticks", null));
        assertEquals("2", prefs("previewHands").getString("allah_hands", null));

        // Row 3 stores "3" rather than "4", and the highlight goes to row 2, matching the stored
        // number and not the tapped row.
        tap(tickList, 3);
        tap(handList, 3);
        assertEquals("3", prefs("previewTicks").getString("allah_ticks", null));
        assertEquals("3", prefs("previewHands").getString("allah_hands", null));
        assertTrue(highlighted(tickList, 2));

        // A tap on the row at position itself stores nothing, so the earlier "3" stays.
        tap(tickList, 2);
        tap(handList, 2);
        assertEquals("3", prefs("previewTicks").getString("allah_ticks", null));
        assertEquals("3", prefs("previewHands").getString("allah_hands", null));
    }

    @Test
    public void doneAndBackCloseEitherScreen() {
        for (Class<? extends Activity> type : new Class[]{ALLAH_ChooseClockTicks.class, ALLAH_ChooseHands.class}) {
            for (int button : new int[]{R.id.iv_done, R.id.iv_back}) {
                // A fresh screen for each button, so that each finish is checked on its own.
                Activity screen = start(type);
                screen.findViewById(button).performClick();
                assertTrue(screen.isFinishing());
            }
        }
    }

    @Test
    public void handsDoneShowsLoadedInterstitialFirstAndClosesWhenItCloses() {
        ALLAH_ChooseHands screen = start(ALLAH_ChooseHands.class);
        // A non-null InterstitialAd counts as loaded. The stub's show posts the dismissal, so the
        // screen stays open until the looper runs.
        screen.interstitialAd = new InterstitialAd();
        Interstitial firstAppnext = screen.appnextInterstitial;

        screen.findViewById(R.id.iv_done).performClick();
        assertFalse(screen.isFinishing());
        idle();
        assertTrue(screen.isFinishing());
        // Once the ad closes, the screen drops the Google ad and builds a new Appnext interstitial
        // object.
        assertNotSame(firstAppnext, screen.appnextInterstitial);
        assertNull(screen.interstitialAd);

        screen = start(ALLAH_ChooseHands.class);
        // The stub's isAdLoaded always gives false, so this override is what makes the Appnext ad
        // count as loaded and get shown.
        screen.appnextInterstitial = new Interstitial(screen, "placement") {
            @Override
            public boolean isAdLoaded() {
                return true;
            }
        };
        screen.findViewById(R.id.iv_done).performClick();
        assertFalse(screen.isFinishing());
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void everyOpeningRequestsBothInterstitials() {
        ALLAH_ChooseClockTicks ticks = start(ALLAH_ChooseClockTicks.class);
        ALLAH_ChooseHands hands = start(ALLAH_ChooseHands.class);
        // The stub load always fails after the looper drains, which leaves interstitialAd null;
        // the Appnext objects exist regardless.
        assertNull(ticks.interstitialAd);
        assertNull(hands.interstitialAd);
        assertNotNull(ticks.interstitial);
        assertNotNull(hands.appnextInterstitial);
    }

    @Test
    public void bannerFallsBackToAppnextOnlineAndHidesOffline() {
        for (Activity screen : new Activity[]{start(ALLAH_ChooseClockTicks.class), start(ALLAH_ChooseHands.class)}) {
            // Online, the stub AdView's posted no-fill failure hides adView, and the Appnext
            // banner is shown in its place.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.linerdata).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.banner).getVisibility());
        }

        // With no active network, the screens hide the whole banner area, including the Appnext
        // banner.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        for (Activity screen : new Activity[]{start(ALLAH_ChooseClockTicks.class), start(ALLAH_ChooseHands.class)}) {
            assertEquals(View.GONE, screen.findViewById(R.id.linerdata).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.banner).getVisibility());
        }
    }

    /**
     * setup() takes the activity through create, start and resume; idle() then runs work the
     * screen or the stubs posted, such as ad load failures.
     */
    private static <T extends Activity> T start(Class<T> type) {
        T screen = Robolectric.buildActivity(type).setup().get();
        idle();
        return screen;
    }

    /**
     * Runs every task queued on the main looper, since Robolectric's paused looper doesn't run
     * posted work on its own.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down event and then an up event, 50 ms apart, at the centre of the row, so the
     * list's touch handling sees a tap. The index must be a row that is laid out, or
     * findViewHolderForAdapterPosition gives null. idle() then lets the screen's posted work
     * finish.
     */
    private static void tap(RecyclerView list, int index) {
        View child = list.findViewHolderForAdapterPosition(index).itemView;
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * True only when the row background is a ColorDrawable in HIGHLIGHT_COLOR; a transparent
     * background counts as not highlighted.
     */
    private static boolean highlighted(RecyclerView list, int index) {
        View child = list.findViewHolderForAdapterPosition(index).itemView;
        return child.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) child.getBackground()).getColor() == TicksAdapter.HIGHLIGHT_COLOR;
    }

    /**
     * Each point shows a single layer. Comparing against the source drawables at the same
     * coordinates assumes they match the 120 px preview scale.
     */
    private void assertLayers(Bitmap preview, int photoColor, int ticksId, int handsId) {
        assertEquals(photoColor, pixel(preview, PHOTO));
        assertEquals(pixel(decode(ticksId), RING), pixel(preview, RING));
        assertEquals(pixel(decode(handsId), HAND), pixel(preview, HAND));
    }

    private static int pixel(Bitmap bitmap, int[] point) {
        return bitmap.getPixel(point[0], point[1]);
    }

    /**
     * The cast fails unless the ImageView holds a BitmapDrawable.
     */
    private static Bitmap shown(Activity screen, int imageViewId) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(imageViewId)).getDrawable()).getBitmap();
    }

    private Bitmap decode(int drawableId) {
        return BitmapFactory.decodeResource(context.getResources(), drawableId);
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Writes a 40 by 40 single-colour PNG to the temporary folder and returns its path for storing
     * in prefs; lossless PNG keeps the exact colour that the checks compare.
     */
    private String photo(int color) throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        File file = folder.newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
