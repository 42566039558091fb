/*
 * Adds view binding, adapter creation and thread dispatch on top of GameRecordCourseFragment,
 * which takes no arguments. onCreate registers this fragment on its own view-change notifier and
 * builds the adapter before the parent's onCreate runs. onCreateView keeps the parent's view or
 * inflates fragment_game_record_course. onViewCreated fires onViewChanged, which binds three views
 * and calls afterViews. getGameCourseRecordList then builds the list on a background executor, and
 * the onLoadCallback it calls at the end is posted to the main thread, where the views are
 * updated.
 */
package com.swing.icaddie.Game;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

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

public final class GameRecordCourseFragment_
    extends GameRecordCourseFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in init_ and notifies it from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; internalFindViewById returns null while it is null, before
     * creation or after destruction.
     */
    private View contentView_;
    /**
     * Beans keyed by class; a missing key gives null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current only while init_ registers the listener, then the previous
        // one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the parent's onCreateView returns null; attachToRoot is false
            // because the fragment manager attaches it.
            contentView_ = inflater.inflate(R.layout.fragment_game_record_course, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old views be released; reloadData checks emptyView for null and
        // stops.
        contentView_ = null;
        this.content = null;
        this.recyclerView = null;
        this.emptyView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter exists before afterViews, which attaches it and adds its click listener.
        this.adapter = GameCourseAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the lookups in onViewChanged against the view just created.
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
        content = ((ViewGroup) hasViews.internalFindViewById(R.id.content));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        emptyView = ((FrameLayout) hasViews.internalFindViewById(R.id.empty));
        // afterViews runs only after the three fields are bound.
        afterViews();
    }

    void onLoadCallback() {
        // The parent's reloadData changes the views, so the call is posted to the main thread with
        // zero delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GameRecordCourseFragment_.super.onLoadCallback();
            }

        }
        , 0);
    }

    void getGameCourseRecordList() {
        // The database read and grouping run on the executor's thread instead of the caller's.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GameRecordCourseFragment_.super.getGameCourseRecordList();
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught-exception handler instead of
                    // leaving execute.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GameRecordCourseFragment>
    {


        @Override
        public GameRecordCourseFragment build() {
            // Builds this subclass so that wiring happens; the arguments bundle is set even though
            // none are defined.
            GameRecordCourseFragment_ fragment_ = new GameRecordCourseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    /**
     * Adapter whose only added work is copying the supplied context into the inherited context
     * field.
     */
    public static final class GameCourseAdapter_
        extends GameCourseAdapter
    {

        private Context context_;
        private Object rootFragment_;

        private GameCourseAdapter_(Context context) {
            context_ = context;
            init_();
        }

        private GameCourseAdapter_(Context context, Object rootFragment) {
            context_ = context;
            rootFragment_ = rootFragment;
            init_();
        }

        public static GameCourseAdapter_ getInstance_(Context context) {
            return new GameCourseAdapter_(context);
        }

        public static GameCourseAdapter_ getInstance_(Context context, Object rootFragment) {
            return new GameCourseAdapter_(context, rootFragment);
        }

        private void init_() {
            // onCreateItemView builds rows with this context; rebind re-runs it with a new one.
            context = context_;
        }

        public void rebind(Context context) {
            context_ = context;
            init_();
        }

    }

}
