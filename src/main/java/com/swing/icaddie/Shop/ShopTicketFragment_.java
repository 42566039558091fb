/*
 * Extends ShopTicketFragment with lifecycle wiring. onCreate injects the window manager, course
 * item and REST client, then calls afterInject. Once the view exists, onViewCreated fires the
 * notifier, which binds recycleView and calls afterViews. loadProduct is moved onto a background
 * executor and loadProductCallback back onto the UI thread, so the parent's fetch and its display
 * run on separate threads. Instances come from builder(), which attaches the argument bundle.
 */
package com.swing.icaddie.Shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.api.ApiRestClient_;
import com.pelvonia.api.model.TicketModel;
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

public final class ShopTicketFragment_
        extends ShopTicketFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier before init_ so the listener registration there lands
        // on it; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups in those windows
        // give null instead of reaching an old view.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; only when it returns null is fragment_shop_ticket inflated,
        // without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shop_ticket, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both references lets the old hierarchy be released and makes
        // internalFindViewById return null until the next onCreateView.
        contentView_ = null;
        recycleView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is available here because this runs from onCreate; afterInject is called
        // last so it sees all three injected fields.
        mWindowManager = ((WindowManager) getActivity().getSystemService(android.content.Context.WINDOW_SERVICE));
        courseItem = ShopCourseItem_.getInstance_(getActivity(), this);
        apiRestClient = new ApiRestClient_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShopTicketFragment_.FragmentBuilder_ builder() {
        return new ShopTicketFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T t) {
        beans_.put(clazz, t);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once per notifyViewChanged from onViewCreated, so afterViews always sees
        // recycleView already bound.
        recycleView = (RecyclerView) hasViews.internalFindViewById(R.id.recycleView);
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ShopTicketFragment_.FragmentBuilder_, ShopTicketFragment> {


        @Override
        public ShopTicketFragment build() {
            ShopTicketFragment_ fragment_ = new ShopTicketFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    void loadProductCallback(final List<TicketModel> dataList_) {
        // A delay of 0 posts the parent's callback to the UI thread, which lets the background
        // load call it directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopTicketFragment_.super.loadProductCallback(dataList_);
            }
        }, 0L);
    }

    @Override
    void loadProduct() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShopTicketFragment_.super.loadProduct();
                } catch (Throwable e) {
                    // A failure in the parent's load is handed to the default uncaught handler
                    // rather than being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Holds beans by class for getBean and putBean; a second putBean for the same class replaces
     * the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
}
