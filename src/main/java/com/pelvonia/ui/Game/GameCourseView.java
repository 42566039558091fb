/*
 * Shows one course as a list card: name, number of games, creation date and cover image, all read
 * from a map by bind. The margin setters and the click listener act on the inner content frame
 * rather than on this view.
 */
package com.pelvonia.ui.Game;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galrifen.libs.CommonUtilities;
import com.swing.icaddie.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class GameCourseView extends FrameLayout {

    Context mContext;
    FrameLayout content;
    ImageView img_course;
    TextView txt_course;
    TextView txt_count;
    TextView txt_score;
    TextView txt_date;

    public GameCourseView(Context context) {
        super(context);

        this.mContext = context;
    }

    /**
     * Map must hold a String "Name", a list "Data", "HighTotal", a Date "CreateDate" and a
     * non-null String "Cover".
     */
    public void bind(Map<String, Object> data) {
        txt_course.setText((String) data.get("Name"));
        // Game count is the size of the "Data" list.
        txt_count.setText(this.mContext.getString(R.string.format_game, String.valueOf(((ArrayList<Map<String, String>>)data.get("Data")).size())));
        txt_score.setText(this.mContext.getString(R.string.format_highest_score, data.get("HighTotal")));
        // Score text is filled but stays hidden.
        txt_score.setVisibility(View.GONE);

        Date date = (Date) data.get("CreateDate");
        // Date shown in year-month-day form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        txt_date.setText(sdf.format(date));

        // An empty cover leaves the image as it is; otherwise a placeholder shows until Glide
        // loads the cover.
        if (((String) data.get("Cover")).length() > 0) {
            img_course.setImageResource(R.drawable.temp);
            Glide.with(mContext)
                    .load(data.get("Cover"))
                    .into(img_course);
        }
    }

    public void setTopMargin(float topMargin) {
        int margin = (int) CommonUtilities.convertDpToPixel(topMargin, mContext);
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, margin, params.rightMargin, params.bottomMargin);
    }

    public void setBottomMargin(float bottomMargin) {
        int margin = (int) CommonUtilities.convertDpToPixel(bottomMargin, mContext);
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin);
    }

    /**
     * Clicks are taken by the inner content frame, not by this view.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        content.setOnClickListener(listener);
    }
}
