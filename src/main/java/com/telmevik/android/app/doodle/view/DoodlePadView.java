package com.telmevik.android.app.doodle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telmevik.android.app.doodle.AppApplication;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.adapter.Stroke;
import com.telmevik.android.app.doodle.interfaces.IDoodlePadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The pad that strokes are drawn on, over typed text or a doodle to trace. Each touch from down to
 * up makes one Stroke; undo and redo move strokes between the kept list and the redo history.
 */
public class DoodlePadView extends View {

    public static final int    STROKE_TYPE_PEN    = 1;
    public static final int    STROKE_TYPE_ERASER = 2;

    /**
     * Strokes are drawn in list order, so later ones, eraser strokes too, paint over earlier ones.
     */
    private final List<Stroke> strokes            = new ArrayList<Stroke>();
    /**
     * Each finished stroke clears this, so redo only follows undo.
     */
    private final List<Stroke> redoStrokes        = new ArrayList<Stroke>();
    private Stroke             currentStroke;
    private float              lastX;
    private float              lastY;

    private int                strokeColor        = Color.BLACK;
    private int                bkColor            = Color.WHITE;
    private int                strokeSize         = 10;
    private int                strokeType         = STROKE_TYPE_PEN;

    private String             inputText;
    private int                inputColor;
    private int                inputSize;
    private int                inputX;
    private int                inputY;

    private DChar              referChar;
    private int                referColor;
    private IDoodlePadCallback callback;

    public DoodlePadView(Context context) {
        super(context);
    }

    public DoodlePadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The callback hears of a touch down before the stroke starts, so a colour or size that it
     * sets applies to that stroke.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            if (callback != null) {
                callback.onTouchDown(this, event);
            }
            currentStroke = new Stroke();
            currentStroke.moveToX = x;
            currentStroke.moveToY = y;
            currentStroke.lineToX = x;
            currentStroke.lineToY = y;
            // The eraser paints in the current background colour. A later setBkColor does not
            // change strokes already made.
            currentStroke.strokeColor = strokeType == STROKE_TYPE_ERASER ? bkColor : strokeColor;
            currentStroke.strokeWidth = strokeSize;
            break;
        case MotionEvent.ACTION_MOVE:
            // The previous point is the control point and the midpoint to the new point the end,
            // which keeps the curve smooth through the touched points. The line to the finger
            // closes the stroke while it is drawn.
            currentStroke.quadTo.add(lastX);
            currentStroke.quadTo.add(lastY);
            // For example, lastX 10 and x 20 give control x 10 and end x 15.
            currentStroke.quadTo.add((lastX + x) / 2);
            currentStroke.quadTo.add((lastY + y) / 2);
            currentStroke.lineToX = x;
            currentStroke.lineToY = y;
            break;
        case MotionEvent.ACTION_UP:
            currentStroke.lineToX = x;
            currentStroke.lineToY = y;
            // A tap with no move is kept too, as a stroke with no quad segments.
            strokes.add(currentStroke);
            redoStrokes.clear();
            currentStroke = null;
            if (callback != null) {
                callback.onTouchUp(this, event);
            }
            break;
        default:
            // Other actions, a cancel among them, change nothing, and a stroke in progress stays
            // drawn until the next down.
            return true;
        }
        // Every down, move and up sets these, so the next move curves from the last point seen.
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true for a down is what makes the view get the moves and the up that follow.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppApplication app = AppApplication.getInstance();
        // Painting order is background, then the doodle to trace, then text, then strokes, so
        // strokes always lie on top.
        canvas.drawColor(bkColor);
        app.handleDoodleImage(referChar, canvas, false, referColor);
        if (inputText != null) {
            canvas.drawText(inputText, inputX, inputY, app.getInputCharPaint(inputSize, inputColor));
        }
        for (Stroke stroke : strokes) {
            canvas.drawPath(app.createPathWithData(stroke), app.getPenPaint(stroke.strokeWidth, stroke.strokeColor));
        }
        if (currentStroke != null) {
            canvas.drawPath(app.createPathWithData(currentStroke),
                    app.getPenPaint(currentStroke.strokeWidth, currentStroke.strokeColor));
        }
    }

    public void setCallback(IDoodlePadCallback callback) {
        this.callback = callback;
    }

    /**
     * The kept strokes as a new list, which clearing the pad leaves as it is.
     */
    public List<Stroke> getCharactersData() {
        return new ArrayList<Stroke>(strokes);
    }

    public int getCanvasWidth() {
        // The size is in pixels and is 0 until the view has been laid out.
        return getWidth();
    }

    public int getCanvasHeight() {
        return getHeight();
    }

    /**
     * This applies from the next stroke on. Strokes already drawn keep their colour.
     */
    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public void setBkColor(int color) {
        this.bkColor = color;
        invalidate();
    }

    public void setStrokeType(int strokeType) {
        this.strokeType = strokeType;
    }

    public void setStrokeSize(int size, int strokeType) {
        this.strokeSize = size;
        this.strokeType = strokeType;
    }

    public int getStrokeSize() {
        return strokeSize;
    }

    public void undo() {
        if (canUndo()) {
            // The undone stroke goes to the end of the redo list, and redo takes from that end, so
            // strokes come back in reverse undo order.
            redoStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (canRedo()) {
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
            invalidate();
        }
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public boolean canRedo() {
        return !redoStrokes.isEmpty();
    }

    /**
     * Empties the strokes, the redo history and the typed text; the doodle to trace stays.
     */
    public void clearAllStrokes() {
        strokes.clear();
        redoStrokes.clear();
        currentStroke = null;
        inputText = null;
        invalidate();
    }

    /**
     * Shows the text centred on the pad, as large as fits: four fifths of the height, or less
     * where the text would be wider than nine tenths of the pad.
     */
    public void setInputFont(String text, int color) {
        AppApplication app = AppApplication.getInstance();
        inputText = text;
        inputColor = color;
        // getHeight and getWidth are 0 before layout, so call this once the pad has its size. For
        // example, height 500 and width 400 give size 400. Text measuring 600 exceeds 360, so the
        // size becomes 400 * 360 / 600 = 240.
        inputSize = getHeight() * 4 / 5;
        float textWidth = app.getInputCharPaint(inputSize, color).measureText(text);
        if (textWidth > getWidth() * 0.9f) {
            inputSize = (int) (inputSize * getWidth() * 0.9f / textWidth);
        }
        Paint.FontMetrics metrics = app.getInputCharPaint(inputSize, color).getFontMetrics();
        inputX = getWidth() / 2;
        // ascent is negative. Subtracting half of ascent plus descent puts the glyphs' middle on
        // the pad's centre line.
        inputY = (int) (getHeight() / 2 - (metrics.ascent + metrics.descent) / 2);
        invalidate();
    }

    public String getReferFontInput() {
        return inputText;
    }

    public int getReferFontSize() {
        return inputSize;
    }

    public int getReferFontInputX() {
        return inputX;
    }

    public int getReferFontInputY() {
        return inputY;
    }

    public int getReferFontColor() {
        return inputColor;
    }

    /**
     * 1 while typed text is on the pad, else 0.
     */
    public int getCreateType() {
        return inputText != null ? 1 : 0;
    }

    /**
     * The doodle to trace, drawn under the strokes in that one colour; null draws none.
     */
    public void setDescribeReferChar(DChar dchar, int color) {
        this.referChar = dchar;
        this.referColor = color;
        invalidate();
    }
}
