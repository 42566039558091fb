/*
 * A frame-layout control made of a text button, an arrow image and an underline, drawn from three
 * values: selected, imageType and orderBy. Each setter stores its value and then calls
 * updateStatus, which redraws all three child views from the current state. The child views are
 * not created in this class. button, image and bottom_line must be assigned first, as
 * FilterButton_ does after inflating, before updateStatus, setText or setOnClickListener run.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.swing.icaddie.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FilterButton extends FrameLayout {

    /**
     * Null until a subclass binds them after inflation.
     */
    protected Button button;
    protected ImageView image;
    protected View bottom_line;

    Context mContext;

    public void setImageType(@ImageType int imageType) {
        this.imageType = imageType;
        updateStatus();
    }

    public void setOrderBy(@OrderBy int orderBy) {
        this.orderBy = orderBy;
        updateStatus();
    }

    /**
     * updateStatus handles only these three imageType values; any other value leaves the image as
     * it was.
     */
    public static final int IMAGE_TYPE_DEFAULT = 0;
    public static final int IMAGE_TYPE_FILTER = 1;
    public static final int IMAGE_TYPE_ORDER = 2;
    /**
     * Only ORDER_BY_DESC is tested, so any other value shows the up arrow when selected.
     */
    public static final int ORDER_BY_ASC = 0;
    public static final int ORDER_BY_DESC = 1;

    @Retention(RetentionPolicy.SOURCE)
    private @interface ImageType {

    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface OrderBy {

    }

    private @ImageType
    int imageType;

    private @OrderBy
    int orderBy;

    /**
     * Kept alongside View's own selected flag, which setSelected keeps in step.
     */
    private boolean selected;

    public FilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    // Refreshes underline, text style and arrow icon from the selection, image type and sort order
    private void updateStatus() {
        // INVISIBLE rather than GONE keeps the underline's space, so the layout does not shift
        // when the selection changes.
        bottom_line.setVisibility(selected ? VISIBLE : INVISIBLE);
        button.setTextColor(Color.parseColor(selected ? "#7db32e" : "#697a75"));
        button.setTypeface(Typeface.create(selected ? "sans-serif-medium" : "sans-serif", Typeface.NORMAL));
        switch (imageType) {
            case IMAGE_TYPE_DEFAULT: {
                image.setVisibility(INVISIBLE);
                break;
            }
            case IMAGE_TYPE_FILTER: {
                image.setVisibility(VISIBLE);
                image.setImageResource(selected ? R.mipmap.icon_sortarrow_caretup_actived : R.mipmap.icon_sortarrow_caretup_normal);
                break;
            }
            // For example, selected with ORDER_BY_DESC shows the down arrow, selected with
            // ORDER_BY_ASC shows the up arrow, and unselected shows the neutral arrow whatever
            // orderBy is.
            case IMAGE_TYPE_ORDER: {
                image.setVisibility(VISIBLE);
                if (!selected)
                    image.setImageResource(R.mipmap.icon_icon_sortarrow_normal);
                else if (orderBy == ORDER_BY_DESC)
                    image.setImageResource(R.mipmap.icon_icon_sortdownarrow_actived);
                else
                    image.setImageResource(R.mipmap.icon_sortuparrow_actived);
                break;
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Calling super keeps View's own selected state in step before the custom redraw.
        super.setSelected(selected);
        this.selected = selected;
        updateStatus();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes on the inner button, not on the frame, so button must already be bound
        // when this is called.
        button.setOnClickListener(l);
    }

    /**
     * Hook run once the child views are bound; it draws the starting state.
     */
    protected void init() {
        updateStatus();
    }

    public void setText(String text) {
        button.setText(text);
    }
}
