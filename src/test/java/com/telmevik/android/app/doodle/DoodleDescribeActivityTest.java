/*
 * Robolectric tests of the tracing screen, reached by saving doodles with TestSupport.save,
 * opening a type's list and clicking a row, as a user would. They trace strokes on the pad, press
 * done, and read the result panel, the star images and the score written to the app's SQLite file.
 * Other tests cover how settings change the timer length and stroke order checking, the
 * self-running timer and hint, free doodle mode, stepping to the next doodle, the toolbar and back
 * key, the sound toggle and the ad bar's timing. openTrace fills controller, trace and pad, and
 * close runs the activity down after each test.
 */
package com.telmevik.android.app.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.baobao.luz.R;
import com.google.ads.AdView;
import com.mobdust.kidswordpad.setting;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.adapter.Stroke;
import com.telmevik.android.app.doodle.view.DoodlePadView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DoodleDescribeActivityTest {

    /** Two upright strokes, far enough apart that their order shows. */
    private static final float[]                    LEFT  = { 40, 40, 40, 200 };
    /**
     * Both strokes span y from 40 to 200; RIGHT sits 160 px to the right of LEFT, inside the 320
     * by 320 canvas that TestSupport.save records.
     */
    private static final float[]                    RIGHT = { 200, 40, 200, 200 };

    /**
     * Kept so close can end the activity's lifecycle and the settings test can pause and resume it
     * by hand.
     */
    private ActivityController<DoodleDescribeActivity> controller;
    private Activity                                   trace;
    private DoodlePadView                              pad;

    /** Opens the list behind that type's button and touches its row. */
    private void openTrace(int typeButton, int row) {
        // The row index serves as both position and id; no row view is passed.
        ListView rows = TestSupport.openList(typeButton).findViewById(R.id.CharListView);
        rows.performItemClick(null, row, row);
        // The list view's context is the list activity, whose last started intent next checks.
        controller = TestSupport.next((Activity) rows.getContext(), DoodleDescribeActivity.class);
        trace = controller.get();
        pad = trace.findViewById(R.id.describe_pad);
    }

    @After
    public void close() {
        // controller is still null if a test fails before openTrace assigns it, and the guard
        // keeps close from covering that failure with a NullPointerException.
        if (controller != null) {
            // Pause, stop and destroy run in the order Android uses, so the screen's teardown
            // callbacks run before the next test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void anExactTraceGetsFiveStarsAndAStrokeFarFromItNone() {
        // A type 1 doodle with two strokes; the trace repeats them in the same order and place.
        DChar refer = TestSupport.save(1, "two", LEFT, RIGHT);
        openTrace(R.id.type_word, 0);
        TestSupport.stroke(pad, LEFT);
        TestSupport.stroke(pad, RIGHT);
        click(R.id.done);
        // Done shows the result panel; star4 is the fifth star counting from star0, and the stored
        // score for this doodle's id is 5.
        assertTrue(shown(R.id.Layout_float));
        assertTrue(star(R.id.star4));
        assertEquals(5, storedScore(refer));

        // Retry hides the panel and empties the pad for a fresh attempt.
        click(R.id.btn_retry_big);
        assertFalse(shown(R.id.Layout_float));
        assertEquals(0, pad.getCharactersData().size());
        // A short stroke from (280,250) to (290,260), far from both reference strokes, earns no
        // stars, since not even star0 shows filled, and stores 0.
        TestSupport.stroke(pad, 280, 250, 290, 260);
        click(R.id.done);
        assertFalse(star(R.id.star0));
        assertEquals(0, storedScore(refer));
    }

    @Test
    public void settingsChangeTheTimeAndStrokeOrderThatTheTraceUses() {
        TestSupport.save(1, "two", LEFT, RIGHT);
        openTrace(R.id.type_word, 0);
        click(R.id.tb_btn_setting);
        // The trace is paused by hand, as Android would do when the settings screen comes to the
        // front.
        controller.pause();
        ActivityController<setting> settings = TestSupport.next(trace, setting.class);
        assertEquals(AppApplication.getInstance().getVersionStr(),
                ((TextView) settings.get().findViewById(R.id.tv_version)).getText().toString());
        ((SeekBar) settings.get().findViewById(R.id.sb_timeleft)).setProgress(20);
        ((CheckBox) settings.get().findViewById(R.id.cb_stroke_order)).setChecked(true);
        settings.pause().stop().destroy();
        // Resuming lets the trace pick up the changed settings.
        controller.resume();

        assertEquals(200, ((ProgressBar) trace.findViewById(R.id.pb_time)).getMax());
        // With stroke order checking on, drawing the same strokes in reverse order earns no stars.
        TestSupport.stroke(pad, RIGHT);
        TestSupport.stroke(pad, LEFT);
        click(R.id.done);
        assertFalse(star(R.id.star0));
    }

    @Test
    public void theTimerFinishesByItselfAfterTheHintCameAndWent() throws Exception {
        TestSupport.save(1, "two", LEFT, RIGHT);
        // Set before opening, so the time bar's maximum is 10 and the run ends quickly.
        AppApplication.getInstance().timeleft = 1;
        openTrace(R.id.type_word, 0);
        ViewAnimator hint = trace.findViewById(R.id.layout_va);
        assertEquals(trace.getString(R.string.DOODLE_TYPE_WORD_HINT),
                ((TextView) trace.findViewById(R.id.tv_discdoodle_hint)).getText().toString());
        assertEquals(10, ((ProgressBar) trace.findViewById(R.id.pb_time)).getMax());

        // The loop sleeps 50 ms of real time and drains the main looper each turn, and notes
        // whether the hint animator ever showed child 1. It stops once the hint has come and gone
        // back to child 0, or after 20 seconds.
        boolean hintCame = false;
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !(hintCame && hint.getDisplayedChild() == 0)) {
            Thread.sleep(50);
            TestSupport.idle();
            hintCame |= hint.getDisplayedChild() == 1;
        }
        assertTrue(hintCame);
        assertEquals(0, hint.getDisplayedChild());
        // The result panel appears without done being pressed.
        assertTrue(shown(R.id.Layout_float));
    }

    @Test
    public void freeDoodleHasNoTimerAndGivesEachStrokeItsOwnColourAndSize() {
        TestSupport.save(2, "circle", LEFT);
        openTrace(R.id.type_doodle, 0);
        // This mode hides both the time bar and the done button.
        assertFalse(shown(R.id.pb_time) || shown(R.id.done));
        Set<String> looks = new HashSet<>();
        // Six upright strokes, 40 px apart, from x 20 to x 220.
        for (int i = 0; i < 6; i++) {
            TestSupport.stroke(pad, 20 + 40 * i, 20, 20 + 40 * i, 100);
        }
        for (Stroke stroke : pad.getCharactersData()) {
            // Each width must stay within 1 to 50; more than one colour and width pair must
            // appear, which does not require every stroke to differ.
            assertTrue(stroke.strokeWidth >= 1 && stroke.strokeWidth <= 50);
            looks.add(stroke.strokeColor + "/" + stroke.strokeWidth);
        }
        assertTrue(looks.size() > 1);
    }

    @Test
    public void nextLoadsTheNextDoodleUntilTheEndPanelAndListCloses() {
        // Two word doodles: one with a single stroke and one with no strokes.
        TestSupport.save(1, "one", LEFT);
        TestSupport.save(1, "no strokes");
        openTrace(R.id.type_word, 0);
        TextView level = trace.findViewById(R.id.tv_level_name);
        // The level label is the type name, a dash and the doodle index, starting at 0.
        assertEquals(trace.getString(R.string.DOODLE_TYPE_WORD) + "-0", level.getText().toString());
        click(R.id.done);
        // After done on an empty pad, next loads row 1 and hides the panel.
        click(R.id.btn_next_big);
        assertFalse(shown(R.id.Layout_float));
        assertEquals(trace.getString(R.string.DOODLE_TYPE_WORD) + "-1", level.getText().toString());
        // Tracing LEFT against a doodle with no strokes earns no stars.
        TestSupport.stroke(pad, LEFT);
        click(R.id.done);
        assertFalse(star(R.id.star0));
        click(R.id.btn_retry_big);

        // From the last doodle, the toolbar's next button shows the end panel and hides the time
        // bar.
        menuKey();
        click(R.id.next_doodle);
        assertTrue(shown(R.id.layout_float_end));
        assertFalse(shown(R.id.pb_time));
        click(R.id.done);
        // The end panel's list button finishes the activity.
        click(R.id.btn_list_big2);
        assertTrue(trace.isFinishing());
    }

    @Test
    public void toolbarAndBackKey() {
        TestSupport.save(1, "one", LEFT);
        openTrace(R.id.type_word, 0);
        View toolbar = trace.findViewById(R.id.describeDoodleToolbar);
        // On this screen the toolbar starts hidden, and the menu key shows it.
        assertFalse(shown(R.id.describeDoodleToolbar));
        menuKey();
        assertTrue(shown(R.id.describeDoodleToolbar));

        click(R.id.describe_penColor);
        TestSupport.pick(Color.GREEN);
        // One click makes the label "penSize:11", and the next stroke takes both the picked colour
        // and width 11.
        click(R.id.describe_penSize);
        assertEquals("penSize:11", ((Button) trace.findViewById(R.id.describe_penSize)).getText().toString());
        TestSupport.stroke(pad, LEFT);
        assertEquals(Color.GREEN, pad.getCharactersData().get(0).strokeColor);
        assertEquals(11, pad.getCharactersData().get(0).strokeWidth);
        click(R.id.describe_bkColor);
        TestSupport.pick(Color.YELLOW);
        // Clear empties the pad and hides the toolbar too.
        click(R.id.describe_clear);
        assertEquals(0, pad.getCharactersData().size());
        assertFalse(shown(R.id.describeDoodleToolbar));

        menuKey();
        // Back while the toolbar shows only hides it.
        trace.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, toolbar.getVisibility());
        click(R.id.done);
        // While the result panel shows, the menu key leaves the toolbar hidden, and Back hides the
        // panel instead.
        menuKey();
        assertFalse(shown(R.id.describeDoodleToolbar));
        trace.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shown(R.id.Layout_float));
        click(R.id.done);
        // The result panel's list button finishes the activity.
        click(R.id.btn_list_big);
        assertTrue(trace.isFinishing());
    }

    @Test
    public void soundButtonTogglesTheSoundAndItsIcon() {
        TestSupport.save(1, "one", LEFT);
        openTrace(R.id.type_word, 0);
        View sound = trace.findViewById(R.id.tb_btn_sound);
        // The icon is compared by its centre pixel, so the check needs only the background's
        // bitmap.
        int on = centre(sound.getBackground());
        click(R.id.tb_btn_sound);
        // One click clears the app's sound flag and changes the icon; a second click restores
        // both.
        assertFalse(AppApplication.getInstance().sound);
        assertNotEquals(on, centre(sound.getBackground()));
        click(R.id.tb_btn_sound);
        assertTrue(AppApplication.getInstance().sound);
        assertEquals(on, centre(sound.getBackground()));
    }

    @Test
    public void theAdBarShowsThreeSecondsAfterItArrivesForThreeSeconds() {
        TestSupport.save(1, "one", LEFT);
        openTrace(R.id.type_word, 0);
        ViewGroup layout = trace.findViewById(R.id.describeLayout);
        // The ad bar is the last child of the layout, and it starts invisible.
        View ad = layout.getChildAt(layout.getChildCount() - 1);
        assertTrue(ad instanceof AdView);
        assertEquals(View.INVISIBLE, ad.getVisibility());
        // About 3 s of looper time, plus 100 ms of margin, shows the bar; the same again hides it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.VISIBLE, ad.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.INVISIBLE, ad.getVisibility());
    }

    /**
     * Looks up the view in trace and clicks it through the normal click path.
     */
    private void click(int id) {
        trace.findViewById(id).performClick();
    }

    private void menuKey() {
        trace.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private boolean shown(int id) {
        return trace.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Whether that star shows filled. */
    private boolean star(int id) {
        // sameAs compares size, configuration and every pixel against the filled star drawable.
        Bitmap filled = ((BitmapDrawable) trace.getDrawable(R.drawable.star)).getBitmap();
        return ((BitmapDrawable) ((ImageView) trace.findViewById(id)).getDrawable()).getBitmap().sameAs(filled);
    }

    /**
     * Samples the pixel at half width and half height, e.g. (24, 24) for a 48 by 48 bitmap; it
     * requires a BitmapDrawable.
     */
    private static int centre(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Reads the score column straight from kidswordpad.db under fileSavePath, opened read-only and
     * matched by the doodle's id; try-with-resources closes the cursor and then the database.
     */
    private static int storedScore(DChar dchar) {
        File file = new File(AppApplication.getInstance().fileSavePath, "kidswordpad.db");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                Cursor cursor = db.rawQuery("SELECT score FROM doodle WHERE id = ?", new String[] { "" + dchar.getId() })) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
