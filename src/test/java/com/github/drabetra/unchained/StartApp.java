/*
 * A Robolectric run used as a launcher. It starts MainActivity against the DebridApiServer, polls
 * the screen's texts until they stop changing, then prints them and saves a screenshot. It asserts
 * nothing, so it passes whenever the loop ends and the PNG is written.
 */
package com.github.drabetra.unchained;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.github.drabetra.unchained.base.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The start command (see README), not a test: starts the API stand-in, points the app at it,
 * launches MainActivity, waits until the first screen it reaches stays the same (the start screen
 * checks the stored credentials in the background and moves on, a new user to the authentication
 * screen with the service's code), prints the texts on screen and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void start() throws Exception {
        MainActivity activity = app.start();
        View root = activity.getWindow().getDecorView();
        List<String> texts = List.of();
        long quietSince = System.currentTimeMillis();
        // The loop ends once the texts have stayed the same for 1.5 s of wall time, or after 20 s
        // in any case. Each turn idles the main looper and sleeps 50 ms. A first screen that stays
        // put is therefore printed about 1.5 s after it appears.
        for (long end = quietSince + 20_000; System.currentTimeMillis() - quietSince < 1_500 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            List<String> now = AppSession.texts(activity);
            if (!now.equals(texts)) {
                texts = now;
                quietSince = System.currentTimeMillis();
            }
        }
        System.out.println("== Screen texts:");
        texts.forEach(System.out::println);
        // With the configured qualifiers, the decor view is normally 720 by 1280 pixels, that is
        // 360x640 dp at xhdpi's factor of 2. Native graphics mode makes the drawing produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The start.png system property chooses the output file. FileOutputStream throws if the
        // file's directory does not exist.
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + png.getAbsolutePath());
    }
}
