/*
 * Extends the add-friends fragment to inflate its layout, find its widgets once the view exists,
 * create its friend adapter and move selected superclass methods onto threads. onCreate registers
 * this instance with its own OnViewChangedNotifier, onCreateView supplies the view, and
 * onViewCreated fires onViewChanged, which fills the widget fields, attaches click handlers and
 * then calls afterViews. The load, add, delete and update methods run the superclass body on the
 * BackgroundExecutor. The CallBack methods post theirs to the main thread through
 * UiThreadExecutor. Instances come from builder().
 */
package com.swing.icaddie.Handicap;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class HandicapAddFriendsFragment_
    extends HandicapAddFriendsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate; calling notifyViewChanged on it in
     * onViewCreated is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; it is null before that and after onDestroyView, which
     * makes internalFindViewById return null at those times.
     */
    private View contentView_;
    /**
     * Per-instance store for getBean and putBean, keyed by class; a second putBean with the same
     * key replaces the earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Returns a new builder on each call; build() on it yields a HandicapAddFriendsFragment_
     * carrying the builder's arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own, so the
        // registerOnViewChangedListener call inside init_ lands on onViewChangedNotifier_. The
        // previous notifier is put back after super.onCreate so later registrations go where they
        // did before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Reads the field once into a local, then returns null when no view exists, so lookups in
        // onViewChanged yield null instead of throwing.
        View contentView_ = this.contentView_;
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplies no view. attachToRoot is false
        // because the fragment system attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_handicap_add_friends, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Widget fields are cleared after the superclass teardown so they stop pointing at the
        // destroyed view hierarchy. They stay null until onViewChanged runs for the next view.
        super.onDestroyView();
        contentView_ = null;
        txt_section = null;
        btn_qr_code = null;
        btn_search_friend = null;
        edt_search = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier that onCreate made current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A fresh adapter is built on each onCreate, with the hosting activity as its context and
        // this fragment as root. getActivity() is non-null here because onCreate comes after
        // attachment.
        adapter = HandicapFriendAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass so the view from onCreateView is in place before onViewChanged
        // looks up widgets through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; returns null when nothing was stored for the key.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches contentView_, and an id absent from the layout leaves its field
        // null.
        txt_section = ((TextView) hasViews.internalFindViewById(R.id.txt_section));
        btn_qr_code = ((Button) hasViews.internalFindViewById(R.id.btn_qr_code));
        btn_search_friend = ((Button) hasViews.internalFindViewById(R.id.btn_search_friend));
        edt_search = ((EditText) hasViews.internalFindViewById(R.id.edt_search));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // Listeners go only on buttons that were found, so a missing button is skipped rather than
        // causing a NullPointerException.
        if (btn_qr_code != null) {
            btn_qr_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HandicapAddFriendsFragment_.this.on_ScanClick();
                }

            }
            );
        }
        if (btn_search_friend != null) {
            btn_search_friend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HandicapAddFriendsFragment_.this.onSearchClick();
                }

            }
            );
        }
        // Called last, after every widget field and click listener is set, so afterViews can rely
        // on them.
        afterViews();
    }

    @Override
    void loadContactCallBack() {
        // Posts the superclass body to the main thread with no delay, so it runs there no matter
        // which thread calls this method.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HandicapAddFriendsFragment_.super.loadContactCallBack();
            }

        }, 0L);
    }

    @Override
    void loadFriendInfoCallBack() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HandicapAddFriendsFragment_.super.loadFriendInfoCallBack();
            }

        }, 0L);
    }

    @Override
    void addFriendCallBack(final String userID, final String status, final int position) {
        // The final arguments are captured by the Runnable and reach the superclass unchanged when
        // it runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HandicapAddFriendsFragment_.super.addFriendCallBack(userID, status, position);
            }

        }, 0L);
    }

    @Override
    void deleteFriendCallBack(final String userID, final int position) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HandicapAddFriendsFragment_.super.deleteFriendCallBack(userID, position);
            }

        }, 0L);
    }

    @Override
    void loadContact() {
        // Runs the superclass body on the BackgroundExecutor with no delay and returns at once, so
        // the caller cannot wait for the work to finish.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    HandicapAddFriendsFragment_.super.loadContact();
                } catch (final Throwable e) {
                    // Any Throwable from the task is handed, with the worker thread, to the
                    // process-wide default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void loadFriendInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    HandicapAddFriendsFragment_.super.loadFriendInfo();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void addFriend(final String userID, final int position) {
        // userID and position are captured when the task is queued and reach the superclass
        // unchanged. This method returns before that body has run.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    HandicapAddFriendsFragment_.super.addFriend(userID, position);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void deleteFriend(final String userID, final int position) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    HandicapAddFriendsFragment_.super.deleteFriend(userID, position);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void updateFriend(final String userId, final String name, final int scoreTotal, final double hdcp) {
        // All four values are fixed when the task is queued, so later changes by the caller do not
        // reach the superclass call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    HandicapAddFriendsFragment_.super.updateFriend(userId, name, scoreTotal, hdcp);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Gathers fragment arguments in the inherited args bundle; build() turns them into a new
     * fragment instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HandicapAddFriendsFragment>
    {


        @Override
        public HandicapAddFriendsFragment build() {
            HandicapAddFriendsFragment_ fragment_ = new HandicapAddFriendsFragment_();
            // The builder's args bundle becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    /**
     * Adapter subclass that gives the inherited context field its value. getInstance_ creates a
     * new adapter on every call instead of reusing one.
     */
    public static final class HandicapFriendAdapter_
        extends HandicapFriendAdapter
    {

        private Context context_;
        private Object rootFragment_;

        private HandicapFriendAdapter_(Context context) {
            context_ = context;
            init_();
        }

        private HandicapFriendAdapter_(Context context, Object rootFragment) {
            context_ = context;
            rootFragment_ = rootFragment;
            init_();
        }

        public static HandicapFriendAdapter_ getInstance_(Context context) {
            return (new HandicapFriendAdapter_(context));
        }

        public static HandicapFriendAdapter_ getInstance_(Context context, Object rootFragment) {
            return (new HandicapFriendAdapter_(context, rootFragment));
        }

        private void init_() {
            // Copies the stored context into the adapter's own context field. Each constructor and
            // rebind calls this.
            context = context_;
        }

        /**
         * Replaces the stored context and re-runs init_ so the adapter's context field follows it.
         */
        public void rebind(Context context) {
            context_ = context;
            init_();
        }

    }

}
