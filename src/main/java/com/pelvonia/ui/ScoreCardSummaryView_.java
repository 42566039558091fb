/*
 * Creates the score card summary row from code: the constructor registers the view with its own
 * notifier, and build inflates cell_scorecard_summary once and has the notifier copy ten child
 * views into the parent's fields. Only after that can bind and setTopMargin be used.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScoreCardSummaryView_
    extends ScoreCardSummaryView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from adding the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScoreCardSummaryView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Callers must build this way; the constructor alone leaves every view field null.
     */
    public static ScoreCardSummaryView build(Context context) {
        ScoreCardSummaryView_ instance = new ScoreCardSummaryView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_scorecard_summary, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration happens while this instance's notifier is the static current one, and the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Any id missing from the layout leaves its field null, and bind would then fail.
     */
    public void onViewChanged(HasViews hasViews) {
        content = ((LinearLayout) hasViews.internalFindViewById(R.id.content));
        txt_area = ((TextView) hasViews.internalFindViewById(R.id.txt_area));
        txt_date = ((TextView) hasViews.internalFindViewById(R.id.txt_date));
        txt_total = ((TextView) hasViews.internalFindViewById(R.id.txt_total));
        txt_count = ((TextView) hasViews.internalFindViewById(R.id.txt_count));
        // layout_players needs no cast because only View methods are used on it.
        layout_players = hasViews.internalFindViewById(R.id.layout_players);
        txt_player1 = ((TextView) hasViews.internalFindViewById(R.id.txt_player1));
        txt_player2 = ((TextView) hasViews.internalFindViewById(R.id.txt_player2));
        txt_player3 = ((TextView) hasViews.internalFindViewById(R.id.txt_player3));
        txt_player4 = ((TextView) hasViews.internalFindViewById(R.id.txt_player4));
    }

}
