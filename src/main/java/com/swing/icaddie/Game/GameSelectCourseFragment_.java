/*
 * Extends the course-selection fragment with the wiring it needs: reading arguments, creating the
 * adapter, finding views, and listening for the sync-complete broadcast. In onCreate it registers
 * itself with a view-change notifier, and onViewCreated then fires onViewChanged, which binds the
 * six views and calls afterViews. It also moves work across threads: getScoreCardList runs the
 * parent query on a background executor, and onLoadCallback runs the parent reload on the UI
 * thread. The nested builder creates instances with gamePlayType stored in the arguments, and the
 * nested adapter subclass supplies the context that row views are built with.
 */
package com.swing.icaddie.Game;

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

public final class GameSelectCourseFragment_
    extends GameSelectCourseFragment
    implements HasViews, OnViewChangedListener, BeanHolder
{

    public final static String GAME_PLAY_TYPE_ARG = "gamePlayType";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Reloads the list when the sync-complete broadcast arrives. It is registered in onCreate and
     * unregistered in onDestroy, so it stays active across view recreation for as long as the
     * fragment exists.
     */
    private final BroadcastReceiver onSyncCompleteReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onSyncComplete();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration there lands on this
        // fragment's notifier; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The filter action is added in init_, so registering the receiver has to come after it.
        getActivity().registerReceiver(onSyncCompleteReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when it returns one; otherwise it inflates the course-selection
        // layout without attaching it, since the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_game_select_course, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields lets reloadData detect a destroyed view through its emptyView
        // check.
        contentView_ = null;
        content = null;
        recyclerView = null;
        emptyView = null;
        btn_course = null;
        btn_last_date = null;
        btn_count = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The adapter is created here, before any view exists, so addListener can attach to it in
        // afterViews.
        adapter = ScoreCourseAdapter_.getInstance_(getActivity(), this);
        intentFilter1_.addAction("com.swing.icaddie.ACTION_SYNC_COMPLETE");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on the registered listener, which is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GameSelectCourseFragment_ .FragmentBuilder_ builder() {
        return new GameSelectCourseFragment_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T >T getBean(Class<T> beanClazz) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(beanClazz));
    }

    public <T >void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        content = ((ViewGroup) hasViews.internalFindViewById(R.id.content));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        emptyView = ((FrameLayout) hasViews.internalFindViewById(R.id.empty));
        btn_course = ((FilterButton_) hasViews.internalFindViewById(R.id.btn_course));
        btn_last_date = ((FilterButton_) hasViews.internalFindViewById(R.id.btn_last_date));
        btn_count = ((FilterButton_) hasViews.internalFindViewById(R.id.btn_count));
        // afterViews runs only after all six views have been looked up, since init and addListener
        // use them.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // When the argument is missing, gamePlayType keeps its default of 0.
            if (args.containsKey(GAME_PLAY_TYPE_ARG)) {
                gamePlayType = args.getInt(GAME_PLAY_TYPE_ARG);
            }
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(onSyncCompleteReceiver_);
        super.onDestroy();
    }

    @Override
    void onLoadCallback() {
        // Posts the parent reload to the UI thread with no delay, because the adapter and view
        // updates have to happen there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GameSelectCourseFragment_.super.onLoadCallback();
            }

        }
        , 0);
    }

    @Override
    void getScoreCardList() {
        // Runs the database query off the UI thread, and any throwable is passed to the thread's
        // default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GameSelectCourseFragment_.super.getScoreCardList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GameSelectCourseFragment_ .FragmentBuilder_, GameSelectCourseFragment>
    {


        @Override
        public GameSelectCourseFragment build() {
            GameSelectCourseFragment_ fragment_ = new GameSelectCourseFragment_();
            // args holds whatever setters were called, such as gamePlayType, and is read back in
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public GameSelectCourseFragment_ .FragmentBuilder_ gamePlayType(int gamePlayType) {
            args.putInt(GAME_PLAY_TYPE_ARG, gamePlayType);
            return this;
        }

    }

    public final static class ScoreCourseAdapter_
        extends GameSelectCourseFragment.ScoreCourseAdapter
    {

        private Context context_;
        private Object rootFragment_;

        private ScoreCourseAdapter_(Context context) {
            context_ = context;
            init_();
        }

        private ScoreCourseAdapter_(Context context, Object rootFragment) {
            context_ = context;
            rootFragment_ = rootFragment;
            init_();
        }

        public static ScoreCourseAdapter_ getInstance_(Context context) {
            return new ScoreCourseAdapter_(context);
        }

        public static ScoreCourseAdapter_ getInstance_(Context context, Object rootFragment) {
            return new ScoreCourseAdapter_(context, rootFragment);
        }

        private void init_() {
            // Copies the stored context into the parent adapter field that onCreateItemView uses;
            // rebind repeats this with a new context.
            context = context_;
        }

        public void rebind(Context context) {
            context_ = context;
            init_();
        }

    }

}
