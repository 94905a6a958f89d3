/*
 * Builds a grid of square swatch views from AppApplication's Colors, four to a row, each tagged
 * with its colour. One shared click listener reads the tag, reports it and dismisses the dialog.
 */
package com.telmevik.android.app.doodle.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.telmevik.android.app.doodle.AppApplication;

/**
 * Shows the app's palette, the initial colour framed; a touch on a colour hands it to the listener
 * and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    /**
     * Ten colours give rows of 4, 4 and 2.
     */
    private static final int COLUMNS = 4;

    public ColorPickerDialog(Context context, final OnColorChangedListener listener, int initialColor) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp: at density 2 a cell is 96 px and the gap 4 px; the int cast drops
        // fractions.
        int cellSize = (int) (48 * density);
        int gap = (int) (2 * density);

        View.OnClickListener onCell = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setTag boxed the int colour, so the cast unboxes the same value.
                listener.colorChanged((Integer) v.getTag());
                dismiss();
            }
        };

        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int color : AppApplication.getInstance().Colors) {
            // A new row starts when there is none yet or the current one already holds COLUMNS
            // cells.
            if (row == null || row.getChildCount() == COLUMNS) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            if (color == initialColor) {
                // A dark frame on a light colour, a light one on a dark colour.
                int light = Color.red(color) + Color.green(color) + Color.blue(color);
                // The brightness sum runs from 0 to 765; yellow gives 510, above 382, so it gets a
                // black frame three gaps wide. If the palette repeats the colour, every copy is
                // framed.
                swatch.setStroke(3 * gap, light > 382 ? Color.BLACK : Color.WHITE);
            }
            View cell = new View(context);
            cell.setBackground(swatch);
            cell.setTag(color);
            cell.setOnClickListener(onCell);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
            params.setMargins(gap, gap, gap, gap);
            row.addView(cell, params);
        }
        setContentView(grid);
    }
}
