package com.telmevik.android.app.doodle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app: Robolectric plays the platform's part, launches DoodleMainActivity and saves what
 * the screen shows to target/app-start.png. Its name matches none of surefire's test patterns, so
 * the plain test run leaves it out; the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(DoodleMainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // setup() runs the activity through create, start and resume and makes it visible. Only
        // then does the decor view have a non-zero size for createBitmap.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative, so it resolves against the working directory, and that directory
        // needs a target folder.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The start screen is in target/app-start.png");
    }
}
