/*
 * Robolectric tests of the list screen for one doodle type: which rows and icons it shows, which
 * flipper page appears when nothing is listed, and what its context menu and options menu do to
 * stored doodles. Doodles are saved before the list opens, and openList runs the load task inline,
 * so the adapter is filled when the assertions run.
 */
package com.telmevik.android.app.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.baobao.luz.R;
import com.telmevik.android.app.doodle.utils.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DoodleListActivityTest {

    /**
     * One diagonal stroke from (20,20) to (100,100).
     */
    private static final float[] LINE = { 20, 20, 100, 100 };

    @Test
    public void showsTheDoodlesOfItsTypeWithIconsOrTheEmptyView() {
        TestSupport.save(1, "abc", LINE);
        TestSupport.save(2, "circle", LINE);
        // A doodle with no strokes still gets a row, but no icon.
        TestSupport.save(1, "no strokes");

        DoodleListActivity list = TestSupport.openList(R.id.type_word);
        ListView rows = list.findViewById(R.id.CharListView);
        // Flipper child 0 holds the rows; child 2 is shown when the type has no doodles.
        assertEquals(0, ((ViewFlipper) list.findViewById(R.id.CharsViewFlipper)).getDisplayedChild());
        // Only the two type 1 doodles are counted; the type 2 shape is left out.
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("abc", ((TextView) row.findViewById(R.id.CharName)).getText().toString());
        // The saved stroke gives the first row an icon.
        assertNotNull(((ImageView) row.findViewById(R.id.CharView)).getDrawable());
        // A row that is reused for a doodle with no icon drops the icon it showed.
        rows.getAdapter().getView(1, row, rows);
        assertNull(((ImageView) row.findViewById(R.id.CharView)).getDrawable());

        // No doodles of this type were saved, so the empty page shows.
        DoodleListActivity empty = TestSupport.openList(R.id.type_zhcn);
        assertEquals(2, ((ViewFlipper) empty.findViewById(R.id.CharsViewFlipper)).getDisplayedChild());
    }

    @Test
    public void contextMenuStartsTracingTheRowOrDeletesIt() {
        TestSupport.save(1, "first", LINE);
        TestSupport.save(1, "second", LINE);
        DoodleListActivity list = TestSupport.openList(R.id.type_word);
        ListView rows = list.findViewById(R.id.CharListView);

        // Context item 0 on row 1 starts the trace screen with char_index 1.
        contextMenu(list, 1).performIdentifierAction(0, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(DoodleDescribeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("char_index", -1));

        // Item 1 deletes the row from the adapter and from storage; deleting the last one flips to
        // the empty page.
        contextMenu(list, 0).performIdentifierAction(1, 0);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("second", DataUtil.loadDoodleDataWithType(1).get(0).getName());
        contextMenu(list, 0).performIdentifierAction(1, 0);
        assertEquals(0, DataUtil.loadDoodleDataWithType(1).size());
        assertEquals(2, ((ViewFlipper) list.findViewById(R.id.CharsViewFlipper)).getDisplayedChild());
    }

    @Test
    public void optionsMenuAddsOrClearsTheDoodlesOfItsType() {
        // Clear while the first load is still running.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // An executor that drops every task leaves the first load unfinished, and clear still
        // shows the empty page.
        Activity main = Robolectric.buildActivity(DoodleMainActivity.class).setup().get();
        main.findViewById(R.id.type_word).performClick();
        DoodleListActivity loading = TestSupport.next(main, DoodleListActivity.class).get();
        shadowOf(loading).clickMenuItem(1);
        assertEquals(2, ((ViewFlipper) loading.findViewById(R.id.CharsViewFlipper)).getDisplayedChild());

        TestSupport.save(1, "abc", LINE);
        TestSupport.save(2, "circle", LINE);
        // openList sets the inline executor again, so this list loads fully.
        DoodleListActivity list = TestSupport.openList(R.id.type_word);

        // Options item 0 starts the creation screen.
        shadowOf(list).clickMenuItem(0);
        TestSupport.next(list, DoodleCreateActivity.class);

        // Clear removes only type 1 doodles; the type 2 shape stays stored.
        shadowOf(list).clickMenuItem(1);
        assertEquals(2, ((ViewFlipper) list.findViewById(R.id.CharsViewFlipper)).getDisplayedChild());
        assertEquals(0, DataUtil.loadDoodleDataWithType(1).size());
        assertEquals(1, DataUtil.loadDoodleDataWithType(2).size());
    }

    /**
     * Builds the menu through the activity's own callback, with menu info for that position and no
     * row view; performIdentifierAction on the result picks the item with that id.
     */
    private static ContextMenu contextMenu(DoodleListActivity list, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(list);
        ListView rows = list.findViewById(R.id.CharListView);
        list.onCreateContextMenu(menu, rows, new AdapterView.AdapterContextMenuInfo(null, position, position));
        return menu;
    }
}
