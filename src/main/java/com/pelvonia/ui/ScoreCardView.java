package com.pelvonia.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Page frame of a score card area; ScoreCardView_ inflates cell_scorecard_pager_content into it.
 */
public class ScoreCardView extends FrameLayout {

    TextView hole_area;
    TextView par_area;
    TextView par_total;

    public ScoreCardView(Context context) {
        super(context);
    }
}
