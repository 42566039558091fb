/*
 * Gives CourseIntroFragment its layout, view binding and threading through the AndroidAnnotations
 * API. Before the base onCreate runs, onCreate registers this object on its own view-change
 * notifier, unwraps the course argument and gets courseItem. onViewCreated fires the notifier,
 * whose callback binds the views, attaches the arrow, call and location handlers, and calls
 * afterViews. LoadImage and changeFavoriteState are moved onto BackgroundExecutor and their
 * ...Done methods onto the UI thread, so when a base method calls the next step, that step runs on
 * the right thread. FragmentBuilder_ is a fluent alternative to newInstance.
 */
package com.swing.icaddie.Course;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.icaddie.ParcelItem.GolfCourse;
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
import org.parceler.Parcels;

public final class CourseIntroFragment_
    extends CourseIntroFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Has the same value as the base class's parcelable_key, so newInstance and the builder store
     * the course under one key.
     */
    public final static String MODEL_ARG = "CourseIntroFragment.GolfCourse";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that init_ registers on it, then puts the previous
        // notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null outside the span between onCreateView and onDestroyView, when contentView_ is
     * unset.
     */
    public <T extends View> T internalFindViewById(int id) {
        View view = this.contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class does not override onCreateView, so the layout normally comes from this
        // fallback, with attachToRoot false.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_course_intro, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are cleared so they can be released while the fragment lives on; onViewChanged
        // binds them again for the next view.
        contentView_ = null;
        title_about_detail = null;
        content_about_detail = null;
        image_about_detail = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // courseItem is obtained here, before onCreate and therefore before afterViews reads its
        // Favorite list.
        courseItem = CourseItem_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged, which binds the views and ends in afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_about_detail = ((TextView) hasViews.internalFindViewById(R.id.title_about_detail));
        content_about_detail = ((TextView) hasViews.internalFindViewById(R.id.content_about_detail));
        image_about_detail = ((ImageView) hasViews.internalFindViewById(R.id.image_about_detail));
        View view_btn_left = hasViews.internalFindViewById(R.id.btn_left);
        View view_btn_right = hasViews.internalFindViewById(R.id.btn_right);
        View view_imageButton_Call = hasViews.internalFindViewById(R.id.imageButton_Call);
        View view_imageButton_Location = hasViews.internalFindViewById(R.id.imageButton_Location);
        if (view_btn_left!= null) {
            view_btn_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onLeft();
                }
            });
        }
        if (view_btn_right!= null) {
            view_btn_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onRight();
                }
            });
        }
        if (view_imageButton_Call!= null) {
            view_imageButton_Call.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onCall();
                }
            });
        }
        if (view_imageButton_Location!= null) {
            view_imageButton_Location.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onLocation();
                }
            });
        }
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(MODEL_ARG)) {
                // Without the key, model stays null on a fresh instance, and afterViews reads it
                // without a check.
                model = ((GolfCourse) org.parceler.Parcels.unwrap(args_.getParcelable(MODEL_ARG)));
            }
        }
    }

    @Override
    void changeFavoriteStateDone(final boolean status) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CourseIntroFragment_.super.changeFavoriteStateDone(status);
            }


        }
        , 0L);
    }

    @Override
    void LoadImageDone(final int position, final Bitmap bmp) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CourseIntroFragment_.super.LoadImageDone(position, bmp);
            }


        }
        , 0L);
    }

    @Override
    void changeFavoriteState() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CourseIntroFragment_.super.changeFavoriteState();
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught-exception handler, so a
                    // failure is reported through the process's normal handling and does not stay
                    // inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        }
        );
    }

    @Override
    void LoadImage(final int position, final String url) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CourseIntroFragment_.super.LoadImage(position, url);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CourseIntroFragment_ .FragmentBuilder_ , CourseIntroFragment>
    {


        @Override
        public CourseIntroFragment build() {
            // Builds the subclass so that the argument set through model() is read back in
            // onCreate.
            CourseIntroFragment_ fragment_ = new CourseIntroFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the course under MODEL_ARG, wrapped with Parceler in the same way as newInstance.
         */
        public CourseIntroFragment_ .FragmentBuilder_ model(GolfCourse model) {
            args.putParcelable(MODEL_ARG, org.parceler.Parcels.wrap(model));
            return this;
        }

    }

}
