/*
 * Extends FilterSelectionView, its row SelectionView and its adapter so that the layouts are
 * inflated and the view fields assigned through the androidannotations HasViews and
 * OnViewChangedNotifier types. Each view registers itself on its own notifier while it is being
 * constructed. The first onFinishInflate then inflates the layout into the view and fires the
 * notifier, which calls onViewChanged to look up the children; for the outer view it then calls
 * init to wire the RecyclerView. The build factories call onFinishInflate directly, so a view made
 * in code is complete when it is returned.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilterSelectionView_ extends FilterSelectionView
    implements HasViews, OnViewChangedListener
{

    /**
     * onFinishInflate can run twice, once from build and once from the framework after XML
     * inflation; this flag inflates the layout only the first time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FilterSelectionView_(Context context) {
        super(context);
        init_();
    }

    public FilterSelectionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FilterSelectionView build(Context context) {
        FilterSelectionView_ instance = new FilterSelectionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the inflated children directly to this view.
            inflate(getContext(), R.layout.control_filter_selection_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass method runs on every call, even when the inflation step was skipped.
        super.onFinishInflate();
    }

    /**
     * This view's notifier is made the current static one just long enough for
     * registerOnViewChangedListener to bind to it, and then the previous one is restored. The
     * adapter is created here, before the views exist, so that init can set it on the RecyclerView
     * later.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = RecyclerViewAdapter_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong id type only fails at the caller's cast.
        return ((T) findViewById(id));
    }

    /**
     * Builds a fully initialized instance with the given attributes.
     */
    public static FilterSelectionView build(Context context, AttributeSet attrs) {
        FilterSelectionView_ instance = new FilterSelectionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout, and init would then fail on
        // recyclerView.
        img_arrow = ((ImageView) hasViews.internalFindViewById(R.id.img_arrow));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        txt_headline = ((TextView) hasViews.internalFindViewById(R.id.txt_headline));
        // init runs only after all three fields are assigned, because it uses recyclerView and
        // adapter.
        init();
    }

    public static final class SelectionView_
        extends SelectionView
        implements HasViews, OnViewChangedListener
    {

        private boolean alreadyInflated_ = false;

        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public SelectionView_(Context context) {
            super(context);
            init_();
        }

        /**
         * The adapter calls this for each new row, so the row returns already inflated with its
         * child views assigned.
         */
        public static SelectionView build(Context context) {
            SelectionView_ instance = new SelectionView_(context);
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.cell_filter_selection, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            // Unlike the outer view, the row has no adapter or other object to create, so it only
            // registers itself.
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
        })
        public <T extends View> T internalFindViewById(int id) {
            return ((T) findViewById(id));
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            // These two fields are what bind writes to; a missing id leaves them null.
            img_selected = ((ImageView) hasViews.internalFindViewById(R.id.img_selected));
            txt_option = ((TextView) hasViews.internalFindViewById(R.id.txt_option));
        }

    }

    /**
     * Copies the context it is given into the base adapter's context field, which onCreateItemView
     * uses to build rows.
     */
    public static final class RecyclerViewAdapter_
        extends RecyclerViewAdapter
    {

        private Context context_;
        private Object rootFragment_;

        private RecyclerViewAdapter_(Context context) {
            context_ = context;
            init_();
        }

        private RecyclerViewAdapter_(Context context, Object rootFragment) {
            context_ = context;
            rootFragment_ = rootFragment;
            init_();
        }

        public static RecyclerViewAdapter_ getInstance_(Context context) {
            return new RecyclerViewAdapter_(context);
        }

        public static RecyclerViewAdapter_ getInstance_(Context context, Object rootFragment) {
            return new RecyclerViewAdapter_(context, rootFragment);
        }

        private void init_() {
            context = context_;
        }

        /**
         * Only rows created after this call use the new context; rows that already exist keep
         * theirs.
         */
        public void rebind(Context context) {
            context_ = context;
            init_();
        }

    }

}
