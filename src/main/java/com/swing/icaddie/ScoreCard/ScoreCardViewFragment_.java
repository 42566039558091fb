/*
 * Adds the framework wiring around ScoreCardViewFragment: it reads the GolfCourse argument,
 * creates the adapter, listens for three broadcasts, inflates the layout, binds the view fields
 * and calls afterViews, and moves two methods onto other threads. onCreate installs this
 * fragment's own notifier while init_ runs, so the fragment registers itself as a view-change
 * listener. onViewCreated then fires that notifier, which calls onViewChanged to look up every
 * view and finally afterViews. onDestroyView drops the view references and onDestroy unregisters
 * the receivers registered in onCreate. FragmentBuilder_ creates instances with the course
 * argument, and ScoreCardAdapter_ passes a Context into the adapter.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrifen.icaddie.ParcelItem.GolfCourse;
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
import org.parceler.Parcels;

public final class ScoreCardViewFragment_
        extends ScoreCardViewFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key under which FragmentBuilder_.item stores the wrapped course and
     * injectFragmentArguments_ reads it back.
     */
    public final static java.lang.String ITEM_ARG = "item";
    /**
     * This fragment's own notifier; init_ registers the fragment on it and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing map for BeanHolder; putBean with a class already present replaces the earlier bean,
     * and getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Root view returned by onCreateView; it is null before that call and after onDestroyView, and
     * internalFindViewById relies on that.
     */
    private View contentView_;
    /**
     * Gets its action in init_, which runs before the matching registerReceiver call in onCreate.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered without a Handler, so onReceive runs on the main thread and simply forwards to
     * the superclass handler.
     */
    private final BroadcastReceiver onBottonMenuHideReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onBottonMenuHide();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Forwards the sync-complete broadcast to onSyncComplete.
     */
    private final BroadcastReceiver onSyncCompleteReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onSyncComplete();
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    /**
     * Forwards the sync-skip broadcast to onSyncSkip.
     */
    private final BroadcastReceiver onSyncSkipReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onSyncSkip();
        }

    }
    ;

    public ScoreCardViewFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ goes to whichever notifier is current, so this one is
        // swapped in first; the previous one is restored afterwards, leaving other components
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so item and adapter are already set when the superclass
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Receivers are registered on the host activity rather than the fragment, and each one is
        // paired with an unregister in onDestroy.
        getActivity().registerReceiver(onBottonMenuHideReceiver_, intentFilter1_);
        getActivity().registerReceiver(onSyncCompleteReceiver_, intentFilter2_);
        getActivity().registerReceiver(onSyncSkipReceiver_, intentFilter3_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?(null):(contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; fragment_score_card_view is inflated only when
        // it returns null. attachToRoot is false because the fragment manager adds the view to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_score_card_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // A fragment can outlive its view, for example on the back stack, so every bound view
        // reference is cleared to avoid holding a destroyed hierarchy.
        super.onDestroyView();
        contentView_ = null;
        content = null;
        recyclerView = null;
        img_course = null;
        txt_course = null;
        txt_count = null;
        txt_avg_handicap = null;
        txt_date = null;
        action_back = null;
        action_add = null;
        action_title = null;
        swiperefresh = null;
        txt_record_update = null;
        emptyView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The adapter gets the host activity as its context and this fragment as its root.
        adapter = ScoreCardAdapter_.getInstance_(getActivity(), this);
        intentFilter1_.addAction("HideBottomSheetMenu");
        intentFilter2_.addAction("com.swing.icaddie.ACTION_SYNC_COMPLETE");
        intentFilter3_.addAction("com.swing.icaddie.ACTION_SYNC_SKIP");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the fields and calls afterViews; this happens only
        // after the superclass has finished onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use is builder().item(course).build().
     */
    public static ScoreCardViewFragment_.FragmentBuilder_ builder() {
        return new ScoreCardViewFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast: the caller must ask with the same class the bean was stored under.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is missing from the layout, and a view of a different
        // type makes the cast throw. afterViews runs only after every field has been assigned.
        content = ((ViewGroup) hasViews.internalFindViewById(R.id.content));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        img_course = ((ImageView) hasViews.internalFindViewById(R.id.img_course));
        txt_course = ((TextView) hasViews.internalFindViewById(R.id.txt_course));
        txt_count = ((TextView) hasViews.internalFindViewById(R.id.txt_count));
        txt_avg_handicap = ((TextView) hasViews.internalFindViewById(R.id.txt_avg_handicap));
        txt_date = ((TextView) hasViews.internalFindViewById(R.id.txt_date));
        action_back = ((Button) hasViews.internalFindViewById(R.id.action_back));
        action_add = ((Button) hasViews.internalFindViewById(R.id.action_add));
        action_title = ((TextView) hasViews.internalFindViewById(R.id.action_title));
        swiperefresh = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swiperefresh));
        txt_record_update = ((TextView) hasViews.internalFindViewById(R.id.txt_record_update));
        emptyView = ((FrameLayout) hasViews.internalFindViewById(R.id.emptyView));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no item key, item keeps its current value, which is null for a
        // fresh instance.
        if (args_!= null) {
            if (args_.containsKey(ITEM_ARG)) {
                // Parcels.unwrap reverses the Parcels.wrap done in FragmentBuilder_.item.
                item = ((GolfCourse) Parcels.unwrap(args_.getParcelable(ITEM_ARG)));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the three registrations in onCreate and runs before super.onDestroy.
        getActivity().unregisterReceiver(onBottonMenuHideReceiver_);
        getActivity().unregisterReceiver(onSyncCompleteReceiver_);
        getActivity().unregisterReceiver(onSyncSkipReceiver_);
        super.onDestroy();
    }

    @Override
    void onSyncCallback() {
        // Runs the superclass onSyncCallback on the UI thread with no delay, so it can touch views
        // whichever thread called this method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScoreCardViewFragment_ .super.onSyncCallback();
            }

        }, 0);
    }

    @Override
    void getScoreCardList() {
        // Runs the superclass list loading on a BackgroundExecutor thread. Any Throwable is handed
        // to the default uncaught-exception handler rather than being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ScoreCardViewFragment_.super.getScoreCardList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Collects arguments in the inherited args bundle; build turns them into a
     * ScoreCardViewFragment_ instance.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<ScoreCardViewFragment_.FragmentBuilder_ , ScoreCardViewFragment >
    {


        @Override
        public ScoreCardViewFragment build() {
            ScoreCardViewFragment_ fragment_ = new ScoreCardViewFragment_();
            // Arguments are set before the fragment is attached, so injectFragmentArguments_ sees
            // them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ScoreCardViewFragment_.FragmentBuilder_ item(GolfCourse item) {
            // Parcels.wrap lets the course be stored in the Bundle as a Parcelable.
            args.putParcelable(ITEM_ARG, Parcels.wrap(item));
            return this;
        }

    }

    /**
     * Adapter subclass that keeps a Context and copies it into the inherited context field.
     */
    public final static class ScoreCardAdapter_
        extends ScoreCardAdapter
    {

        private Context context_;
        private Object rootFragment_;

        private ScoreCardAdapter_(Context context) {
            context_ = context;
            init_();
        }

        private ScoreCardAdapter_(Context context, Object rootFragment) {
            context_ = context;
            rootFragment_ = rootFragment;
            init_();
        }

        public static ScoreCardViewFragment_.ScoreCardAdapter_ getInstance_(Context context) {
            return new ScoreCardViewFragment_.ScoreCardAdapter_(context);
        }

        public static ScoreCardViewFragment_.ScoreCardAdapter_ getInstance_(Context context, Object rootFragment) {
            return new ScoreCardViewFragment_.ScoreCardAdapter_(context, rootFragment);
        }

        /**
         * Called by both constructors and by rebind, so the inherited field always holds the
         * latest context_.
         */
        private void init_() {
            context = context_;
        }

        /**
         * Swaps the context; rootFragment_ is left unchanged.
         */
        public void rebind(Context context) {
            context_ = context;
            init_();
        }

    }

}
