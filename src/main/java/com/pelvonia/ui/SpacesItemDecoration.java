/*
 * Adds spacing or divider drawings between RecyclerView items, with the mode chosen by which
 * constructor is used. In spacing mode, every item except the last gets the converted pixel gap on
 * its right and bottom. In drawable mode, every item except adapter position 0 is pushed down by
 * the drawable's intrinsic height. onDraw then paints the drawable across the padded width below
 * each attached child except the last.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private Drawable drawable;

    public SpacesItemDecoration(int space,Context context) {
        // Pixels are computed once here and truncated to int, and drawable stays null, which
        // selects spacing mode.
        this.space = (int)convertDpToPixel(space,context);
    }

    public SpacesItemDecoration(Context context,int drawableId) {
        // Leaves space at 0 and sets drawable, which selects divider mode in both callbacks.
        drawable = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (drawable!=null){
            int dataSize = parent.getChildAdapterPosition(view);
            // The first adapter item gets no top offset, so no gap appears above the list.
            if (dataSize==0){
                return;
            }
            outRect.top=drawable.getIntrinsicHeight();
            return;
        }
        // state.getItemCount() is the total item count, so this is the last index; 5 items give 4.
        int childCount = state.getItemCount() - 1;
        int itemPosition = parent.getChildLayoutPosition(view);
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        if (itemPosition == childCount) {//最后一项不设置位移
            outRect.set(0, 0, 0, 0);
        } else {
            // Example: 8 dp at density 2 gives 16 px on the right and bottom of every item except
            // the last.
            outRect.set(0, 0, space, space);
        }

    }

    /**
     * Scales by display density without rounding; 8 dp at density 2.75 gives 22.0.
     */
    public static float convertDpToPixel(int dp, Context context) {
        float o = dp * getDensity(context);
        return o;
    }

    public static float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.density;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (drawable == null) {
            super.onDraw(c, parent, state);
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Only attached children are drawn, and the loop stops before the last one, so no divider
        // follows the final visible child.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + drawable.getIntrinsicHeight();
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(c);
        }
    }
}
