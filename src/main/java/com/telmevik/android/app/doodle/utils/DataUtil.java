/*
 * Stores doodles as rows of one SQLite table and reads them back as DChar objects. Each stroke
 * list is turned into a JSON string on the way in and parsed on the way out. init must run first,
 * since the lazily opened connection is built from the kept context. copyBigFileFromAssets puts
 * the database file in place beforehand, because opening never creates one. Type 0 is the wildcard
 * in listing and deleting.
 */
package com.telmevik.android.app.doodle.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.adapter.Stroke;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved doodles, in the table doodle of kidswordpad.db in the cache dir. The file is copied
 * there from the assets, and is opened when it is first used.
 */
public class DataUtil {

    private static final String   DB_NAME = "kidswordpad.db";
    private static final String   TABLE   = "doodle";

    /**
     * Shared static state; a call that reaches getDatabase before init fails on this being null.
     */
    private static Context        context;
    private static SQLiteDatabase database;

    /**
     * Keeps the context. A connection that an earlier init opened is closed.
     */
    public static void init(Context context) {
        DataUtil.context = context;
        // Closing lets the next getDatabase reopen under the new context's cache dir instead of
        // keeping the old connection.
        if (database != null) {
            database.close();
            database = null;
        }
    }

    private static SQLiteDatabase getDatabase() {
        if (database == null) {
            String path = new File(context.getCacheDir(), DB_NAME).getPath();
            // OPEN_READWRITE without CREATE_IF_NECESSARY, so a missing file makes this throw
            // rather than open an empty database.
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    /**
     * Copies assets/assetDir/fileName to destDir/fileName. An existing destination is kept, so
     * the saved doodles outlive a restart.
     */
    public static void copyBigFileFromAssets(Context context, String assetDir, String destDir, String fileName)
            throws IOException {
        File dest = new File(destDir, fileName);
        if (dest.exists()) {
            return;
        }
        // Creates missing parent dirs; an existing dir is left as it is.
        dest.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetDir + "/" + fileName);
                OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int count;
            // read gives -1 at the end of the asset, which stops the loop; each pass writes only
            // the count bytes just read.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
    }

    /**
     * Inserts the doodle and sets its new id on it. Returns whether it was written.
     */
    public static boolean saveCharactersData(DChar dchar) {
        ContentValues values = new ContentValues();
        values.put("name", dchar.getName());
        values.put("doodle_type", dchar.getDoodleType());
        values.put("create_type", dchar.getCreateType());
        values.put("canvas_width", dchar.getCanvasWidth());
        values.put("canvas_height", dchar.getCanvasHeight());
        values.put("stroke_width", dchar.getCharStrokeWidth());
        values.put("refer_font", dchar.getReferFont());
        values.put("font_size", dchar.getFontSize());
        values.put("font_x", dchar.getFontX());
        values.put("font_y", dchar.getFontY());
        values.put("font_color", dchar.getFontColor());
        try {
            // Null strokes go in as SQL NULL, which readChar turns back into null. JSONObject
            // rejects NaN and infinite numbers, so such a point aborts the save with false and
            // nothing inserted.
            values.put("datas", dchar.getDatas() == null ? null : toJson(dchar.getDatas()));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // insert returns -1 on failure instead of throwing, and the DChar's id is then left
        // unchanged.
        long id = getDatabase().insert(TABLE, null, values);
        if (id == -1) {
            return false;
        }
        dchar.setId(id);
        return true;
    }

    /**
     * The doodles of that type in id order; type 0 lists every saved doodle.
     */
    public static List<DChar> loadDoodleDataWithType(int type) {
        List<DChar> chars = new ArrayList<DChar>();
        String selection = type == 0 ? null : "doodle_type = ?";
        String[] args = type == 0 ? null : new String[] { String.valueOf(type) };
        // Sorted by id, so rows come back in the order of their ids; the try closes the cursor
        // even when a row fails to parse.
        try (Cursor cursor = getDatabase().query(TABLE, null, selection, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                chars.add(readChar(cursor));
            }
        } catch (JSONException e) {
            // A stored datas value that is not valid stroke JSON becomes an unchecked exception,
            // so the caller gets no partial list.
            throw new IllegalStateException(e);
        }
        return chars;
    }

    /**
     * The doodle at that index of loadDoodleDataWithType(type), or null past its end.
     */
    public static DChar loadDoodleDataWithIndex(int type, int index) {
        // Loads the whole list on each call. Example: with types saved as 1, 2, 1,
        // loadDoodleDataWithIndex(1, 1) gives the third row, and index 2 gives null.
        List<DChar> chars = loadDoodleDataWithType(type);
        return index < chars.size() ? chars.get(index) : null;
    }

    public static void deleteDoodle(long id) {
        getDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * Type 0 deletes every doodle.
     */
    public static void deleteDoodleWithType(int type) {
        if (type == 0) {
            getDatabase().delete(TABLE, null, null);
        } else {
            getDatabase().delete(TABLE, "doodle_type = ?", new String[] { String.valueOf(type) });
        }
    }

    /**
     * Stores the star count on that doodle.
     */
    public static void initScore(int id, int score) {
        // Nothing here reads score back, since readChar leaves it out; an id that matches no row
        // changes nothing.
        ContentValues values = new ContentValues();
        values.put("score", score);
        getDatabase().update(TABLE, values, "id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * Every listed column must exist, since getColumnIndexOrThrow throws on a missing one; the
     * clip bounds and icon are not read.
     */
    private static DChar readChar(Cursor cursor) throws JSONException {
        DChar dchar = new DChar();
        dchar.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        dchar.setName(getString(cursor, "name"));
        dchar.setDoodleType(getInt(cursor, "doodle_type"));
        dchar.setCreateType(getInt(cursor, "create_type"));
        dchar.setCanvasWidth(getInt(cursor, "canvas_width"));
        dchar.setCanvasHeight(getInt(cursor, "canvas_height"));
        dchar.setCharStrokeWidth(getInt(cursor, "stroke_width"));
        dchar.setReferFont(getString(cursor, "refer_font"));
        dchar.setFontSize(getInt(cursor, "font_size"));
        dchar.setFontX(getInt(cursor, "font_x"));
        dchar.setFontY(getInt(cursor, "font_y"));
        dchar.setFontColor(getInt(cursor, "font_color"));
        String datas = getString(cursor, "datas");
        dchar.setDatas(datas == null ? null : toStrokes(datas));
        return dchar;
    }

    private static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    private static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static String toJson(List<Stroke> strokes) throws JSONException {
        JSONArray array = new JSONArray();
        for (Stroke stroke : strokes) {
            JSONObject object = new JSONObject();
            object.put("moveToX", stroke.moveToX);
            object.put("moveToY", stroke.moveToY);
            object.put("lineToX", stroke.lineToX);
            object.put("lineToY", stroke.lineToY);
            // new JSONArray(Collection) writes the boxed floats as JSON numbers; toStrokes reads
            // them with getDouble and narrows them back.
            object.put("quadTo", new JSONArray(stroke.quadTo));
            object.put("strokeColor", stroke.strokeColor);
            object.put("strokeWidth", stroke.strokeWidth);
            array.put(object);
        }
        return array.toString();
    }

    private static List<Stroke> toStrokes(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<Stroke> strokes = new ArrayList<Stroke>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Stroke stroke = new Stroke();
            // Narrowing the parsed double gives back the saved float; for example, 1.5f is written
            // as 1.5 and read back as 1.5f.
            stroke.moveToX = (float) object.getDouble("moveToX");
            stroke.moveToY = (float) object.getDouble("moveToY");
            stroke.lineToX = (float) object.getDouble("lineToX");
            stroke.lineToY = (float) object.getDouble("lineToY");
            // Each key read here must be present, or the getter throws JSONException, which
            // loadDoodleDataWithType rethrows.
            JSONArray quadTo = object.getJSONArray("quadTo");
            for (int j = 0; j < quadTo.length(); j++) {
                stroke.quadTo.add((float) quadTo.getDouble(j));
            }
            stroke.strokeColor = object.getInt("strokeColor");
            stroke.strokeWidth = object.getInt("strokeWidth");
            strokes.add(stroke);
        }
        return strokes;
    }
}
