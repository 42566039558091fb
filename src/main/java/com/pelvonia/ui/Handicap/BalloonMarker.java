/*
 * Draws the marker by hand on the canvas. refreshContent turns the highlighted entry's y value
 * into text. draw then sizes a rounded rectangle from that text and the view's minimum size, adds
 * a tail down to the point and writes the text centred in the rectangle.
 */
package com.pelvonia.ui.Handicap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.swing.icaddie.R;

/**
 * Chart point marker: a green balloon above the point holding its handicap with one decimal.
 * It is at least the minimum width and height set on it.
 */
public class BalloonMarker extends MarkerView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    Context mContext;
    public BalloonMarker(Context context, int layoutResource) {
        super(context, layoutResource);
        mContext = context;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public String getText() {
        return text;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Uses the default locale; for example, y = 12.34 gives "12.3".
        text = String.format("%.1f", e.getY());
        super.refreshContent(e, highlight);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // One value sets the tail height, half the tail's base, the corner radius and the side
        // padding. With a minimum height of 40 px, tip is 10, and text 30 px wide needs a width of
        // 50 unless the minimum width is larger.
        float tip = getMinimumHeight() / 4f;
        float w = Math.max(getMinimumWidth(), paint.measureText(text) + 2 * tip);
        float h = Math.max(getMinimumHeight(), paint.getFontSpacing() + tip);
        // the balloon sits above the point with its tip on it
        RectF r = new RectF(posX - w / 2, posY - tip - h, posX + w / 2, posY - tip);
        Path path = new Path();
        path.addRoundRect(r, tip, tip, Path.Direction.CW);
        path.moveTo(posX - tip, r.bottom);
        path.lineTo(posX, posY);
        path.lineTo(posX + tip, r.bottom);
        path.close();
        paint.setColor(ContextCompat.getColor(mContext, R.color.colorGreen));
        canvas.drawPath(path, paint);
        paint.setColor(0xFFFFFFFF);
        // Moves the baseline so the middle of the glyphs sits on the rectangle's vertical centre.
        canvas.drawText(text, posX, r.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
