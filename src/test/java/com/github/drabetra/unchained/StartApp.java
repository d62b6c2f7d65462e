package com.github.drabetra.unchained;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.drabetra.unchained.base.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubs.DebridApiServer;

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
    @Test
    public void start() throws Exception {
        try (DebridApiServer server = new DebridApiServer(0).start()) {
            System.setProperty("unchained.rest.url", server.restBaseUrl());
            System.setProperty("unchained.oauth.url", server.oauthBaseUrl());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            String texts = "";
            long quietSince = System.currentTimeMillis();
            for (long end = quietSince + 20_000; System.currentTimeMillis() - quietSince < 1_500 && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                StringBuilder now = new StringBuilder();
                collectTexts(root, now);
                if (!now.toString().equals(texts)) {
                    texts = now.toString();
                    quietSince = System.currentTimeMillis();
                }
            }
            System.out.println("== Screen texts:");
            System.out.print(texts);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("start.png", "target/start-screen.png"));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== Screenshot: " + png.getAbsolutePath());
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
