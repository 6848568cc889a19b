/*
 * Starts each chooser screen through Robolectric's setup and drains the main looper so posted stub
 * ad callbacks run. It then draws the decor view into a bitmap of the same size and writes it as a
 * PNG under target/screens, named after the activity's simple class name.
 */
package com.telvotor.AllahClock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.telvotor.AllahClock.ALLAH_activity.ALLAH_ChooseClockTicks;
import com.telvotor.AllahClock.ALLAH_activity.ALLAH_ChooseHands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Not a test: starts each screen as Android would and saves what its window shows to
 * target/screens/&lt;screen&gt;.png. Run it with mvn -B -ntp test -Dtest=StartScreens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreens {

    @Test
    public void start() throws Exception {
        save(Robolectric.buildActivity(ALLAH_ChooseClockTicks.class).setup().get());
        save(Robolectric.buildActivity(ALLAH_ChooseHands.class).setup().get());
    }

    private static void save(Activity activity) throws Exception {
        // Idling first lets posted ad failures change banner visibility before the shot is taken.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // createBitmap throws if the window has zero width or height, for instance when it was
        // never laid out.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on the first run; the relative path resolves against the working
        // directory.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
