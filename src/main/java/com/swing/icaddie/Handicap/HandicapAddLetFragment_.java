/*
 * Extends the add-let fragment to inflate its layout, find its widgets once the view is created,
 * create its let adapter and move two methods onto threads. onCreate registers this fragment with
 * its own OnViewChangedNotifier. onViewCreated then fires onViewChanged, which fills the widget
 * fields and calls afterViews. updateLetInfo runs the superclass body on the BackgroundExecutor
 * and back posts it to the main thread, so the database write happens off the main thread while
 * navigation returns to it.
 */
package com.swing.icaddie.Handicap;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class HandicapAddLetFragment_
    extends HandicapAddLetFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_ and is notified from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this fragment's notifier current ensures the registration inside init_ lands on
        // it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView_ = this.contentView_;
        // Null before onCreateView and after onDestroyView.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the add-let layout only when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_handicap_add_let, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // btn_add is not cleared here because it comes from the toolbar in addToolBarAction, not
        // from this layout.
        contentView_ = null;
        txt_section = null;
        txt_players = null;
        edt_search = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter gets the activity as its context before afterViews uses it; getInstance_
        // returns a new adapter on each call.
        adapter = HandicapLetAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass so lookups in onViewChanged see the inflated view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; returns null when the key is absent.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout leave their field null. afterViews is called only after all
        // four lookups are done.
        txt_section = ((TextView) hasViews.internalFindViewById(R.id.txt_section));
        txt_players = ((TextView) hasViews.internalFindViewById(R.id.txt_players));
        edt_search = ((EditText) hasViews.internalFindViewById(R.id.edt_search));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        afterViews();
    }

    @Override
    void back() {
        // The superclass updateLetInfo calls back() while on a background thread, so posting here
        // makes onBackPressed run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HandicapAddLetFragment_.super.back();
            }

        }, 0L);
    }

    @Override
    void updateLetInfo(final String player1_ID, final String player2_ID, final double player1_hdcp, final double player2_hdcp, final int letCount) {
        // The database write and the sync broadcast run off the main thread. Any Throwable goes to
        // the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    HandicapAddLetFragment_.super.updateLetInfo(player1_ID, player2_ID, player1_hdcp, player2_hdcp, letCount);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HandicapAddLetFragment>
    {


        @Override
        public HandicapAddLetFragment build() {
            HandicapAddLetFragment_ fragment_ = new HandicapAddLetFragment_();
            // Arguments gathered by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    public static final class HandicapLetAdapter_
        extends HandicapLetAdapter
    {

        private Context context_;
        private Object rootFragment_;

        private HandicapLetAdapter_(Context context) {
            context_ = context;
            init_();
        }

        private HandicapLetAdapter_(Context context, Object rootFragment) {
            context_ = context;
            rootFragment_ = rootFragment;
            init_();
        }

        public static HandicapLetAdapter_ getInstance_(Context context) {
            return (new HandicapLetAdapter_(context));
        }

        public static HandicapLetAdapter_ getInstance_(Context context, Object rootFragment) {
            return (new HandicapLetAdapter_(context, rootFragment));
        }

        /**
         * Copies the stored context into the adapter's context field, which onCreateItemView uses
         * to build rows.
         */
        private void init_() {
            context = context_;
        }

        /**
         * Swaps the context and re-runs init_ so rows built afterwards use the new context.
         */
        public void rebind(Context context) {
            context_ = context;
            init_();
        }

    }

}
