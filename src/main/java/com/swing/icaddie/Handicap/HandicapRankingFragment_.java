/*
 * Carries out the annotations on HandicapRankingFragment. It creates the adapter bean in onCreate,
 * inflates the layout, binds the two views and calls afterViews once the view exists, and clears
 * the view fields when the view is destroyed. Each method marked @Background in the parent is
 * overridden to run the parent body on BackgroundExecutor, and each @UiThread method to run it
 * through UiThreadExecutor. Instances come from builder(), whose build() always returns this
 * subclass.
 */
package com.swing.icaddie.Handicap;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public final class HandicapRankingFragment_
        extends HandicapRankingFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current while init_ runs, so
        // registerOnViewChangedListener attaches this fragment to it; the previous notifier is put
        // back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no content view, so every lookup
        // yields null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class returns no view, the layout named in @EFragment is inflated here
        // without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_handicap_ranking, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields makes loadFriendsInfo return early for any result that arrives
        // after the view is gone.
        contentView_ = null;
        txt_players = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each onCreate makes a new adapter, with the activity as its context and this fragment as
        // its root fragment.
        adapter = HandicapRankAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here triggers onViewChanged, which binds the views and then runs afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are looked up in the content view before afterViews runs, so init can use
        // them.
        txt_players = hasViews.internalFindViewById(R.id.txt_players);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        afterViews();
    }

    public static final class HandicapRankAdapter_
            extends HandicapRankAdapter {

        private Context context_;
        private Object rootFragment_;

        private HandicapRankAdapter_(Context context) {
            context_ = context;
            init_();
        }

        private HandicapRankAdapter_(Context context, Object rootFragment) {
            context_ = context;
            rootFragment_ = rootFragment;
            init_();
        }

        public static HandicapRankAdapter_ getInstance_(Context context) {
            return new HandicapRankAdapter_(context);
        }

        public static HandicapRankAdapter_ getInstance_(Context context, Object rootFragment) {
            return new HandicapRankAdapter_(context, rootFragment);
        }

        private void init_() {
            context = context_;
        }

        public void rebind(Context context) {
            context_ = context;
            init_();
        }
    }

    @Override
    protected void loadFriendsInfo() {
        // Hands the parent's reload to UiThreadExecutor with no delay, so background callers can
        // request it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HandicapRankingFragment_.super.loadFriendsInfo();
            }
        }, 0L);
    }

    @Override
    void updateFriendCallback() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HandicapRankingFragment_.super.updateFriendCallback();
            }
        }, 0L);
    }

    @Override
    void deleteFriendCallBack(final int position) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HandicapRankingFragment_.super.deleteFriendCallBack(position);
            }
        }, 0L);
    }

    @Override
    void loadData() {
        // Runs the parent body on BackgroundExecutor; any Throwable is passed to the default
        // uncaught exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HandicapRankingFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void updateFriend(final String userId, final String userName, final int scoreTotal, final double handicap) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HandicapRankingFragment_.super.updateFriend(userId, userName, scoreTotal, handicap);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void deleteFriend(final String userId, final String phone, final int position) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HandicapRankingFragment_.super.deleteFriend(userId, phone, position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, HandicapRankingFragment> {

        @Override
        public HandicapRankingFragment build() {
            // Creates this subclass, so the wiring above applies, and gives it the arguments
            // collected by the builder.
            HandicapRankingFragment_ fragment_ = new HandicapRankingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
