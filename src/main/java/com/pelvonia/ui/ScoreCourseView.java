/*
 * Card for one golf course in a score list. bind copies a GolfCourse's cover image, name, play
 * count, average handicap and last date into the child views, and the margin setters move the
 * inner content frame. None of the view fields is assigned in this class, so they stay null until
 * a subclass such as ScoreCourseView_ fills them after inflating its layout. bind, the margin
 * setters and setOnClickListener all need those fields to be set first.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.libs.CommonUtilities;
import com.swing.icaddie.R;

public class ScoreCourseView extends FrameLayout {
    Context mContext;
    FrameLayout content;
    ImageView img_course;
    TextView txt_course;
    TextView txt_count;
    TextView txt_avg_handicap;
    TextView txt_date;


    public ScoreCourseView(Context context) {
        super(context);
        mContext = context;
    }


    public void bind(GolfCourse golfCourse) {
        // A null or empty cover skips the image load, so img_course keeps whatever it showed
        // before, which matters when the view is reused.
        if (golfCourse.Cover != null && golfCourse.Cover.length() > 0) {
            Glide.with(mContext).load(golfCourse.Cover).into(img_course);
        }
        txt_course.setText(golfCourse.Name);
        txt_count.setText(String.valueOf(golfCourse.PlayCount));
        // A handicap of exactly 0 shows "-" instead of a number. Any other value is formatted to
        // one decimal, for example 12.345 becomes "12.3", and then placed into the
        // format_average_handicap string.
        txt_avg_handicap.setText(mContext.getString(R.string.format_average_handicap, (golfCourse.HDCP == 0 ? "-" : String.format("%.1f", golfCourse.HDCP))));
        txt_date.setText(golfCourse.LastDate);
    }

    public void setTopMargin(float dp) {
        // The dp value is scaled to pixels and truncated to int, and only the top margin is
        // replaced. The params object is changed in place, and nothing here requests a new layout.
        int margin = (int) CommonUtilities.convertDpToPixel(dp, mContext);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, margin, params.rightMargin, params.bottomMargin);
    }

    public void setBottomMargin(float dp) {
        // Same as setTopMargin, except that only the bottom margin changes.
        int margin = (int) CommonUtilities.convertDpToPixel(dp, mContext);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener goes on the inner content frame instead of this outer view, so it fires
        // only for taps inside content, not in the margins around it.
        content.setOnClickListener(l);
    }
}
