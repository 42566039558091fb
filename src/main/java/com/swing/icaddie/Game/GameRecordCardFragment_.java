/*
 * Adds view binding, argument injection, adapter creation and thread dispatch on top of
 * GameRecordCardFragment. onCreate registers this fragment on its own view-change notifier, reads
 * the "model" list from the arguments and builds the adapter, all before the parent's onCreate
 * runs. onCreateView keeps the parent's view or inflates fragment_game_record_card. onViewCreated
 * then fires onViewChanged, which looks up five views and calls afterViews. getScoreCardList runs
 * the parent's version on a background executor, and onLoadCallback moves the parent's version
 * onto the main thread.
 */
package com.swing.icaddie.Game;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.icaddie.item.GameSetting;
import com.pelvonia.ui.FilterButton_;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameRecordCardFragment_
    extends GameRecordCardFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument key used both by the builder's model() setter and by injectFragmentArguments_, so
     * the two always agree.
     */
    public static final String MODEL_ARG = "model";
    /**
     * Holds the listeners registered during onCreate and notifies them once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept from onCreateView until onDestroyView; internalFindViewById returns null
     * while it is null.
     */
    private View contentView_;
    /**
     * Beans keyed by class; getBean returns null for a key never put, and a second put replaces
     * the first value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this fragment's notifier current for the duration of init_ sends the listener
        // registration to it; the previous notifier is put back afterwards so it is left as it
        // was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so model and adapter are already set when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; the layout is inflated only when the parent returns null, with
        // attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_game_record_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound fields releases the old view tree; onViewChanged assigns
        // them again the next time a view is created.
        contentView_ = null;
        this.btn_record_new = null;
        this.btn_record_count = null;
        this.content = null;
        this.recyclerView = null;
        this.emptyView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.injectFragmentArguments_();
        // A new adapter is created on each onCreate, with the activity as context and this
        // fragment as root.
        this.adapter = GameRecordCardAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the view exists, so each lookup in onViewChanged searches contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the id has that view type in the layout; an id absent from the layout
        // gives null.
        btn_record_new = ((FilterButton_) hasViews.internalFindViewById(R.id.btn_record_new));
        btn_record_count = ((FilterButton_) hasViews.internalFindViewById(R.id.btn_record_count));
        content = ((ViewGroup) hasViews.internalFindViewById(R.id.content));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        emptyView = ((FrameLayout) hasViews.internalFindViewById(R.id.empty));
        // afterViews is called only after all five fields are assigned.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or no "model" key, model keeps its current value.
        if (args_ != null) {
            if (args_.containsKey(MODEL_ARG)) {
                model = args_.getParcelableArrayList(MODEL_ARG);
            }
        }
    }

    void onLoadCallback() {
        // Posts the parent's method to the main thread with zero delay, so it runs there whichever
        // thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GameRecordCardFragment_.super.onLoadCallback();
            }

        }
        , 0);
    }

    void getScoreCardList() {
        // The parent's work runs on the executor's thread, with an empty id and serial and no
        // delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GameRecordCardFragment_.super.getScoreCardList();
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught-exception handler instead of
                    // leaving execute.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GameRecordCardFragment>
    {


        @Override
        public GameRecordCardFragment build() {
            // Builds this subclass so that wiring and argument injection happen, while callers see
            // the parent type.
            GameRecordCardFragment_ fragment_ = new GameRecordCardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ model(ArrayList<GameSetting> model) {
            // Stored under MODEL_ARG; injectFragmentArguments_ reads it back in onCreate.
            args.putParcelableArrayList(MODEL_ARG, model);
            return this;
        }

    }

    /**
     * Adapter whose only added work is copying the supplied context into the inherited context
     * field.
     */
    public static final class GameRecordCardAdapter_
        extends GameRecordCardAdapter
    {

        private Context context_;
        private Object rootFragment_;

        private GameRecordCardAdapter_(Context context) {
            context_ = context;
            init_();
        }

        private GameRecordCardAdapter_(Context context, Object rootFragment) {
            context_ = context;
            rootFragment_ = rootFragment;
            init_();
        }

        public static GameRecordCardAdapter_ getInstance_(Context context) {
            return new GameRecordCardAdapter_(context);
        }

        public static GameRecordCardAdapter_ getInstance_(Context context, Object rootFragment) {
            return new GameRecordCardAdapter_(context, rootFragment);
        }

        private void init_() {
            // The inherited context is what the parent adapter uses; rebind re-runs this to switch
            // it.
            context = context_;
        }

        public void rebind(Context context) {
            context_ = context;
            init_();
        }

    }

}
