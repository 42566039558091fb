/*
 * Extends GameCardListFragment to wire up its lifecycle. During onCreate it reads the "model"
 * argument, creates the card adapter and registers a receiver for the sync-complete broadcast,
 * which onDestroy unregisters. After the view is created, onViewCreated fires onViewChanged, which
 * looks up every widget by id and then calls afterViews. getGameCardList runs the superclass
 * loader on a background executor, and onLoadCallback posts back to the UI thread. Nested classes
 * build the fragment with its model list and bind the adapter to a context.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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

public final class GameCardListFragment_
    extends GameCardListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument key for the model list; the builder and injectFragmentArguments_ use the same
     * literal "model" rather than this constant.
     */
    public final static String MODEL_ARG = "model";
    /**
     * Root view used by internalFindViewById; it is null before onCreateView and after
     * onDestroyView, so lookups in those windows return null.
     */
    private View contentView_;
    /**
     * Per-instance notifier; onCreate installs it as the current global one so that the static
     * listener registration in init_ attaches this fragment to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * The sync action is added in init_, before onCreate registers the receiver with this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every broadcast matching intentFilter1_ to the superclass onSyncComplete.
     */
    private final BroadcastReceiver onSyncCompleteReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GameCardListFragment_.this.onSyncComplete();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier for the duration of initialisation; the previous one is
        // restored at the end so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so model and adapter are already set when superclass
        // code executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the hosting activity; the matching unregister is in onDestroy.
        getActivity().registerReceiver(onSyncCompleteReceiver_, intentFilter1_);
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
        // A non-null view from the superclass wins; only a null result falls back to inflating
        // fragment_game_card_list without attaching it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_game_card_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops references to the destroyed hierarchy; onViewChanged reassigns all of them when a
        // new view is created.
        super.onDestroyView();
        contentView_ = null;
        content = null;
        recyclerView = null;
        emptyView = null;
        btn_filter = null;
        btn_last_date = null;
        img_course = null;
        txt_course = null;
        txt_count = null;
        txt_date = null;
        action_back = null;
        action_add = null;
        action_title = null;
        txt_record_update = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        adapter = GameCardAdapter_.getInstance_(getActivity(), this);
        intentFilter1_.addAction("com.swing.icaddie.ACTION_SYNC_COMPLETE");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, the listener registered in init_, with this as the
        // view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast of the stored bean; a key never passed to putBean yields null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        content = hasViews.internalFindViewById(R.id.content);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        emptyView = hasViews.internalFindViewById(R.id.empty);
        btn_filter = hasViews.internalFindViewById(R.id.btn_filter);
        btn_last_date = hasViews.internalFindViewById(R.id.btn_last_date);
        img_course = hasViews.internalFindViewById(R.id.img_course);
        txt_course = hasViews.internalFindViewById(R.id.txt_course);
        txt_count = hasViews.internalFindViewById(R.id.txt_count);
        txt_date = hasViews.internalFindViewById(R.id.txt_date);
        action_back = hasViews.internalFindViewById(R.id.action_back);
        action_add = hasViews.internalFindViewById(R.id.action_add);
        action_title = hasViews.internalFindViewById(R.id.action_title);
        txt_record_update = hasViews.internalFindViewById(R.id.txt_record_update);
        // Runs only after every widget field is assigned, so afterViews can use any of them; an id
        // missing from the layout leaves its field null.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // model is overwritten only when the key exists; a null bundle or absent key keeps the
            // superclass value.
            if (args_.containsKey("model")) {
                model = args_.getParcelableArrayList("model");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy while the activity is still reachable, pairing the
        // registration in onCreate.
        getActivity().unregisterReceiver(onSyncCompleteReceiver_);
        super.onDestroy();
    }

    // Runs the callback on the UI thread
    @Override
    void onLoadCallback() {
        // Posts the superclass callback to the main thread with no id and no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GameCardListFragment_.super.onLoadCallback();
            }
        }, 0L);
    }

    // Loads the game card list on a background thread
    @Override
    protected void getGameCardList() {
        // Queues the superclass loader on a background thread with no delay, empty id and empty
        // serial key.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    GameCardListFragment_.super.getGameCardList();
                } catch (Throwable e) {
                    // Passes any throwable to the default uncaught-exception handler so that
                    // loader failures surface instead of being dropped inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * #############################################################################################
     * Nested class
     * #############################################################################################
     */

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GameCardListFragment>
    {


        @Override
        public GameCardListFragment build() {
            // Always produces the subclass so the lifecycle wiring above applies, with the
            // accumulated arguments attached.
            GameCardListFragment_ fragment_ = new GameCardListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the list under "model", where injectFragmentArguments_ reads it back; returns
         * this for chaining.
         */
        public FragmentBuilder_ model(ArrayList<GameSetting> model) {
            args.putParcelableArrayList("model", model);
            return this;
        }
    }

    public static final class GameCardAdapter_ extends GameCardAdapter {

        private Context context_;
        private Object rootFragment_;

        /**
         * Both constructors keep the context and copy it into the superclass through init_.
         */
        private GameCardAdapter_(Context context) {
            super();
            context_ = context;
            init_();
        }

        private GameCardAdapter_(Context context, Object rootFragment) {
            super();
            context_ = context;
            rootFragment_ = rootFragment;
            init_();
        }

        public static GameCardAdapter_ getInstance_(Context context) {
            return new GameCardAdapter_(context);
        }

        public static GameCardAdapter_ getInstance_(Context context, Object rootFragment) {
            return new GameCardAdapter_(context, rootFragment);
        }

        /**
         * Replaces the stored context and pushes it into the superclass field again.
         */
        public void rebind(Context context) {
            context_ = context;
            init_();
        }

        private void init_() {
            // Assigns the superclass context field used by GameCardAdapter.
            context = context_;
        }
    }

}
