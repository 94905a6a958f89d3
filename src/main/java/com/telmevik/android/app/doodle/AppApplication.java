/*
 * Holds app-wide state for a doodle app: a static singleton set in onCreate, cache-directory
 * paths, screen size, a 16-colour palette, two typefaces and one list of DChar per doodle type.
 * Stroke data (a start point, flat groups of quadratic-curve floats and an end point) is turned
 * into Paths and drawn onto a canvas, either at full canvas size or shifted into a bounding rect
 * that setDoodleImageClipRect stores on the DChar. compare scores a drawn char against a reference
 * by pixel overlap of those clipped bitmaps, after an optional stroke-order check. The fonts must
 * be copied out of assets before createFontFace can load them. The char-list methods all index by
 * the current doodleType, so setChars must run for a type before addChar or getChars can use it.
 */
package com.telmevik.android.app.doodle;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.baobao.luz.R;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.adapter.Stroke;
import com.telmevik.android.app.doodle.utils.BitmapUtil;
import com.telmevik.android.app.doodle.utils.DataUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null before the Application has been created.
     */
    private static AppApplication instance;
    public static String          TAG = "AAppDoodleDemo";

    public String                 fileSavePath;
    public String                 fontSavePath;

    public int                    screenWidth;
    public int                    screenHeight;

    private Typeface              bwFontFace;
    private Typeface              dadhandFontface;
    private int                   doodleType;
    private int                   doodleBgResId;
    private boolean               strokesOrderDraw    = true;
    private boolean               strokesOrderCompare = false;

    /**
     * ARGB palette filled once in init; getColors draws random pairs from it.
     */
    public int[]                  Colors              = new int[16];
    public boolean                sound               = true;
    public int                    timeleft            = 15;
    public boolean                stroke_order        = false;

    public String                 version_type        = "";
    /**
     * One char list per doodle type, indexed by doodleType; init allocates four slots, so
     * doodleType must be 0 to 3, and each slot stays null until setChars fills it.
     */
    private List<DChar>[]         doodles;

    public final int              PRECISION_LOW       = 0;
    /**
     * Half-size in pixels of the square tolerance box in compareStrokesOrder, so the box is 200 by
     * 200 centred on a reference point.
     */
    public final int              DEVIATION           = 100;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init so that anything reached through getInstance during or after init sees
        // this instance.
        instance = this;

        init();
    }

    public String getVersion() {
        // Fallback returned when the package lookup fails.
        String ver = "0.0.0";
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            ver = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    public String getVersionStr() {
        StringBuilder stb = new StringBuilder();
        stb.append("ver ").append(getInstance().getVersion());
        return stb.toString();
    }

    private void init() {
        // Fonts and the database are both written to the app cache directory.
        this.fontSavePath = getCacheDir().getAbsolutePath();
        this.fileSavePath = getCacheDir().getAbsolutePath();

        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;

        DataUtil.init(getApplicationContext());

        // Slots start null; only setChars puts a list in a slot.
        doodles = new ArrayList[4];

        Colors[0] = Color.CYAN;
        Colors[1] = Color.BLACK;
        Colors[2] = Color.BLUE;
        Colors[3] = Color.MAGENTA;
        Colors[4] = 0xFF808080;
        Colors[5] = 0xFF008000;
        Colors[6] = Color.GREEN;
        Colors[7] = 0xFF800000;
        Colors[8] = 0xFF000080;
        Colors[9] = 0xFF808000;
        Colors[10] = 0xFF800080;
        Colors[11] = Color.RED;
        Colors[12] = 0xFFC0C0C0;
        Colors[13] = 0xFF008080;
        Colors[14] = Color.WHITE;
        Colors[15] = Color.YELLOW;

    }

    /**
     * Returns two distinct palette colours; Math.random()*16 truncated gives an index from 0 to
     * 15, and the second draw repeats until it differs from the first, which happens on 1 draw in
     * 16.
     */
    public int[] getColors() {
        int c[] = new int[2];
        c[0] = (int) (Math.random() * 16);
        do {
            c[1] = (int) (Math.random() * 16);
        } while (c[0] == c[1]);

        // The index slots are reused to hold the colours they select.
        c[0] = Colors[c[0]];
        c[1] = Colors[c[1]];
        return c;
    }

    public void copyFileFromAssetsToSD() {
        try {
            // An IOException in either copy skips the remaining copy and createFontFace, leaving
            // the typefaces unchanged.
            DataUtil.copyBigFileFromAssets(this, "fonts", fontSavePath, "fzkatjw.ttf");
            DataUtil.copyBigFileFromAssets(this, "fonts-dadhand", fontSavePath, "dadhand.ttf");
            AppApplication.getInstance().createFontFace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void copyDBFromAssetsToCache() {
        try {
            DataUtil.copyBigFileFromAssets(this, "db", fileSavePath, "kidswordpad.db");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void createFontFace() {
        // Loads the files written by copyFileFromAssetsToSD, so it has to run after those copies.
        this.bwFontFace = Typeface.createFromFile(fontSavePath + File.separator + "fzkatjw.ttf");
        this.dadhandFontface = Typeface.createFromFile(fontSavePath + File.separator + "dadhand.ttf");
    }

    public Typeface getBwFontFace() {
        return bwFontFace;
    }

    public Typeface getDadhandFontFace() {
        return dadhandFontface;
    }

    public void setBwFontFace(Typeface bwFontFace) {
        this.bwFontFace = bwFontFace;
    }

    public int getDoodleType() {
        return doodleType;
    }

    public void setDoodleType(int doodleType) {
        this.doodleType = doodleType;
    }

    public boolean isStrokesOrderDraw() {
        return strokesOrderDraw;
    }

    public void setStrokesOrderDraw(boolean strokesOrderDraw) {
        this.strokesOrderDraw = strokesOrderDraw;
    }

    public boolean isStrokesOrderCompare() {
        return strokesOrderCompare;
    }

    public void setStrokesOrderCompare(boolean strokesOrderCompare) {
        this.strokesOrderCompare = strokesOrderCompare;
    }

    public int getDoodleBgResId() {
        return doodleBgResId;
    }

    public void setDoodleBgResId(int doodleBgResId) {
        this.doodleBgResId = doodleBgResId;
    }

    public List<DChar> getChars() {
        // Returns null for a type whose slot setChars has not filled.
        return doodles[doodleType];
    }

    public void setChars(List<DChar> chars) {
        this.doodles[doodleType] = chars;
    }

    public void addChar(DChar dchar) {
        // Needs a list in the current slot; with a null slot this throws NullPointerException.
        this.doodles[doodleType].add(dchar);
    }

    public Paint getPenPaint(int penSize, int penColor) {
        Paint penPaint = new Paint();
        penPaint.setAntiAlias(true);
        penPaint.setDither(true);
        penPaint.setColor(penColor);
        penPaint.setStrokeWidth(penSize);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);

        return penPaint;
    }

    /**
     * Centre alignment makes the x passed to drawText the glyph's horizontal centre; the typeface
     * is bwFontFace, which stays null until createFontFace or setBwFontFace sets it.
     */
    public Paint getInputCharPaint(int fontSize, int fontColor) {
        Paint charPaint = new Paint();
        charPaint.setColor(fontColor);
        charPaint.setStyle(Paint.Style.FILL);
        charPaint.setTextSize(fontSize);
        charPaint.setTextAlign(Paint.Align.CENTER);
        charPaint.setTypeface(bwFontFace);

        return charPaint;
    }

    /**
     * Replays a stroke: moveTo the start, one quadTo per group of four floats (control x, control
     * y, end x, end y), then a straight line to the end point; a quadTo list of 8 floats yields 2
     * curve segments.
     */
    public Path createPathWithData(Stroke stroke) {
        if (null != stroke) {
            Path path = new Path();
            path.moveTo(stroke.moveToX, stroke.moveToY);

            for (int i = 0; i < stroke.quadTo.size(); i += 4) {
                path.quadTo(stroke.quadTo.get(i), stroke.quadTo.get(i + 1), stroke.quadTo.get(i + 2),
                        stroke.quadTo.get(i + 3));
            }

            path.lineTo(stroke.lineToX, stroke.lineToY);
            return path;
        } else {
            return null;
        }
    }

    /**
     * Same path with every coordinate shifted by (-left, -top) into clip-bitmap space; with left
     * 100 and top 50, point (120, 80) becomes (20, 30).
     */
    public Path createPathWithData(Stroke stroke, int left, int top) {
        if (null != stroke) {
            Path path = new Path();
            path.moveTo(stroke.moveToX - left, stroke.moveToY - top);

            for (int i = 0; i < stroke.quadTo.size(); i += 4) {
                path.quadTo(stroke.quadTo.get(i) - left, stroke.quadTo.get(i + 1) - top, stroke.quadTo.get(i + 2) - left, stroke.quadTo.get(i + 3) - top);
            }

            path.lineTo(stroke.lineToX - left, stroke.lineToY - top);
            return path;
        } else {
            return null;
        }
    }

    /**
     * Builds a path one step per call with index 0, 1, 2 and so on; index 0 also moves to the
     * start, each index below the segment count adds one curve and returns false, and the first
     * index past them adds the end line and returns true. With 8 floats, indexes 0 and 1 add
     * curves and index 2 finishes. A null argument returns true so a caller's loop ends.
     */
    public boolean genPathWithData(Path path, Stroke stroke, int index) {
        if (null != path && null != stroke) {
            if (index == 0) {
                path.moveTo(stroke.moveToX, stroke.moveToY);
            }

            if (index < stroke.quadTo.size() / 4) {
                path.quadTo(stroke.quadTo.get(index * 4), stroke.quadTo.get(index * 4 + 1), stroke.quadTo.get(index * 4 + 2), stroke.quadTo.get(index * 4 + 3));
                return false;
            } else {
                path.lineTo(stroke.lineToX, stroke.lineToY);
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * singleColor 0 means each char or stroke keeps its own colour, and any other value overrides
     * them all; hollowOut paints colour 0 in CLEAR mode, erasing the shape's pixels instead of
     * drawing it.
     */
    public void handleDoodleImage(DChar dchar, Canvas canvas, boolean hollowOut, int singleColor) {
        if (null != dchar) {
            Paint pathPaint;

            // Only a char of create type 1 with no stroke data is drawn as text; a type-1 char
            // that has strokes takes the stroke branch.
            if (dchar.getCreateType() == 1 && dchar.getDatas() == null) {
                int fontColor = singleColor == 0 ? dchar.getFontColor() : singleColor;
                pathPaint = AppApplication.getInstance().getInputCharPaint(dchar.getFontSize(), fontColor);
                if (hollowOut) {
                    pathPaint.setColor(0);
                    pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
                canvas.drawText(dchar.getReferFont(), dchar.getFontX(), dchar.getFontY(), pathPaint);
            } else {
                List<Stroke> datas = dchar.getDatas();
                if (null != datas && datas.size() > 0) {
                    // The black colour and width 25 are replaced per stroke below, except that in
                    // hollow mode the colour stays 0.
                    pathPaint = AppApplication.getInstance().getPenPaint(25, Color.BLACK);
                    if (hollowOut) {
                        pathPaint.setColor(0);
                        pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    }
                    for (Stroke stroke : datas) {
                        if (null != stroke) {
                            Path path = AppApplication.getInstance().createPathWithData(stroke);

                            // Left alone in hollow mode so the CLEAR paint keeps erasing.
                            if (!hollowOut) {
                                pathPaint.setColor(singleColor == 0 ? stroke.strokeColor : singleColor);
                            }
                            pathPaint.setStrokeWidth(stroke.strokeWidth);
                            canvas.drawPath(path, pathPaint);
                        }
                    }
                }
            }
        }
    }

    public Bitmap createDoodleImage(DChar dchar) {
        // Bitmap at full canvas size, drawn with the char's own colours and nothing erased.
        Bitmap bitmap = Bitmap.createBitmap(dchar.getCanvasWidth(), dchar.getCanvasHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        handleDoodleImage(dchar, canvas, false, 0);
        return bitmap;
    }

    /**
     * Like handleDoodleImage, but every coordinate is shifted by the char's stored left and top,
     * so the result fits a bitmap the size of its clip rect; that rect has to be set first by
     * setDoodleImageClipRect.
     */
    public void handleClipDoodleImage(DChar dchar, Canvas canvas, boolean hollowOut, int singleColor) {
        if (null != dchar) {
            Paint pathPaint;

            if (dchar.getCreateType() == 1 && dchar.getDatas() == null) {
                int fontColor = singleColor == 0 ? dchar.getFontColor() : singleColor;
                pathPaint = AppApplication.getInstance().getInputCharPaint(dchar.getFontSize(), fontColor);
                if (hollowOut) {
                    pathPaint.setColor(0);
                    pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
                canvas.drawText(dchar.getReferFont(), dchar.getFontX() - dchar.getLeft(), dchar.getFontY() - dchar.getTop(), pathPaint);
            } else {
                List<Stroke> datas = dchar.getDatas();
                if (null != datas && datas.size() > 0) {
                    pathPaint = AppApplication.getInstance().getPenPaint(25, Color.BLACK);
                    if (hollowOut) {
                        pathPaint.setColor(0);
                        pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    }
                    for (Stroke stroke : datas) {
                        if (null != stroke) {
                            Path path = AppApplication.getInstance().createPathWithData(stroke, dchar.getLeft(), dchar.getTop());

                            if (!hollowOut) {
                                pathPaint.setColor(singleColor == 0 ? stroke.strokeColor : singleColor);
                            }
                            pathPaint.setStrokeWidth(stroke.strokeWidth);
                            canvas.drawPath(path, pathPaint);
                        }
                    }
                }
            }
        }
    }

    public Bitmap createClipDoodleImage(DChar dchar) {
        // Uses whatever clip rect the char holds; an empty or inverted rect, such as left 300 and
        // right 300, gives no bitmap.
        int width = dchar.getRight() - dchar.getLeft();
        int height = dchar.getBottom() - dchar.getTop();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        handleClipDoodleImage(dchar, canvas, false, 0);
        return bitmap;
    }

    /**
     * Sizes the clip rect, renders it, scales it to a square icon, then recycles the full-size
     * clip. A char with an empty clip rect gets no icon.
     */
    public void createDoodleIconImage(DChar dchar) {
        if (null == dchar) {
            return;
        }
        int iconSize = (int) getResources().getDimension(R.dimen.icon_size);
        setDoodleImageClipRect(dchar);
        Bitmap bitmap = createClipDoodleImage(dchar);
        if (null == bitmap) {
            return;
        }
        // The icon is a new bitmap made from the clip, so the clip can be recycled once the icon
        // is stored.
        Bitmap iconBitmap = BitmapUtil.getSizedBitmap(bitmap, iconSize, iconSize);
        dchar.setCharIconImage(iconBitmap);
        bitmap.recycle();
    }

    /**
     * Recycles icons of the current type's chars and clears the references so no recycled bitmap
     * is drawn later, then asks the VM to collect.
     */
    public void removeDoodleIconImage() {
        if (AppApplication.getInstance().getChars() != null) {
            for (DChar dchar : AppApplication.getInstance().getChars()) {
                if (null != dchar && dchar.getCharIconImage() != null) {
                    dchar.getCharIconImage().recycle();
                    dchar.setCharIconImage(null);
                }
            }
        }

        System.gc();
    }

    /**
     * Computes the char's bounding box in canvas coordinates plus a 25-pixel margin and stores it
     * on the char. left and top start at the canvas size and right and bottom at 0, so the first
     * point seen moves all four bounds.
     */
    private void setDoodleImageClipRect(DChar dchar) {
        int left = dchar.getCanvasWidth();
        int top = dchar.getCanvasHeight();
        int right = 0;
        int bottom = 0;

        // Chooses text by the missing stroke data alone, not by create type.
        if (dchar.getDatas() == null) {
            Paint paint = AppApplication.getInstance().getInputCharPaint(dchar.getFontSize(), dchar.getFontColor());
            int w = (int) paint.measureText(dchar.getReferFont());
            // For fontX 200 and a measured width of 101, w / 2 is 50, giving left 150 and right
            // 250.
            left = dchar.getFontX() - w / 2;
            right = dchar.getFontX() + w / 2;
            // Vertically the text box runs from the canvas top down to the baseline fontY.
            top = 0;
            bottom = dchar.getFontY();
        } else {
            List<Stroke> datas = dchar.getDatas();
            for (Stroke stroke : datas) {
                if (left > stroke.moveToX) {
                    left = (int) stroke.moveToX;
                }
                if (top > stroke.moveToY) {
                    top = (int) stroke.moveToY;
                }
                if (right < stroke.moveToX) {
                    right = (int) stroke.moveToX;
                }
                if (bottom < stroke.moveToY) {
                    bottom = (int) stroke.moveToY;
                }

                // Even positions in quadTo hold x values and odd positions y values; control
                // points are included, so the box can be wider than the curve actually drawn.
                int i = 0;
                for (Float qt : stroke.quadTo) {
                    if (i % 2 == 0) {
                        if (left > qt) {
                            // intValue truncates toward zero, so 12.9 becomes 12.
                            left = qt.intValue();
                        }
                        if (right < qt) {
                            right = qt.intValue();
                        }
                    } else {
                        if (top > qt) {
                            top = qt.intValue();
                        }
                        if (bottom < qt) {
                            bottom = qt.intValue();
                        }
                    }
                    i++;
                }

                if (left > stroke.lineToX) {
                    left = (int) stroke.lineToX;
                }
                if (top > stroke.lineToY) {
                    top = (int) stroke.lineToY;
                }
                if (right < stroke.lineToX) {
                    right = (int) stroke.lineToX;
                }
                if (bottom < stroke.lineToY) {
                    bottom = (int) stroke.lineToY;
                }
            }
        }

        // The margin can push bounds negative: strokes spanning x 40 to 140 give left 15 and right
        // 165. With an empty stroke list left stays canvasWidth and right 0, so the width is 50
        // minus canvasWidth, which is zero or less for any canvas at least 50 wide, and
        // createClipDoodleImage returns null.
        int margin = 25;
        dchar.setLeft(left - margin);
        dchar.setTop(top - margin);
        dchar.setRight(right + margin);
        dchar.setBottom(bottom + margin);
    }

    /**
     * Scores how well dchar matches referDChar, from 0 to 100. Returns 0 for a null argument or
     * missing stroke data, for a reference with nothing to draw, and also when stroke-order checking
     * is on and the order check fails.
     * Both chars have their clip rect overwritten here as a side effect.
     */
    public int compare(DChar dchar, DChar referDChar) {
        if (null == dchar || null == referDChar || null == dchar.getDatas()) {
            return 0;
        }

        // 判断筆順
        if (isStrokesOrderCompare() && referDChar.getDatas() != null) {
            // Runs only when order checking is on and the reference has strokes; a reference drawn
            // as text skips it.
            boolean result = compareStrokesOrder(dchar.getDatas(), referDChar.getDatas());
            if (!result) {
                return 0;
            }
        }

        // Both rects are recomputed just before rendering so each bitmap and the offsets used
        // below agree.
        setDoodleImageClipRect(referDChar);
        setDoodleImageClipRect(dchar);

        // May be null when the drawn char's rect is empty; its reads below then fail inside the
        // try and leave the colour at 0.
        Bitmap doodleBitmap = createClipDoodleImage(dchar);
        Bitmap referDoodleBitmap = createClipDoodleImage(referDChar);
        if (null == referDoodleBitmap) {
            return 0;
        }

        // rightCount and compareCount tally reference-inked pixels and how many the drawing also
        // inks; rightCount1 and compareCount1 tally reference-blank pixels and how many the
        // drawing leaves blank.
        int rightCount = 0;
        int compareCount = 0;
        int rightCount1 = 0;
        int compareCount1 = 0;

        int width = referDoodleBitmap.getWidth();
        int height = referDoodleBitmap.getHeight();

        int color, referColor, saveX, saveY;
        // Walks the reference clip bitmap, mapping each pixel to canvas coordinates with the
        // reference's left and top, then into the drawn bitmap with the drawn char's left and top.
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                color = 0;
                referColor = referDoodleBitmap.getPixel(x, y);
                saveX = x + referDChar.getLeft();
                saveY = y + referDChar.getTop();
                boolean in = dot_in_rect(saveX, saveY, dchar.getLeft(), dchar.getTop(), dchar.getRight() - dchar.getLeft(), dchar.getBottom() - dchar.getTop());
                // A pixel outside the drawn char's rect adds only to the blank tally's total and
                // never counts as a match, whatever the reference holds there, so it lowers s1.
                if (!in) {
                    // doodleBitmap中只判断白色部分的占比
                    compareCount1++;
                } else {
                    try {
                        // Any failed read leaves color at 0, which counts as blank.
                        color = doodleBitmap.getPixel(saveX - dchar.getLeft(), saveY - dchar.getTop());
                    } catch (Exception e) {

                    }
                    // Any non-zero ARGB value counts as ink, since new clip bitmaps start fully
                    // transparent.
                    if (referColor != 0) {
                        if (color != 0) {
                            rightCount++;
                        }
                        compareCount++;
                    } else {
                        if (color == 0) {
                            rightCount1++;
                        }
                        compareCount1++;
                    }
                }
            }
        }

        int s0 = 0, s1 = 0, r = 0;
        if (compareCount == 0) {
            s0 = 0;
        } else {
            // Integer percent, truncated: 37 matches out of 50 gives 74.
            s0 = rightCount * 100 / compareCount;// 黑色部分的占比
        }

        if (compareCount1 == 0) {
            s1 = 0;
        } else {
            s1 = rightCount1 * 100 / compareCount1;// 白色部分的占比
        }

        // The score is the weaker of the two ratios, so a drawing has to both cover the reference
        // and keep off its blank areas.
        r = Math.min(s0, s1);

        Log.v("s0:" + s0);
        Log.v("s1:" + s1);

        // Scores from 51 to 90 gain 10, so 74 becomes 84; 95 becomes 105 and is then clamped to
        // 100.
        if (r > 50) {
            r += 10;
        }

        return Math.min(100, Math.max(0, r));
    }

    // 比对笔画顺序
    private boolean compareStrokesOrder(List<Stroke> datas, List<Stroke> referDatas) {
        // Stroke counts must match, and stroke i of the drawing is checked only against stroke i
        // of the reference.
        if (null == datas || null == referDatas || datas.size() != referDatas.size()) {
            return false;
        }

        boolean fail = false;
        int i = 0;
        for (Stroke refer : referDatas) {
            Stroke stroke = datas.get(i);

            // A reference start at (300, 200) gives the box x from 200 to 399 and y from 100 to
            // 299, because dot_in_rect excludes the right and bottom edges.
            if (!dot_in_rect((int) stroke.moveToX, (int) stroke.moveToY, (int) refer.moveToX - DEVIATION, (int) refer.moveToY - DEVIATION, DEVIATION * 2, DEVIATION * 2)) {
                fail = true;
                break;
            }

            // The end point is checked the same way; the curve points between start and end are
            // not checked.
            if (!dot_in_rect((int) stroke.lineToX, (int) stroke.lineToY, (int) refer.lineToX - DEVIATION, (int) refer.lineToY - DEVIATION, DEVIATION * 2, DEVIATION * 2)) {
                fail = true;
                break;
            }
            i++;
        }

        return !fail;
    }

    /**
     * Half-open test: a rect at x 10 with width 5 covers x 10 to 14, and a zero or negative width
     * or height contains nothing.
     */
    private boolean dot_in_rect(int dotX, int dotY, int rectX, int rectY, int rectW, int rectH) {
        if (dotX >= rectX && dotX < rectX + rectW && dotY >= rectY && dotY < rectY + rectH) {
            return true;
        }
        return false;
    }
}
