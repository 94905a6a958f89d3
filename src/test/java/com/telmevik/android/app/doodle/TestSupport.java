package com.telmevik.android.app.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.adapter.Stroke;
import com.telmevik.android.app.doodle.utils.DataUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

/**
 * Steps that the screen tests share: going from screen to screen as the app does, drawing with a
 * finger, and answering dialogs.
 */
final class TestSupport {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that from started last, after checking that it is of that class. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // Taking the intent also removes it, so each started screen is built once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Starts the app and presses a type button; the list has loaded when this returns. */
    static DoodleListActivity openList(int typeButton) {
        // Runs AsyncTasks inline, so the list's load happens during the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity main = Robolectric.buildActivity(DoodleMainActivity.class).setup().get();
        main.findViewById(typeButton).performClick();
        DoodleListActivity list = next(main, DoodleListActivity.class).get();
        // Runs whatever the load posted to the main looper.
        idle();
        return list;
    }

    /** Saves a doodle of straight black strokes, each given as x0, y0, x1, y1, 10 px wide. */
    static DChar save(int type, String name, float[]... lines) {
        // Copies the database, so saving works without launching the app first.
        AppApplication.getInstance().copyDBFromAssetsToCache();
        DChar dchar = new DChar();
        dchar.setName(name);
        dchar.setDoodleType(type);
        // Matches the 320-wide layout of the strokes the tests draw.
        dchar.setCanvasWidth(320);
        dchar.setCanvasHeight(320);
        dchar.setDatas(new ArrayList<Stroke>());
        for (float[] line : lines) {
            Stroke stroke = new Stroke();
            stroke.moveToX = line[0];
            stroke.moveToY = line[1];
            stroke.lineToX = line[2];
            stroke.lineToY = line[3];
            stroke.strokeWidth = 10;
            stroke.strokeColor = Color.BLACK;
            dchar.getDatas().add(stroke);
        }
        DataUtil.saveCharactersData(dchar);
        return dchar;
    }

    /** Draws one stroke through the points x0, y0, x1, y1, ... */
    static void stroke(View pad, float... xy) {
        // Every event gets the same time, so no stroke has a duration.
        long t = SystemClock.uptimeMillis();
        // Index of the last x. With 6 values, the points are down at 0, a move at 2 and up at 4.
        // With 4 values there is no move.
        int last = xy.length - 2;
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < last; i += 2) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
    }

    /** Touches that colour in the colour picker that opened last, which closes it. */
    static void pick(int color) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each swatch is tagged with its colour value.
        dialog.getWindow().getDecorView().findViewWithTag(color).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Types the text into the alert dialog that opened last and presses its OK. */
    static void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what pressing OK posted, such as the save.
        idle();
    }
}
