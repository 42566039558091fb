/*
 * Extends the invite fragment to build its adapter, inflate its layout, look up its views and move
 * its work onto the right threads. onCreate registers this fragment for view callbacks and creates
 * the adapter. onViewCreated then triggers onViewChanged, which finds the two views and calls
 * afterViews. loadInviteList and agreeOrDenyInvite run on a background thread, and their callbacks
 * are posted back to the UI thread. Chain: background load, then UI refresh; an answer goes
 * background post, UI callback, background reload, UI refresh.
 */
package com.swing.icaddie.Handicap;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class HandicapFriendInviteFragment_ extends HandicapFriendInviteFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the view-change registrations for this fragment instance only.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this fragment's notifier in as the current one, so the registration in init_
        // attaches to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because contentView_ is unset
        // at those times.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the invite layout only when the superclass supplies no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_handicap_friend_invite, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references when the view is destroyed. The next onViewCreated finds them
        // again and reruns afterViews.
        contentView_ = null;
        txt_section = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created with the activity context during onCreate, before any view exists, so it is
        // ready when afterViews uses it.
        adapter = HandicapFriendInviteAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged for the registered listener, which is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast of whatever was stored under the key; returns null if nothing was stored.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_section = hasViews.internalFindViewById(R.id.txt_section);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        // Runs only after both view fields are assigned, since init writes to them.
        afterViews();
    }

    // Runs the callback on the UI thread
    @Override
    void loadCustomFriendCallBack() {
        // Posts to the UI thread with zero delay. This is needed because the load's finally block
        // calls this method from the background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HandicapFriendInviteFragment_.super.loadCustomFriendCallBack();
            }
        }, 0L);
    }

    @Override
    void agreeOrDenyInviteCallBack() {
        // The reload started from here goes back through the overridden loadInviteList, so it runs
        // on the background thread again.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HandicapFriendInviteFragment_.super.agreeOrDenyInviteCallBack();
            }
        }, 0L);
    }

    // Runs the request on a background thread
    @Override
    void loadInviteList() {
        // Runs the network request off the UI thread. Any Throwable is handed to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HandicapFriendInviteFragment_.super.loadInviteList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void agreeOrDenyInvite(String id, Boolean isAgree) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // id and isAgree are captured by the task and passed through unchanged.
                    HandicapFriendInviteFragment_.super.agreeOrDenyInvite(id, isAgree);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, HandicapFriendInviteFragment> {

        @Override
        public HandicapFriendInviteFragment build() {
            HandicapFriendInviteFragment_ fragment_ = new HandicapFriendInviteFragment_();
            // The builder's arguments bundle becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * Stores a context and copies it into the base adapter's context field, which onCreateItemView
     * uses to build rows.
     */
    public static final class HandicapFriendInviteAdapter_ extends HandicapFriendInviteAdapter {

        private Context context_;
        private Object rootFragment_;

        private HandicapFriendInviteAdapter_(Context context) {
            context_ = context;
            init_();
        }

        private HandicapFriendInviteAdapter_(Context context, Object rootFragment) {
            context_ = context;
            rootFragment_ = rootFragment;
            init_();
        }

        public static HandicapFriendInviteAdapter_ getInstance_(Context context) {
            return new HandicapFriendInviteAdapter_(context);
        }

        public static HandicapFriendInviteAdapter_ getInstance_(Context context, Object rootFragment) {
            return new HandicapFriendInviteAdapter_(context, rootFragment);
        }

        private void init_() {
            context = context_;
        }

        /**
         * Replaces the stored context and copies it into the base field again.
         */
        public void rebind(Context context) {
            context_ = context;
            init_();
        }

    }
}
