/*
 * Subclass that supplies CourseListFragment's dependencies and views through the
 * AndroidAnnotations OnViewChangedNotifier. onCreate creates courseItem, which loads its lists at
 * once, and the adapter. onCreateView inflates the layout, and onViewCreated then fires
 * onViewChanged, which binds expandableListView and calls afterViews. Nested subclasses do the
 * same for the adapter and for the header and row views, inflating their layouts and binding their
 * text views when made with build().
 */
package com.swing.icaddie.Course;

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

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CourseListFragment_ extends CourseListFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static CourseListFragment_.FragmentBuilder_ builder() {
        return new CourseListFragment_.FragmentBuilder_();
    }

    public <T> T getBean(Class<T> beanClass) {
        return (T) this.beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        this.beans_.put(beanClass, bean);
    }

    public void onCreate(Bundle bundle) {
        // Makes this fragment's notifier current while init_ registers on it, then puts the
        // previous one back so that listeners registered elsewhere go to their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(bundle);
        // init_ runs before the base onCreate, so courseItem and the adapter exist from that point
        // on.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        View view = this.contentView_;
        // Null until onCreateView has run, and null again after onDestroyView.
        return view == null? null : (T) view.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_course_list only when the base class supplies no view.
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_course_list, container, false);
        }

        return this.contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Both are dropped with the view, and a new view sets them again through onCreateView and
        // onViewChanged; courseItem and the adapter persist.
        this.contentView_ = null;
        this.expandableListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity is the context for both, and the CourseItem_ constructor queries the
        // database here, during onCreate.
        this.courseItem = CourseItem_.getInstance_(this.getActivity(), this);
        this.courseExpandableListAdapter = CourseListFragment_.CourseExpandableListAdapter_.getInstance_(this.getActivity(), this);
    }

    public void onViewChanged(HasViews hasViews) {
        // The list is bound before afterViews, which uses it right away.
        this.expandableListView = (ExpandableListView) hasViews.internalFindViewById(R.id.expandableListView);
        this.afterViews();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has stored the view, so internalFindViewById can find the list
        // when onViewChanged is called back.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CourseListFragment_.FragmentBuilder_, CourseListFragment> {


        /**
         * Creates the subclass and passes on any arguments collected by the builder.
         */
        public CourseListFragment build() {
            CourseListFragment_ fragment_ = new CourseListFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }

    /**
     * Adapter subclass whose only added work is setting the inherited context, which is used later
     * to build group and row views.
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

        public static CourseExpandableListAdapter_ getInstance_(Context context) {
            return new CourseExpandableListAdapter_(context);
        }

        public static CourseExpandableListAdapter_ getInstance_(Context context, Object rootFragment) {
            return new CourseExpandableListAdapter_(context, rootFragment);
        }

        private void init_() {
            context = context_;
        }

        public void rebind(Context context) {
            context_ = context;
            init_();
        }

    }
    /**
     * Row view built in code: build() calls onFinishInflate itself to inflate cell_course_list
     * into this layout and bind txt_course_name.
     */
    public static final class cell_course_list_
        extends CourseListFragment.cell_course_list
        implements HasViews, OnViewChangedListener
    {

        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public cell_course_list_(Context context) {
            super(context);
            init_();
        }

        public static CourseListFragment.cell_course_list build(Context context) {
            cell_course_list_ instance = new cell_course_list_(context);
            instance.onFinishInflate();
            return instance;
        }

        public void onFinishInflate() {
            // Guards against inflating twice if onFinishInflate is called again.
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.cell_course_list, this);
                // Calls onViewChanged on this view now that its children exist, which sets
                // txt_course_name.
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // Swaps in this view's notifier just long enough to register on it, so that
            // notifyViewChanged here reaches this view.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        public <T extends View> T internalFindViewById(int id) {
            return (T) findViewById(id);
        }

        public void onViewChanged(HasViews hasViews) {
            txt_course_name = (TextView) hasViews.internalFindViewById(R.id.txt_course_name);
        }

    }

    /**
     * Header counterpart of cell_course_list_, inflating header_course_list and binding
     * txt_course_location in the same way.
     */
    public static final class header_course_list_ extends CourseListFragment.header_course_list
        implements HasViews, OnViewChangedListener
    {

        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public header_course_list_(Context context) {
            super(context);
            init_();
        }

        public static CourseListFragment.header_course_list build(Context context) {
            header_course_list_ instance = new header_course_list_(context);
            instance.onFinishInflate();
            return instance;
        }

        public void onFinishInflate() {
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.header_course_list, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        public <T extends View> T internalFindViewById(int id) {
            return (T) findViewById(id);
        }

        public void onViewChanged(HasViews hasViews) {
            txt_course_location = (TextView) hasViews.internalFindViewById(R.id.txt_course_location);
        }

    }

}
