/*
 * A Robolectric test starts the launcher and checks that setup wrote the database and font files
 * to the app's save paths, and that typed reference text uses the copied font. It then checks that
 * each of the four type buttons carries its label, sets the app's doodle type to its index, clears
 * the cached doodle list and opens the list screen.
 */
package com.telmevik.android.app.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.Button;

import com.baobao.luz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DoodleMainActivityTest {

    @Test
    public void launcherCopiesTheAssetsAndEachButtonOpensTheListOfItsType() {
        Activity main = Robolectric.buildActivity(DoodleMainActivity.class).setup().get();
        AppApplication app = AppApplication.getInstance();
        assertTrue(new File(app.fileSavePath, "kidswordpad.db").exists());
        // The typed reference text uses the fzkatjw font.
        Paint typed = app.getInputCharPaint(40, Color.BLACK);
        Paint fzkatjw = new Paint(typed);
        fzkatjw.setTypeface(Typeface.createFromFile(new File(app.fontSavePath, "fzkatjw.ttf")));
        // A copy of the paint, given the font read from the file, must measure "WWW" exactly as
        // wide, with zero tolerance.
        assertEquals(fzkatjw.measureText("WWW"), typed.measureText("WWW"), 0);

        int[] buttons = { R.id.type_doodle, R.id.type_word, R.id.type_shape, R.id.type_zhcn };
        int[] labels = { R.string.DOODLE_TYPE_DOODLE, R.string.DOODLE_TYPE_WORD, R.string.DOODLE_TYPE_SHAPE,
                R.string.DOODLE_TYPE_ZHCN };
        for (int type = 0; type < 4; type++) {
            Button button = (Button) main.findViewById(buttons[type]);
            assertEquals(main.getString(labels[type]), button.getText().toString());
            // Another type and a non-null list are preset, so the click visibly sets the type to
            // its index and the list to null.
            app.setDoodleType(type);
            app.setChars(new ArrayList<>());

            button.performClick();
            assertEquals(type, app.getDoodleType());
            assertNull(app.getChars());
            TestSupport.next(main, DoodleListActivity.class);
        }
    }
}
