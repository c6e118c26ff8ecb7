/*
 * Follows a chain of activity starts one screen at a time. Each screen is built and set up, its
 * main looper is run for about three seconds, and the next intent it started, if any, becomes the
 * next screen. Only the last screen is printed as a tree of visible texts and drawn into a PNG.
 */
package com.dortelor.player;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the Android host would, outside the default test run:
 * mvn -q test -Dtest=Launcher [-Dlaunch=RenewActivity] [-Dstub.port=8099]. Robolectric creates
 * MApplication from the manifest; this opens the named activity (and what it hands on to), with
 * the JVM's proxy setting pointing at the stand-in server, then prints the texts on screen and
 * writes the screen to target/launch-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        // These proxy properties send the JVM's plain HTTP requests to a server on this machine,
        // at the port given by stub.port, 8099 by default.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", System.getProperty("stub.port", "8099"));
        String name = System.getProperty("launch", "LoginActivity");
        // The name is joined to the app package; for example, RenewActivity becomes
        // com.dortelor.player.RenewActivity.
        Intent intent = new Intent().setClassName("com.dortelor.player", "com.dortelor.player." + name);
        Activity activity = null;
        while (intent != null) {
            // asSubclass throws ClassCastException when the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Sleeping between idles gives background io work time to post its results, which the
            // next idle then runs.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Null when the screen started nothing, which ends the loop and leaves activity as the
            // last screen.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        // Only the most recent toast of the whole run is printed.
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // Width and height are kept at least 1, because createBitmap rejects a zero size from a
        // view that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist or
        // opening the file fails.
        File png = new File("target", "launch-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A hint is added only for EditText views that have one.
            String hint = view instanceof EditText && text.getHint() != null ? " (hint: " + text.getHint() + ")" : "";
            System.out.println(view.getClass().getSimpleName() + ": " + text.getText() + hint);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so the texts print in the order of the view tree.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
