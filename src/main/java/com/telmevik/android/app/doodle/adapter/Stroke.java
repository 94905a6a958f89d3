package com.telmevik.android.app.doodle.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke of the pad: a start point, quad segments in groups of four values (control x, y,
 * end x, y) and a closing line to the end point.
 */
public class Stroke {
    public float       moveToX;
    public float       moveToY;
    public float       lineToX;
    public float       lineToY;
    /**
     * Each touch move adds four values. A tap with no move leaves this empty, so only the line is
     * drawn.
     */
    public List<Float> quadTo = new ArrayList<Float>();
    public int         strokeColor;
    public int         strokeWidth;
}
