/*
 * Carries one doodle between DataUtil, which writes it to and fills it from the doodle table, and
 * the screens that draw it. Every field is a plain value with a getter and setter and no checks.
 * DataUtil stores all fields but the four clip bounds and the icon, so on a loaded doodle those
 * stay 0 and null until they are set.
 */
package com.telmevik.android.app.doodle.adapter;

import android.graphics.Bitmap;

import java.util.List;

/**
 * One saved doodle: its strokes (null for typed text alone), the typed reference text, the size of
 * the pad it was drawn on, and the clip rect and icon that AppApplication computes.
 */
public class DChar {
    /**
     * 0 until saveCharactersData sets the id that the insert returned.
     */
    private long         id;
    private String       name;
    /**
     * A doodle type number; DataUtil treats 0 as every type when listing or deleting.
     */
    private int          doodleType;
    /**
     * DoodlePadView.getCreateType gives 1 when typed text was on the pad and 0 otherwise.
     */
    private int          createType;
    /**
     * Null when no strokes were drawn; DataUtil stores null as a NULL datas value and reads it
     * back as null rather than as an empty list.
     */
    private List<Stroke> datas;
    /**
     * The pad size in pixels at drawing time, kept with the strokes whose coordinates are pad
     * pixels.
     */
    private int          canvasWidth;
    private int          canvasHeight;
    private int          charStrokeWidth;
    /**
     * The typed text itself, such as "AB", with its size, position and colour in the next four
     * fields.
     */
    private String       referFont;
    private int          fontSize;
    private int          fontX;
    private int          fontY;
    private int          fontColor;
    private int          left;
    private int          top;
    private int          right;
    private int          bottom;
    private Bitmap       charIconImage;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDoodleType() {
        return doodleType;
    }

    public void setDoodleType(int doodleType) {
        this.doodleType = doodleType;
    }

    public int getCreateType() {
        return createType;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public List<Stroke> getDatas() {
        return datas;
    }

    public void setDatas(List<Stroke> datas) {
        this.datas = datas;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public int getCharStrokeWidth() {
        return charStrokeWidth;
    }

    public void setCharStrokeWidth(int charStrokeWidth) {
        this.charStrokeWidth = charStrokeWidth;
    }

    public String getReferFont() {
        return referFont;
    }

    public void setReferFont(String referFont) {
        this.referFont = referFont;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontX() {
        return fontX;
    }

    public void setFontX(int fontX) {
        this.fontX = fontX;
    }

    public int getFontY() {
        return fontY;
    }

    public void setFontY(int fontY) {
        this.fontY = fontY;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public Bitmap getCharIconImage() {
        return charIconImage;
    }

    public void setCharIconImage(Bitmap charIconImage) {
        this.charIconImage = charIconImage;
    }
}
