/*
 * Wires up the score-card course screen. It inflates fragment_score_card_course when the
 * superclass supplies no view, binds the named child views into inherited fields once the view
 * exists, then calls afterViews. A receiver for the sync-complete broadcast is registered in
 * onCreate and unregistered in onDestroy, and it forwards each broadcast to onSyncComplete.
 * onLoadCallback is moved onto the UI thread and getScoreCardList onto a background executor
 * before each delegates to the superclass. A nested adapter subclass supplies the adapter
 * instance, and a builder creates new fragments with their arguments.
 */
package com.swing.icaddie.ScoreCard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.ui.FilterButton_;
import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScoreCardCourseFragment_
        extends ScoreCardCourseFragment
        implements BeanHolder, HasViews, OnViewChangedListener {


    /**
     * Collects the view-binding listeners registered during onCreate; calling notifyViewChanged on
     * it in onViewCreated is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store behind getBean and putBean, keyed by class; a second put for the same class
     * replaces the first, and an unknown class yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;
    /**
     * Receives the sync-complete action in init_, which runs before the receiver is registered
     * against this filter later in onCreate.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onSyncCompleteReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            onSyncComplete();

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Swapping in this fragment's notifier makes init_'s registerOnViewChangedListener attach
        // to it; restoring the previous notifier afterwards leaves other objects registering on
        // their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);

        init_(savedInstanceState);

        super.onCreate(savedInstanceState);
        // Registered here and unregistered only in onDestroy, so broadcasts reach onSyncComplete
        // for the fragment's whole lifetime, even while its view is destroyed.
        getActivity().registerReceiver(onSyncCompleteReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {

        // Returns null before onCreateView and after onDestroyView, so lookups outside that window
        // bind null fields.
        return (contentView_ == null)? null :(T) contentView_.findViewById(id);
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; the layout is inflated only when it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {

            contentView_ = inflater.inflate(R.layout.fragment_score_card_course, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Dropping the view references lets the destroyed hierarchy be released while the fragment
        // object lives on; onViewChanged rebinds them if a new view is created.
        contentView_ = null;
        content = null;
        recyclerView = null;
        btn_course = null;
        btn_last_date = null;
        btn_count = null;
        emptyView = null;

    }

    private void init_(Bundle savedInstanceState) {

        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is created once per onCreate, with the activity as its context and this
        // fragment as its root.
        adapter = ScoreCourseAdapter_.getInstance_(getActivity(), this);
        intentFilter1_.addAction("com.swing.icaddie.ACTION_SYNC_COMPLETE");
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so contentView_ is set and onViewChanged can find the
        // child views before afterViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ScoreCardCourseFragment_.FragmentBuilder_ builder() {

        return new ScoreCardCourseFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {

        return (T) beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {

        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {

        content = ((ViewGroup) hasViews.internalFindViewById(R.id.content));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        btn_course = ((FilterButton_) hasViews.internalFindViewById(R.id.btn_course));
        btn_last_date = ((FilterButton_) hasViews.internalFindViewById(R.id.btn_last_date));
        btn_count = ((FilterButton_) hasViews.internalFindViewById(R.id.btn_count));
        emptyView = ((FrameLayout) hasViews.internalFindViewById(R.id.emptyView));
        // afterViews runs only after every field is assigned; an id absent from the layout leaves
        // its field null.
        afterViews();
    }

    @Override
    public void onDestroy() {

        getActivity().unregisterReceiver(onSyncCompleteReceiver_);
        super.onDestroy();
    }

    @Override
    void onLoadCallback() {
        // Posts the superclass callback to the UI thread with no delay, so this method may be
        // called from the background load.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ScoreCardCourseFragment_.super.onLoadCallback();
            }
        }, 0L);
    }

    @Override
    void getScoreCardList() {
        // Runs the superclass load on a background thread; any Throwable goes to the default
        // uncaught-exception handler instead of being swallowed by the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ScoreCardCourseFragment_.super.getScoreCardList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static final class ScoreCourseAdapter_
            extends ScoreCardCourseFragment.ScoreCourseAdapter {

        private Context context_;
        private Object rootFragment_;

        private ScoreCourseAdapter_(Context context) {
            super();
            context_ = context;
            init_();
        }

        private ScoreCourseAdapter_(Context context, Object rootFragment) {
            super();
            context_ = context;
            rootFragment_ = rootFragment;
            init_();
        }

        public static ScoreCourseAdapter_ getInstance_(Context context) {
            return new ScoreCourseAdapter_(context);
        }

        public static ScoreCourseAdapter_ getInstance_(Context context, Object rootFragment) {
            return new ScoreCourseAdapter_(context,rootFragment);
        }

        /**
         * Copies the stored context into the inherited context field; rebind repeats this to point
         * the adapter at a new context.
         */
        private void init_() {

            context = context_;
        }

        public void rebind(Context context) {
            context_ = context;
            init_();
        }

    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ScoreCardCourseFragment_.FragmentBuilder_, ScoreCardCourseFragment> {


        @Override
        public ScoreCardCourseFragment build() {

            // The arguments collected by the builder become the new fragment's arguments.
            ScoreCardCourseFragment_ fragment_ = new ScoreCardCourseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
