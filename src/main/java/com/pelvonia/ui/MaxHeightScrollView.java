/*
 * A ScrollView whose measured height is capped at maxHeight pixels, so it grows with its content
 * up to the cap and scrolls beyond it. The one-argument constructor uses 480; the attribute
 * constructors read the first MaxHeightScrollView styleable entry, with 480 as the fallback, and
 * leave the cap at 0 in edit mode or when attrs is null.
 */
package com.pelvonia.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.swing.icaddie.R;

public class MaxHeightScrollView extends ScrollView {
    private int maxHeight;
    private final int defaultHeight = 480;

    public MaxHeightScrollView(Context context) {
        super(context);
        maxHeight = defaultHeight;
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In edit mode, init is skipped and maxHeight stays 0.
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    @TargetApi(21)
    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    private void init(Context context, AttributeSet attrs) {

        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
            // Index 0 is the first attribute of the MaxHeightScrollView styleable, read as a pixel
            // size.
            maxHeight = a.getDimensionPixelSize(0, defaultHeight);
            a.recycle();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced, not combined. With a cap of 480, content 300 tall
        // measures 300 and content 900 tall measures 480.
        super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
