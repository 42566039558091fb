/*
 * Subclass of HandicapAnalysisFragment that supplies its layout, binds its views, builds the REST
 * client and moves work onto suitable threads. onCreate registers it with its own view notifier,
 * creates ApiRestClient_ and runs afterInject. Once the view exists, onViewCreated triggers
 * onViewChanged, which looks up the four text views and the chart and then calls afterViews.
 * loadHandicap is moved to a background task, while loadHandicapCallBack, initChart, buildChart
 * and showEmptyHandicap are queued on the UI thread, so the blocking request stays off the UI
 * thread and view updates stay on it.
 */
package com.swing.icaddie.Handicap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.pelvonia.api.ApiRestClient_;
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

public final class HandicapAnalysisFragment_
    extends HandicapAnalysisFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so that registerOnViewChangedListener in init_
        // attaches to it. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when there is no view to
        // search.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; otherwise the fixed layout is inflated
        // unattached, because the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_handicap_analysis, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bindings are cleared so the destroyed view tree is not held; onViewChanged binds
        // them again for the next view.
        contentView_ = null;
        txt_hdcp_avg = null;
        txt_date = null;
        txt_lowest = null;
        txt_highest = null;
        mChart = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity is usable here because onCreate runs after the fragment is attached.
        apiRestClient = new ApiRestClient_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only now, after the view is returned, so afterViews finds the text views
        // and chart already set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T > T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return ((T)beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_hdcp_avg = ((TextView) hasViews.internalFindViewById(R.id.txt_hdcp_avg));
        txt_date = ((TextView) hasViews.internalFindViewById(R.id.txt_date));
        txt_lowest = ((TextView) hasViews.internalFindViewById(R.id.txt_lowest));
        txt_highest = ((TextView) hasViews.internalFindViewById(R.id.txt_highest));
        mChart = ((LineChart) hasViews.internalFindViewById(R.id.hdcpChart));
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HandicapAnalysisFragment>
    {


        @Override
        public HandicapAnalysisFragment build() {
            HandicapAnalysisFragment_ fragment_ = new HandicapAnalysisFragment_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    void loadHandicapCallBack() {
        // Queued with no delay on the UI thread, because it touches views after the background
        // load.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HandicapAnalysisFragment_.super.loadHandicapCallBack();
            }
        }
        , 0);
    }

    @Override
    void initChart() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HandicapAnalysisFragment_.super.initChart();
            }
        }
        , 0);
    }

    @Override
    void buildChart() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HandicapAnalysisFragment_.super.buildChart();
            }
        }
        , 0);
    }

    @Override
    void showEmptyHandicap() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HandicapAnalysisFragment_.super.showEmptyHandicap();
            }
        }
        , 0);
    }

    @Override
    void loadHandicap() {
        // Runs the blocking request on a background executor. The parent method already catches
        // Exception, so only other Throwables reach the catch here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HandicapAnalysisFragment_.super.loadHandicap();
                } catch (Throwable e) {
                    // Passed to the default uncaught-exception handler instead of being lost
                    // inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
