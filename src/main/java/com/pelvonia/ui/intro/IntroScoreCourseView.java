/*
 * Plain linear layout for the score-course intro page; its _ subclass supplies the content.
 */
package com.pelvonia.ui.intro;

import android.content.Context;
import android.widget.LinearLayout;

public class IntroScoreCourseView extends LinearLayout {
    public IntroScoreCourseView(Context context) {
        super(context);
    }
}
