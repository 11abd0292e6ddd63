/*
 * Builds MainActivity under Robolectric with native graphics. If that activity finished while
 * starting another one, it builds that next activity from the recorded intent instead. Once the
 * main looper is drained, the decor view is drawn into a bitmap of its size and written out as a
 * PNG. StandInServer.get is called first, so the server exists before any activity starts.
 */
package com.pridatra.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pridatra.app.server.StandInServer;
import com.pridatra.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app under Robolectric with the stand-in server, follows the launcher to
 * the screen it shows and saves it to target/screenshot.png. Not part of the test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer.get();
        Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(shown).getNextStartedActivity();
        // Only one hop is followed; a further redirect from the next activity is not chased.
        if (shown.isFinishing() && next != null) {
            // Passing the recorded intent keeps its extras available to the activity it starts.
            shown = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Idling runs the tasks posted during start-up, so the drawn screen reflects them.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = shown.getWindow().getDecorView();
        // createBitmap throws if the decor has zero width or height, which happens when layout
        // never ran.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + shown.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
