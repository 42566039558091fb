/*
 * Builds the score card view from code: the constructor registers the view with its own
 * view-change notifier and creates the column adapter, and build then inflates cell_scorecard_new
 * so the notifier can assign the inherited view fields. Registration must come before inflation,
 * or onViewChanged never runs. The nested adapter subclass only copies a context into the
 * inherited context field.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScoreCardNewView_
    extends ScoreCardNewView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is added to this view only once, even if the method
     * runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScoreCardNewView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Use this rather than the constructor alone; without the onFinishInflate call the child views
     * are never inflated and every view field stays null.
     */
    public static ScoreCardNewView build(Context context) {
        ScoreCardNewView_ instance = new ScoreCardNewView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_scorecard_new, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this view's own while registering and then
        // restored, so the listener goes only into this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = ColumnAdapter_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; a view of another type fails the
        // cast here.
        content = ((LinearLayout) hasViews.internalFindViewById(R.id.content));
        txt_course = ((TextView) hasViews.internalFindViewById(R.id.txt_course));
        txt_date = ((TextView) hasViews.internalFindViewById(R.id.txt_date));
        btn_more = ((ImageButton) hasViews.internalFindViewById(R.id.btn_more));
        img_card_header = ((ImageView) hasViews.internalFindViewById(R.id.img_card_header));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    }

    public static final class ColumnAdapter_
        extends ColumnAdapter
    {

        private Context appContext;
        private Object rootFragment;

        private ColumnAdapter_(Context context) {
            appContext = context;
            init_();
        }

        private ColumnAdapter_(Context context, Object rootFragment) {
            appContext = context;
            this.rootFragment = rootFragment;
            init_();
        }

        public static ColumnAdapter_ getInstance_(Context context) {
            return new ColumnAdapter_(context);
        }

        public static ColumnAdapter_ getInstance_(Context context, Object rootFragment) {
            return new ColumnAdapter_(context, rootFragment);
        }

        /**
         * Copies the stored context into the inherited field; rebind repeats this for a new
         * context.
         */
        private void init_() {
            context = appContext;
        }

        public void rebind(Context context) {
            appContext = context;
            init_();
        }

    }

}
