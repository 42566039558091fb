/*
 * Subclass that supplies the wiring GameSelectCardFragment needs. onCreate registers this fragment
 * for view-change notices, reads model and gamePlayType back from the arguments and creates the
 * adapter. onCreateView inflates the layout, and onViewCreated triggers onViewChanged, which looks
 * up the views and calls afterViews. getScoreCardList is pushed onto a background executor and
 * onLoadCallback onto the UI thread, so the database read happens off the main thread and the list
 * update returns to it. onDestroyView nulls the view fields, which reloadData's null check depends
 * on.
 */
package com.swing.icaddie.Game;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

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

public final class GameSelectCardFragment_
    extends GameSelectCardFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String MODEL_ARG = "model";
    public final static String GAME_PLAY_TYPE_ARG = "gamePlayType";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs so its registration lands on this
        // fragment's notifier, then the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No view exists before onCreateView or after onDestroyView, so lookups then return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the parent supplies no view, this fragment's own layout is inflated.
            contentView_ = inflater.inflate(R.layout.fragment_game_select_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        content = null;
        recyclerView = null;
        emptyView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Created in onCreate, before any view exists, so the adapter is ready when afterViews
        // attaches it.
        adapter = ScoreCardAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the view fields and starts afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        content = ((ViewGroup) hasViews.internalFindViewById(R.id.content));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        emptyView = ((FrameLayout) hasViews.internalFindViewById(R.id.empty));
        // Called only after all three views are assigned, since init and reloadData use them.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(MODEL_ARG)) {
                // The course was wrapped with Parcels by the builder, so it is unwrapped the same
                // way.
                model = Parcels.unwrap(args_.getParcelable(MODEL_ARG));
            }
            if (args_.containsKey(GAME_PLAY_TYPE_ARG)) {
                gamePlayType = args_.getInt(GAME_PLAY_TYPE_ARG);
            }
        }
    }

    @Override
    void onLoadCallback() {
        // Posts the base callback to the UI thread with no delay, since it updates views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GameSelectCardFragment_.super.onLoadCallback();
            }
        }, 0L);
    }

    @Override
    void getScoreCardList() {
        // Runs the database read off the main thread; any error is passed to the default
        // uncaught-exception handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GameSelectCardFragment_.super.getScoreCardList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GameSelectCardFragment>
    {


        @Override
        public GameSelectCardFragment build() {
            GameSelectCardFragment_ fragment_ = new GameSelectCardFragment_();
            // The bundle filled by model and gamePlayType becomes the fragment's arguments, read
            // back in injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ model(GolfCourse model) {
            args.putParcelable(MODEL_ARG, Parcels.wrap(model));
            return this;
        }

        public FragmentBuilder_ gamePlayType(int gamePlayType) {
            args.putInt(GAME_PLAY_TYPE_ARG, gamePlayType);
            return this;
        }

    }

    public static final class ScoreCardAdapter_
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

        public static ScoreCardAdapter_ getInstance_(Context context) {
            return new ScoreCardAdapter_(context);
        }

        public static ScoreCardAdapter_ getInstance_(Context context, Object rootFragment) {
            return new ScoreCardAdapter_(context, rootFragment);
        }

        private void init_() {
            // Copies the stored context into the base adapter's field used to build rows; rebind
            // repeats this for a new context.
            context = context_;
        }

        public void rebind(Context context) {
            context_ = context;
            init_();
        }

    }

}
