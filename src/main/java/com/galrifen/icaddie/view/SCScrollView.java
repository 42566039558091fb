package com.galrifen.icaddie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that tells when a scroll has come to rest: after startScrollerTask (called
 * when the finger lifts), the position is checked every CHECK_DELAY ms until it no longer moves.
 */
public class SCScrollView extends HorizontalScrollView {
    private static final int CHECK_DELAY = 100;

    public interface OnScrollStoppedListener {
        void onScrollStopped();
    }

    private OnScrollStoppedListener onScrollStoppedListener;
    private int lastScrollX;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            if (lastScrollX == getScrollX()) {
                if (onScrollStoppedListener != null) onScrollStoppedListener.onScrollStopped();
            } else {
                startScrollerTask();
            }
        }
    };

    public SCScrollView(Context context) {
        super(context);
    }

    public SCScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        onScrollStoppedListener = listener;
    }

    public void startScrollerTask() {
        lastScrollX = getScrollX();
        removeCallbacks(scrollerTask);
        postDelayed(scrollerTask, CHECK_DELAY);
    }
}
