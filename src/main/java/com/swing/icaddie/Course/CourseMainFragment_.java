/*
 * Subclass that wires CourseMainFragment into its lifecycle. In onCreate it reads the course
 * argument and the favorites holder; it then inflates the layout, looks up views and click targets
 * once the view exists, and calls afterViews. It also overrides the thread-sensitive methods:
 * loads and the favorite request are queued on BackgroundExecutor, while result and binding
 * methods are posted to the UI thread through UiThreadExecutor. The parent calls these methods
 * through normal virtual dispatch, so a call such as onLoadingDone from a worker thread lands here
 * and hops to the right thread. View references are dropped in onDestroyView and set again on the
 * next onViewChanged.
 */
package com.swing.icaddie.Course;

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

public final class CourseMainFragment_
extends CourseMainFragment
implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView. It is null before creation and after onDestroyView, which makes
     * internalFindViewById return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Must match CourseMainFragment.parcelable_key, since newInstance writes with that constant
     * and this class reads with this one.
     */
    public final static String MODEL_ARG = "CourseMainFragment.GolfCourse";
    /**
     * Backing store for getBean and putBean, keyed by class, so each class holds at most one bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Installs this fragment's notifier while init_ runs, so registerOnViewChangedListener
        // registers this fragment with it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // A lookup made when there is no view returns null, and onViewChanged checks for null
        // before attaching click listeners.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only if the parent created no view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_course_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the view fields lets the old view tree be released while the fragment object
        // lives on.
        contentView_ = null;
        text_company_title = null;
        img_company = null;
        img_weather_icon = null;
        text_weather_CurrentTemperature = null;
        text_weather_Summary = null;
        text_weather_PrecipProbability = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before the parent's onCreate, so model is set by the time any
        // view callback runs.
        injectFragmentArguments_();
        // Supplies the courseItem whose Favorite list afterViews scans.
        courseItem = CourseItem_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged for this fragment, which binds the views and ends in afterViews.
        // afterViews therefore runs again each time the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz)
    {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean)
    {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // These are the fields BindModel writes to. An ID missing from the layout leaves its field
        // null.
        text_company_title = ((TextView) hasViews.internalFindViewById(R.id.text_company_title));
        img_company = ((ImageView) hasViews.internalFindViewById(R.id.img_company));
        img_weather_icon = ((ImageView) hasViews.internalFindViewById(R.id.img_weather_icon));
        text_weather_CurrentTemperature = ((TextView) hasViews.internalFindViewById(R.id.text_weather_CurrentTemperature));
        text_weather_Summary = ((TextView) hasViews.internalFindViewById(R.id.text_weather_Summary));
        text_weather_PrecipProbability = ((TextView) hasViews.internalFindViewById(R.id.text_weather_PrecipProbability));
        View view_ImageButton_Call = hasViews.internalFindViewById(R.id.imageButton_Call);
        View view_ImageButton_Location = hasViews.internalFindViewById(R.id.imageButton_Location);
        View view_ImageButton_Data = hasViews.internalFindViewById(R.id.imageButton_Data);
        View view_ImageButton_Intro = hasViews.internalFindViewById(R.id.imageButton_Intro);
        View view_ImageButton_Weather = hasViews.internalFindViewById(R.id.imageButton_Weather);

        // Each click target is optional; a missing one simply gets no listener.
        if (view_ImageButton_Call!= null) {
            view_ImageButton_Call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseMainFragment_.this.onCall();
                }
            });
        }
        if (view_ImageButton_Location!= null) {
            view_ImageButton_Location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseMainFragment_.this.onLocation();
                }
            });
        }
        if (view_ImageButton_Data!= null) {
            view_ImageButton_Data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseMainFragment_.this.onData();
                }
            });
        }
        if (view_ImageButton_Intro!= null) {
            view_ImageButton_Intro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseMainFragment_.this.onIntro();
                }
            });
        }
        if (view_ImageButton_Weather!= null) {
            view_ImageButton_Weather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseMainFragment_.this.onWeather();
                }
            });
        }
        // Runs last so the views and listeners are ready before the loads and the toolbar start.
        afterViews();
    }

    private void injectFragmentArguments_()
    {
        Bundle args = getArguments();
        if (args != null) {
            // Without this key, model is left unset.
            if (args.containsKey(MODEL_ARG)) {
                model = ((GolfCourse) Parcels.unwrap(args.getParcelable(MODEL_ARG)));
            }
        }
    }

    public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, CourseMainFragment>
    {

        @Override
        public CourseMainFragment build() {
            CourseMainFragment_ fragment_ = new CourseMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ model(GolfCourse model) {
            // Uses the same literal key as MODEL_ARG, so fragments made by the builder and by
            // newInstance read their argument alike.
            args.putParcelable("CourseMainFragment.GolfCourse", Parcels.wrap(model));
            return this;
        }

    }

    /**
     * Posting to the UI thread lets the worker in changeFavoriteState update the toolbar button;
     * the delay is zero.
     */
    void changeFavoriteStateDone(final boolean status) {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                CourseMainFragment_.super.changeFavoriteStateDone(status);
            }

        };
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    /**
     * The parent's onLoadingDone calls BindModel, which is also overridden below. A load result
     * therefore crosses to the UI thread twice before the views are written.
     */
    protected void onLoadingDone(final boolean status) {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                CourseMainFragment_.super.onLoadingDone(status);
            }

        };
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    protected void BindModel() {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                CourseMainFragment_.super.BindModel();
            }

        };
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    void changeFavoriteState() {
        // Throwables from the favorite request are handed to the thread's default
        // uncaught-exception handler instead of being dropped inside the task.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CourseMainFragment_.super.changeFavoriteState();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };
        BackgroundExecutor.execute(task_);
    }

    /**
     * Keeps the network request off the UI thread; its result comes back through onLoadingDone.
     */
    void getGolfCourseFromAPI() {
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CourseMainFragment_.super.getGolfCourseFromAPI();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };
        BackgroundExecutor.execute(task_);
    }

    /**
     * The database read also runs on a worker, and its result comes back through onLoadingDone
     * like the API load.
     */
    void getGolfCourseFromDB() {
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CourseMainFragment_.super.getGolfCourseFromDB();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };
        BackgroundExecutor.execute(task_);
    }

}
