/*
 * Extends CourseAreaFragment with the plumbing it needs at run time. onCreate reads the course
 * from the arguments and registers the fragment on its own view-change notifier. onCreateView
 * inflates fragment_course_area, and onViewCreated fires the notifier, so onViewChanged binds the
 * views, wires the area, arrow, call and location clicks to the matching base methods, and then
 * calls afterViews. The network work in changeFavoriteState and LoadImage is moved to a background
 * executor, while their Done methods are posted back to the UI thread because they touch views.
 * onDestroyView drops the bound view references.
 */
package com.swing.icaddie.Course;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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

public final class CourseAreaFragment_
        extends CourseAreaFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans kept by class for BeanHolder; filled through putBean and read with getBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;
    /**
     * Same value as the base parcelable_key, so arguments made by newInstance are found here as
     * well as those from the builder.
     */
    public final static String MODEL_ARG = "CourseAreaFragment.GolfCourse";

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration inside init_ goes to the current notifier, so this fragment's
        // notifier is swapped in around init_ and super.onCreate and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so each lookup in onViewChanged
        // may yield null and is checked before wiring.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating when the base returns no view; it is not attached to the
            // container because the fragment manager does that.
            contentView_ = inflater.inflate(R.layout.fragment_course_area, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View fields are cleared so the fragment does not hold the destroyed hierarchy; the next
        // onViewChanged sets them again.
        contentView_ = null;
        img_company = null;
        text_company_title = null;
        text_area_title = null;
        imageButton_Area_1 = null;
        imageButton_Area_2 = null;
        imageButton_Area_3 = null;
        imageButton_Area_4 = null;
        btn_left = null;
        btn_right = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read here, before super.onCreate, so model is set before any view step
        // reads it.
        injectFragmentArguments_();
        courseItem = CourseItem_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires once the view exists, which runs onViewChanged and, through it, afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null for a class that was never put.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_company = ((ImageView) hasViews.internalFindViewById(R.id.img_company));
        text_company_title = ((TextView) hasViews.internalFindViewById(R.id.text_company_title));
        text_area_title = ((TextView) hasViews.internalFindViewById(R.id.text_area_title));
        imageButton_Area_1 = ((Button) hasViews.internalFindViewById(R.id.imageButton_Area_1));
        imageButton_Area_2 = ((Button) hasViews.internalFindViewById(R.id.imageButton_Area_2));
        imageButton_Area_3 = ((Button) hasViews.internalFindViewById(R.id.imageButton_Area_3));
        imageButton_Area_4 = ((Button) hasViews.internalFindViewById(R.id.imageButton_Area_4));
        btn_left = ((ImageButton) hasViews.internalFindViewById(R.id.btn_left));
        btn_right = ((ImageButton) hasViews.internalFindViewById(R.id.btn_right));
        // The call and location buttons only get listeners, so they stay plain View references.
        View view_imageButton_Call = hasViews.internalFindViewById(R.id.imageButton_Call);
        View view_imageButton_Location = hasViews.internalFindViewById(R.id.imageButton_Location);
        // Each listener is set only when its view exists in the layout.
        if (imageButton_Area_1 != null) {
            imageButton_Area_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseAreaFragment_.this.setArea(view);
                }
            });
        }
        if (imageButton_Area_2 != null) {
            imageButton_Area_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseAreaFragment_.this.setArea(view);
                }
            });
        }
        if (imageButton_Area_3 != null) {
            imageButton_Area_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseAreaFragment_.this.setArea(view);
                }
            });
        }
        if (imageButton_Area_4 != null) {
            imageButton_Area_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseAreaFragment_.this.setArea(view);
                }
            });
        }
        if (btn_left != null) {
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseAreaFragment_.this.onLeft();
                }
            });
        }
        if (btn_right != null) {
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseAreaFragment_.this.onRight();
                }
            });
        }
        if (view_imageButton_Call != null) {
            view_imageButton_Call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseAreaFragment_.this.onCall();
                }
            });
        }
        if (view_imageButton_Location != null) {
            view_imageButton_Location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseAreaFragment_.this.onLocation();
                }
            });
        }
        // afterViews comes last because initArea clicks area button 1, and that click only reaches
        // setArea once the listener above is set.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ !=  null) {
            if (args_.containsKey(MODEL_ARG)) {
                // Parcels.unwrap reverses the wrap done in newInstance or the builder; without the
                // key, model stays unset.
                model = Parcels.unwrap(args_.getParcelable(MODEL_ARG));
            }
        }
    }

    @Override
    void changeFavoriteStateDone(final boolean status) {
        // Posted to the UI thread with zero delay because the base method changes button state.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CourseAreaFragment_.super.changeFavoriteStateDone(status);
            }
        }, 0L);
    }

    @Override
    void LoadImageDone(final int area, final int position, final Bitmap bitmap, final String Info) {
        // Same UI-thread hop; the base stale check compares against the area and position fields
        // as they are when the task runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CourseAreaFragment_.super.LoadImageDone(area, position, bitmap, Info);
            }
        }, 0L);
    }

    @Override
    void changeFavoriteState() {

        // The server request runs off the UI thread, so the click handler gets control back at
        // once and disables the button.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CourseAreaFragment_.super.changeFavoriteState();
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught handler rather than lost on
                    // the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void LoadImage(final int area, final int position, final String url, final String Info) {

        // Each image download runs as its own background task, so several can be in flight when
        // the user pages quickly; only the one matching the current selection is shown.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CourseAreaFragment_.super.LoadImage(area, position, url, Info);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Alternative to newInstance: model() stores the course under the same key and build() returns
     * a subclass instance with those arguments.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CourseAreaFragment> {

        @Override
        public CourseAreaFragment build() {
            CourseAreaFragment_ fragment_ = new CourseAreaFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ model(GolfCourse model) {
            args.putParcelable("CourseAreaFragment.GolfCourse", Parcels.wrap(model));
            return this;
        }
    }
}
