/*
 * Subclass of HandicapLetFragment that does its view lookup, click wiring, adapter creation and
 * threading using AndroidAnnotations helpers. onCreate creates the adapter and registers for view
 * callbacks, and onCreateView inflates fragment_handicap_let when the base returns no view.
 * onViewCreated triggers onViewChanged, which finds the views, wires the add button and calls
 * afterViews. The database calls loadLetInfo, updateLetInfo and deleteLet run on
 * BackgroundExecutor, and the screen-updating callbacks loadLetInfoCallBack and deleteLetCallback
 * are posted back to the UI thread. FragmentBuilder_ creates instances with arguments, and
 * HandicapLetAdapter_ supplies the adapter's context.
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

public final class HandicapLetFragment_
    extends HandicapLetFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ runs, so registerOnViewChangedListener
        // attaches to it. The notifier that was current before is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_handicap_let when the base class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_handicap_let, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references so the destroyed view hierarchy is not kept alive.
        // onViewChanged assigns them again for the next view.
        contentView_ = null;
        txt_players = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is built here in onCreate, before any view exists, and takes the hosting
        // activity as its context.
        adapter = HandicapLetAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the view source once the content view is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HandicapLetFragment_.FragmentBuilder_ builder() {
        return new HandicapLetFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast that returns whatever putBean stored under key, or null if nothing was
        // stored.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_players = ((TextView) hasViews.internalFindViewById(R.id.txt_players));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        {
            // The add button is optional: if the layout lacks it, no click handler is set.
            View view = hasViews.internalFindViewById(R.id.btn_add_let);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandicapLetFragment_.this.addLetClick();
                    }

                }
                );
            }
        }
        // Runs last, so the fields above are set before init and loading use them.
        afterViews();
    }

    @Override
    void deleteLetCallback(final int position) {
        // deleteLetCallback is reached from the background deleteLet task, so the list change and
        // notifyItemRemoved are posted to the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HandicapLetFragment_.super.deleteLetCallback(position);
            }

        }
        , 0);
    }

    @Override
    void loadLetInfoCallBack() {
        // Same hand-off for the load callback, since loadLetInfo runs on a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HandicapLetFragment_.super.loadLetInfoCallBack();
            }

        }
        , 0);
    }

    @Override
    protected void loadLetInfo() {
        // Runs the database read off the UI thread. A thrown error is handed to the default
        // uncaught exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HandicapLetFragment_.super.loadLetInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void updateLetInfo(final String player1_ID, final String player2_ID, final double player1_hdcp, final double player2_hdcp, final int letCount) {
        // Saving and the reload it triggers run in the background, and the reload's callback then
        // returns to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HandicapLetFragment_.super.updateLetInfo(player1_ID, player2_ID, player1_hdcp, player2_hdcp, letCount);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void deleteLet(final String player1_ID, final String player2_ID, final int position) {
        // Deletion runs in the background. position is captured now, so the row removed later is
        // whichever row is at this index by then.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HandicapLetFragment_.super.deleteLet(player1_ID, player2_ID, position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HandicapLetFragment_.FragmentBuilder_, HandicapLetFragment>
    {


        @Override
        public HandicapLetFragment build() {
            // Builds this subclass so the threading and view wiring above apply, carrying the
            // arguments collected by the builder.
            HandicapLetFragment_ fragment_ = new HandicapLetFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * Adapter subclass that copies the supplied Context into the base context field used when row
     * views are created.
     */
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
            return new HandicapLetAdapter_(context);
        }

        public static HandicapLetAdapter_ getInstance_(Context context, Object rootFragment) {
            return new HandicapLetAdapter_(context, rootFragment);
        }

        private void init_() {
            context = context_;
        }

        /**
         * Swaps the context used for row views created from now on. Rows already built keep the
         * one they were created with.
         */
        public void rebind(Context context) {
            context_ = context;
            init_();
        }

    }

}
