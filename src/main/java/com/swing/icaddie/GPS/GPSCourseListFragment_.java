/*
 * Subclass of GPSCourseListFragment that does its setup with the AndroidAnnotations API. onCreate
 * creates the course item and adapter, onCreateView inflates the layout, and onViewCreated fires
 * the view-changed notifier, whose callback binds the list view and calls afterViews. Nested
 * subclasses of the row views inflate their own layouts and bind their TextViews the same way, and
 * CourseExpandableListAdapter_ hands the activity context to the adapter. showWarning is moved
 * onto the UI thread through UiThreadExecutor.
 */
package com.swing.icaddie.GPS;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("all")
public final class GPSCourseListFragment_
    extends GPSCourseListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for BeanHolder, keyed by class; getBean returns null for a class that was never
     * put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public GPSCourseListFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the registration inside init_ attaches this
        // fragment to it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so courseItem and the adapter exist, with course lists
        // already read from the database, before any later lifecycle step.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when there is no content view.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_course_list when the parent class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_course_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be released, and a new view is
        // bound again on the next onViewCreated.
        contentView_ = null;
        expandableListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        courseItem = GPSCourseItem_.getInstance_(getActivity(), this);
        courseExpandableListAdapter = CourseExpandableListAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, so the list is bound only once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GPSCourseListFragment_.FragmentBuilder_ builder() {
        return new GPSCourseListFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        expandableListView = ((ExpandableListView) hasViews.internalFindViewById(R.id.expandableListView));
        // The binding must come first, because afterViews uses expandableListView.
        afterViews();
    }

    @Override
    void showWarning() {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                GPSCourseListFragment_.super.showWarning();
            }
        }
        ;
        // Posts the dialog to the UI thread with no delay under an empty id, so it can be shown
        // from any calling thread.
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    /**
     * Builds a {@link GPSCourseListFragment_} with its arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<GPSCourseListFragment_.FragmentBuilder_, GPSCourseListFragment>
    {


        @Override
        public GPSCourseListFragment build() {
            GPSCourseListFragment_ fragment_ = new GPSCourseListFragment_();
            // Passes the arguments collected by the builder to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    public final static class header_course_list_
        extends header_course_list
        implements HasViews, OnViewChangedListener
    {

        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public header_course_list_(Context context) {
            super(context);
            init_();
        }

        /**
         * Calls onFinishInflate directly because the row is created in code, not from XML, and
         * that call is what inflates the layout and binds the TextView.
         */
        public static GPSCourseListFragment.header_course_list build(Context context) {
            GPSCourseListFragment_.header_course_list_ instance = new GPSCourseListFragment_.header_course_list_(context);
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            // The flag keeps the layout from being added twice if onFinishInflate is called again.
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.header_course_list, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // Registers this row with its own notifier only, then restores whichever notifier was
            // current before.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public <T extends View> T internalFindViewById(int id) {
            return findViewById(id);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            // Binds the label that setCourseLocation writes to.
            txt_course_location = ((TextView) hasViews.internalFindViewById(R.id.txt_course_location));
        }

    }

    public final static class cell_course_list_
        extends cell_course_list
        implements HasViews, OnViewChangedListener
    {

        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public cell_course_list_(Context context) {
            super(context);
            init_();
        }

        /**
         * Same in-code build path as header_course_list_.build, here inflating cell_course_list.
         */
        public static GPSCourseListFragment.cell_course_list build(Context context) {
            GPSCourseListFragment_.cell_course_list_ instance = new GPSCourseListFragment_.cell_course_list_(context);
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            // The flag keeps the row layout from being inflated twice if onFinishInflate runs
            // again.
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.cell_course_list, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public <T extends View> T internalFindViewById(int id) {
            return findViewById(id);
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            // Binds the label that setCourseName writes to.
            txt_course_name = ((TextView) hasViews.internalFindViewById(R.id.txt_course_name));
        }

    }

    /**
     * Adapter subclass whose only setup is copying the supplied context into the adapter's context
     * field, which getGroupView and getChildView use to build rows; rebind replaces that context.
     */
    public final static class CourseExpandableListAdapter_
        extends CourseExpandableListAdapter
    {

        private Context context_;
        private Object rootFragment_;

        private CourseExpandableListAdapter_(Context context) {
            context_ = context;
            init_();
        }

        private CourseExpandableListAdapter_(Context context, Object rootFragment) {
            context_ = context;
            rootFragment_ = rootFragment;
            init_();
        }

        public static GPSCourseListFragment_.CourseExpandableListAdapter_ getInstance_(Context context) {
            return new GPSCourseListFragment_.CourseExpandableListAdapter_(context);
        }

        public static GPSCourseListFragment_.CourseExpandableListAdapter_ getInstance_(Context context, Object rootFragment) {
            return new GPSCourseListFragment_.CourseExpandableListAdapter_(context, rootFragment);
        }

        private void init_() {
            context = context_;
        }

        public void rebind(Context context) {
            context_ = context;
            init_();
        }

    }

}
