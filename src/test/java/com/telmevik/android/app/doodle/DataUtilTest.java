/*
 * Runs DataUtil against the SQLite engine under Robolectric. It checks filtering by type and by
 * index, a stroke doodle and a typed-text doodle carried through the table and back, and the asset
 * copy keeping a file that is already there.
 */
package com.telmevik.android.app.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.adapter.Stroke;
import com.telmevik.android.app.doodle.utils.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

    @Test
    public void typeZeroListsEveryDoodleAndAnIndexPastTheEndGivesNull() {
        TestSupport.save(1, "a", new float[] { 1, 2, 3, 4 });
        TestSupport.save(2, "b");
        TestSupport.save(1, "c");

        // Type 0 returns all three in saving order; type 1 skips b.
        assertEquals(Arrays.asList("a", "b", "c"), names(DataUtil.loadDoodleDataWithType(0)));
        assertEquals(Arrays.asList("a", "c"), names(DataUtil.loadDoodleDataWithType(1)));
        assertEquals("c", DataUtil.loadDoodleDataWithIndex(1, 1).getName());
        assertNull(DataUtil.loadDoodleDataWithIndex(1, 2));
        // There are no type 3 rows, so even index 0 is past the end.
        assertNull(DataUtil.loadDoodleDataWithIndex(3, 0));

        // Type 0 deletes every row, whatever its type.
        DataUtil.deleteDoodleWithType(0);
        assertEquals(0, DataUtil.loadDoodleDataWithType(0).size());
    }

    @Test
    public void strokesAndTypedTextComeBackAsTheyWereSaved() {
        AppApplication.getInstance().copyDBFromAssetsToCache();
        Stroke stroke = new Stroke();
        stroke.moveToX = 1.5f;
        // moveToY and lineToX stay 0, which checks that unset coordinates come back as 0.
        stroke.lineToY = 40;
        stroke.quadTo.addAll(Arrays.asList(5f, 6.25f, 7f, 8f));
        stroke.strokeColor = Color.RED;
        stroke.strokeWidth = 12;
        DChar drawn = new DChar();
        drawn.setDatas(Arrays.asList(stroke));
        DataUtil.saveCharactersData(drawn);
        DChar text = new DChar();
        text.setReferFont("AB");
        text.setCreateType(1);
        text.setFontColor(Color.BLUE);
        DataUtil.saveCharactersData(text);

        // drawn was saved before text, so it has the lower id and comes first.
        List<DChar> chars = DataUtil.loadDoodleDataWithType(0);
        Stroke loaded = chars.get(0).getDatas().get(0);
        // The id read back equals the one saveCharactersData set on drawn.
        assertEquals(drawn.getId(), chars.get(0).getId());
        assertEquals(Arrays.asList(1.5f, 0f, 0f, 40f), Arrays.asList(loaded.moveToX, loaded.moveToY, loaded.lineToX, loaded.lineToY));
        assertEquals(stroke.quadTo, loaded.quadTo);
        assertEquals(Color.RED, loaded.strokeColor);
        assertEquals(12, loaded.strokeWidth);
        // No strokes were set on text, so datas went in as NULL and comes back null.
        assertNull(chars.get(1).getDatas());
        assertEquals("AB", chars.get(1).getReferFont());
        assertEquals(Color.BLUE, chars.get(1).getFontColor());
    }

    @Test
    public void aCopyKeepsAnExistingFile() throws Exception {
        AppApplication app = AppApplication.getInstance();
        File db = new File(app.fileSavePath, "kidswordpad.db");
        // A 3-byte file written first must survive the copy untouched.
        Files.write(db.toPath(), new byte[] { 1, 2, 3 });
        app.copyDBFromAssetsToCache();
        assertEquals(3, db.length());

        db.delete();
        app.copyDBFromAssetsToCache();
        // After the delete the copy runs, so the file now holds the asset's bytes; available()
        // serves as the asset's full length.
        assertEquals(app.getAssets().open("db/kidswordpad.db").available(), db.length());
    }

    private static List<String> names(List<DChar> chars) {
        return chars.stream().map(DChar::getName).collect(Collectors.toList());
    }
}
