/*
 * Builds a GameCardView from the cell_gamecard layout and wires its child views and score adapter.
 * The constructor registers the view with its own notifier and creates the adapter; build then
 * calls onFinishInflate, which inflates the layout into the view once and notifies, and
 * onViewChanged looks up each child by id. The nested ScoreCardAdapter_ only stores a context for
 * the adapter to build columns with.
 */
package com.pelvonia.ui.Game;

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

public final class GameCardView_
    extends GameCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation if onFinishInflate is called again by the framework after build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GameCardView_(Context context) {
        super(context);
        init_();
    }

    public static GameCardView build(Context context) {
        GameCardView_ instance = new GameCardView_(context);
        // Child views are found here, so bind works only on instances made through build.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_gamecard, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration lands on it, then puts the previous
        // one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Adapter is created with no root fragment.
        adapter = ScoreCardAdapter_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type in cell_gamecard or it throws.
        content = ((LinearLayout) hasViews.internalFindViewById(R.id.content));
        txt_game = ((TextView) hasViews.internalFindViewById(R.id.txt_game));
        txt_date = ((TextView) hasViews.internalFindViewById(R.id.txt_date));
        btn_more = ((ImageButton) hasViews.internalFindViewById(R.id.btn_more));
        img_card_header = ((ImageView) hasViews.internalFindViewById(R.id.img_card_header));
        img_dot1 = ((ImageView) hasViews.internalFindViewById(R.id.img_dot1));
        img_dot2 = ((ImageView) hasViews.internalFindViewById(R.id.img_dot2));
        img_dot3 = ((ImageView) hasViews.internalFindViewById(R.id.img_dot3));
        img_dot4 = ((ImageView) hasViews.internalFindViewById(R.id.img_dot4));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    }

    /**
     * Holds the context that ScoreCardAdapter.onCreateItemView builds columns with.
     */
    public static final class ScoreCardAdapter_
        extends ScoreCardAdapter
    {

        private Context appContext;
        private Object rootFragment;

        private ScoreCardAdapter_(Context context) {
            appContext = context;
            init_();
        }

        private ScoreCardAdapter_(Context context, Object rootFragment) {
            appContext = context;
            this.rootFragment = rootFragment;
            init_();
        }

        public static ScoreCardAdapter_ getInstance_(Context context) {
            return new ScoreCardAdapter_(context);
        }

        public static ScoreCardAdapter_ getInstance_(Context context, Object rootFragment) {
            return new ScoreCardAdapter_(context, rootFragment);
        }

        private void init_() {
            context = appContext;
        }

        /**
         * Replaces the context used for columns created from now on.
         */
        public void rebind(Context context) {
            appContext = context;
            init_();
        }

    }

}
