/*
 * Robolectric tests drive the doodle creation screen through its buttons and through fake touches
 * on its drawing pad, then check the pad's recorded strokes, which toolbar buttons are enabled,
 * and what ends up in storage. Every test starts from the screen that openCreate opens by going
 * through the main screen and the word-type list, as the app does. Dialogs that buttons open are
 * answered through TestSupport before the next step, because each assertion reads the state that
 * the answer leaves behind.
 */
package com.telmevik.android.app.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.baobao.luz.R;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.utils.DataUtil;
import com.telmevik.android.app.doodle.view.DoodlePadView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DoodleCreateActivityTest {

    /**
     * The creation activity started by the list's first options item; every button lookup goes
     * through it.
     */
    private Activity      create;
    /**
     * The drawing view inside create; TestSupport.stroke feeds it one down event, a move for each
     * inner point and one up event.
     */
    private DoodlePadView pad;

    /** The Letters list, then Add. */
    @Before
    public void openCreate() {
        DoodleListActivity list = TestSupport.openList(R.id.type_word);
        // Options item 0 starts DoodleCreateActivity; next asserts that the last started intent
        // targets that class before building it.
        shadowOf(list).clickMenuItem(0);
        create = TestSupport.next(list, DoodleCreateActivity.class).get();
        pad = create.findViewById(R.id.doodlepad);
    }

    @Test
    public void undoRedoAndClearFollowThePadsHistory() {
        // The first stroke passes three points and the second passes two; the check below expects
        // four quadTo entries in the first recorded stroke.
        TestSupport.stroke(pad, 20, 20, 60, 80, 100, 100);
        TestSupport.stroke(pad, 150, 20, 150, 150);
        assertEquals(4, pad.getCharactersData().get(0).quadTo.size());
        // While strokes exist, undo and clear are live, redo has nothing to replay, and both pen
        // buttons stay disabled, so pen settings only change on an empty pad.
        assertTrue(button(R.id.undo).isEnabled() && button(R.id.clear).isEnabled());
        assertFalse(button(R.id.redo).isEnabled() || button(R.id.penColor).isEnabled() || button(R.id.penSize).isEnabled());

        // One undo leaves one stroke, so both undo and redo are open.
        button(R.id.undo).performClick();
        assertTrue(button(R.id.undo).isEnabled() && button(R.id.redo).isEnabled());
        // The second undo empties the history, which disables undo.
        button(R.id.undo).performClick();
        assertFalse(button(R.id.undo).isEnabled());
        // Redo brings back exactly one stroke and opens both directions again.
        button(R.id.redo).performClick();
        assertEquals(1, pad.getCharactersData().size());
        assertTrue(button(R.id.undo).isEnabled() && button(R.id.redo).isEnabled());

        // Clear drops the strokes and both histories, and the empty pad unlocks the pen buttons.
        button(R.id.clear).performClick();
        assertEquals(0, pad.getCharactersData().size());
        assertFalse(button(R.id.undo).isEnabled() || button(R.id.redo).isEnabled() || button(R.id.clear).isEnabled());
        assertTrue(button(R.id.penColor).isEnabled() && button(R.id.penSize).isEnabled());
    }

    @Test
    public void textColoursAndPenSize() {
        // An empty answer sets no reference text: getReferFontInput stays null and clear stays
        // disabled.
        button(R.id.input).performClick();
        TestSupport.answer("");
        assertNull(pad.getReferFontInput());
        assertFalse(button(R.id.clear).isEnabled());

        // A colour picked before the text is typed applies to the text entered afterwards.
        button(R.id.inputColor).performClick();
        TestSupport.pick(Color.RED);
        button(R.id.input).performClick();
        TestSupport.answer("AB");
        assertEquals("AB", pad.getReferFontInput());
        assertEquals(Color.RED, pad.getReferFontColor());
        // Entering reference text sets the pad's create type to 1 and gives clear something to
        // clear.
        assertEquals(1, pad.getCreateType());
        assertTrue(button(R.id.clear).isEnabled());

        // The pen and background colours are picked while the pad is still empty, when their
        // buttons are enabled.
        button(R.id.penColor).performClick();
        TestSupport.pick(Color.BLUE);
        button(R.id.bkColor).performClick();
        TestSupport.pick(Color.YELLOW);
        TestSupport.stroke(pad, 20, 20, 100, 100);
        assertEquals(Color.BLUE, pad.getCharactersData().get(0).strokeColor);
        // The pad is rendered into an offscreen bitmap of its own size; pixel (1,1) lies well away
        // from the stroke from (20,20) to (100,100), so it shows the background.
        Bitmap shown = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
        pad.draw(new Canvas(shown));
        assertEquals(Color.YELLOW, shown.getPixel(1, 1));

        // Clearing first is needed because the pen size button is disabled while strokes exist.
        button(R.id.clear).performClick();
        int size = pad.getStrokeSize();
        button(R.id.penSize).performClick();
        // The label reads "penSize:" plus the size, and one click adds one, e.g. 10 becomes
        // "penSize:11".
        assertEquals("penSize:" + (size + 1), button(R.id.penSize).getText().toString());
        // Clicks step the size up to 49; the next click wraps it to 1 rather than going on to 50.
        while (pad.getStrokeSize() != 49) {
            button(R.id.penSize).performClick();
        }
        button(R.id.penSize).performClick();
        assertEquals("penSize:1", button(R.id.penSize).getText().toString());
    }

    @Test
    public void saveWritesTheDoodleAndListsItOnlyUnderItsOwnType() {
        // Saving an empty pad opens no dialog at all.
        button(R.id.save).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        TestSupport.stroke(pad, 20, 20, 100, 100);
        button(R.id.save).performClick();
        // An empty name stores nothing; the check reads type 0.
        TestSupport.answer("");
        assertEquals(0, DataUtil.loadDoodleDataWithType(0).size());

        button(R.id.save).performClick();
        // This time the latest dialog offers items; picking item 1 leads to a name prompt, and the
        // doodle saved there is read back below under type 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestSupport.answer("circle");
        // This save is answered with a name only and lands under type 1, the type of the list this
        // screen came from.
        button(R.id.save).performClick();
        TestSupport.answer("abc");

        List<DChar> shapes = DataUtil.loadDoodleDataWithType(2);
        assertEquals("circle", shapes.get(0).getName());
        assertEquals(1, shapes.get(0).getDatas().size());
        // The stored canvas width equals the pad's on-screen width.
        assertEquals(pad.getWidth(), shapes.get(0).getCanvasWidth());
        assertEquals("abc", DataUtil.loadDoodleDataWithType(1).get(0).getName());
        // Only "abc" is in the app's in-memory list, so the shape saved under type 2 is kept out
        // of the word list.
        List<DChar> letters = AppApplication.getInstance().getChars();
        assertEquals(1, letters.size());
        assertEquals("abc", letters.get(0).getName());
    }

    @Test
    public void menuKeyShowsAndHidesTheToolbar() {
        // The toolbar starts visible, and each menu key press toggles it between visible and gone.
        View toolbar = create.findViewById(R.id.createDoodleToolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        create.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.GONE, toolbar.getVisibility());
        create.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    /**
     * Looks up the button in create on every call, so the state it reads is always current.
     */
    private Button button(int id) {
        return create.findViewById(id);
    }
}
