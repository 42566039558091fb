/*
 * Wires the hidden-member fragment into its views and threads. onCreate creates the adapter and
 * registers this fragment with a notifier. onCreateView inflates the layout, and onViewCreated
 * fires the notifier. That makes onViewChanged look up three views and call afterViews. loadData
 * and save are moved onto a background executor. loadDataCallBack, saveCallBack and the adapter's
 * setItems are posted to the UI thread, so network work stays off the main thread and view updates
 * stay on it. builder() creates instances of this subclass.
 */
package com.swing.icaddie.Member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.icaddie.item.Contacts;
import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivacyHiddenMemberFragment_ extends PrivacyHiddenMemberFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and notifies them in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Backs getBean and putBean, keyed by class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap();

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up from contentView_ before afterViews runs, because afterViews and the
        // methods it calls use these views.
        txt_friends = ((TextView) hasViews.internalFindViewById(R.id.txt_friends));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        layout_Search = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_Search));
        afterViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in for the length of init_ so the registration there lands on
        // this fragment's notifier. The previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return ((contentView_ == null)?null:((T)contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The fragment layout is inflated only when the base class supplies no view. It is not
            // attached to the container, which the fragment manager adds itself.
            contentView_ = inflater.inflate(R.layout.fragment_privacy_hidden_member, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References to the destroyed view hierarchy are dropped. They are looked up again on the
        // next onViewChanged.
        contentView_ = null;
        txt_friends = null;
        recyclerView = null;
        layout_Search = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created once per fragment instance in onCreate, so the adapter outlives view re-creation
        // and keeps its list.
        adapter = PrivacyHiddenMemberFragment_.PrivacyHiddenMemberAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view fires onViewChanged, which binds the views and runs afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PrivacyHiddenMemberFragment_.FragmentBuilder_ builder() {
        return new PrivacyHiddenMemberFragment_.FragmentBuilder_();
    }

    public <T>T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T>void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    void loadDataCallBack() {
        // loadData calls this from a background thread, and this posts the base method to the UI
        // thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PrivacyHiddenMemberFragment_.super.loadDataCallBack();
            }
        }, 0);
    }

    void saveCallBack() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PrivacyHiddenMemberFragment_.super.saveCallBack();
            }
        }, 0);
    }

    void loadData() {
        // Runs the blocking request off the main thread. A Throwable escaping the base method goes
        // to the default uncaught exception handler.
        BackgroundExecutor
            .execute(new BackgroundExecutor.Task("", 0L, "") {


                @Override
                public void execute() {
                    try {
                        PrivacyHiddenMemberFragment_.super.loadData();
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            })
        ;
    }

    void save() {
        // save makes up to two blocking requests, so it runs on the background executor the same
        // way.
        BackgroundExecutor
            .execute(new BackgroundExecutor.Task("", 0L, "") {


                @Override
                public void execute() {
                    try {
                        PrivacyHiddenMemberFragment_.super.save();
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            })
        ;
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PrivacyHiddenMemberFragment_.FragmentBuilder_, PrivacyHiddenMemberFragment>
    {


        @Override
        public PrivacyHiddenMemberFragment build() {
            // Always builds this subclass, so the view wiring and threading above apply.
            PrivacyHiddenMemberFragment_ fragment_ = new PrivacyHiddenMemberFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    public static final class PrivacyHiddenMemberAdapter_
        extends PrivacyHiddenMemberFragment.PrivacyHiddenMemberAdapter
    {

        private Context context_;
        private Object rootFragment_;

        private PrivacyHiddenMemberAdapter_(Context context) {
            context_ = context;
            init_();
        }

        private PrivacyHiddenMemberAdapter_(Context context, Object rootFragment) {
            context_ = context;
            rootFragment_ = rootFragment;
            init_();
        }

        public static PrivacyHiddenMemberFragment_.PrivacyHiddenMemberAdapter_ getInstance_(Context context) {
            return new PrivacyHiddenMemberFragment_.PrivacyHiddenMemberAdapter_(context);
        }

        public static PrivacyHiddenMemberFragment_.PrivacyHiddenMemberAdapter_ getInstance_(Context context, Object rootFragment) {
            return new PrivacyHiddenMemberFragment_.PrivacyHiddenMemberAdapter_(context, rootFragment);
        }

        public void rebind(Context context) {
            context_ = context;
            init_();
        }

        private void init_() {
            // Copies the context into the base adapter's field, which onCreateItemView uses.
            context = context_;
        }

        @Override
        public void setItems(final List<Contacts> items) {
            // Posted to the UI thread so the list swap and notifyDataSetChanged run there whatever
            // thread calls it.
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    PrivacyHiddenMemberFragment_.PrivacyHiddenMemberAdapter_.super.setItems(items);
                }

            }, 0);
        }

    }

}
