/*
 * Sets up the weather fragment's lifecycle around its superclass. onCreate installs this
 * instance's view notifier, reads the GolfCourse argument into model and creates the list adapter,
 * all before the superclass onCreate runs. onCreateView keeps the superclass view or inflates the
 * weather layout. onViewCreated then fires the notifier, so onViewChanged can look up the five
 * views and call afterViews, and onDestroyView drops those references again. FragmentBuilder_
 * stores a GolfCourse under MODEL_ARG, the same key injectFragmentArguments_ reads back.
 */
package com.swing.icaddie.Course;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

public final class CourseWeatherFragment_
    extends CourseWeatherFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The one key shared by the builder's model method and injectFragmentArguments_, so both sides
     * must keep using it.
     */
    public final static String MODEL_ARG = "CourseWeatherFragment.GolfCourse";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this notifier current, the registerOnViewChangedListener call in init_ attaches to
        // it. The previous notifier is put back afterwards so other components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that model and listViewAdapter are already set when the
        // superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, so any lookup in onViewChanged
        // can produce null fields.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Only reached when the superclass supplies no view. attachToRoot is false because the
            // fragment's returned view is attached by the fragment manager.
            contentView_ = inflater.inflate(R.layout.fragment_course_weather, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed view tree be collected while the fragment instance
        // itself lives on, for example on the back stack.
        contentView_ = null;
        img_weather_icon = null;
        text_weather_CurrentTemperature = null;
        text_weather_Summary = null;
        text_weather_PrecipProbability = null;
        list_weather = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The hosting activity becomes the adapter's context and this fragment its root.
        listViewAdapter = ListViewAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the superclass so its onViewCreated finishes first; this triggers
        // onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CourseWeatherFragment_.FragmentBuilder_ builder() {
        return new CourseWeatherFragment_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for any class never passed to putBean. The cast is unchecked, so it relies
        // on putBean having stored a matching type.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        img_weather_icon = ((ImageView) hasViews.internalFindViewById(R.id.img_weather_icon));
        text_weather_CurrentTemperature = ((TextView) hasViews.internalFindViewById(R.id.text_weather_CurrentTemperature));
        text_weather_Summary = ((TextView) hasViews.internalFindViewById(R.id.text_weather_Summary));
        text_weather_PrecipProbability = ((TextView) hasViews.internalFindViewById(R.id.text_weather_PrecipProbability));
        list_weather = ((ListView) hasViews.internalFindViewById(R.id.list_weather));
        // afterViews runs only after all five fields are assigned, and any of them is null if its
        // id is absent from the layout.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(MODEL_ARG)) {
                // When the key is absent, model keeps whatever value it already had.
                model = Parcels.unwrap(args_.getParcelable(MODEL_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CourseWeatherFragment_.FragmentBuilder_, CourseWeatherFragment>
    {


        @Override
        public CourseWeatherFragment build() {
            CourseWeatherFragment_ fragment_ = new CourseWeatherFragment_();
            // The fragment reads this Bundle back in onCreate through injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        public CourseWeatherFragment_.FragmentBuilder_ model(GolfCourse model) {
            // Parcels.wrap turns the GolfCourse into a Parcelable that Parcels.unwrap restores in
            // injectFragmentArguments_.
            args.putParcelable(MODEL_ARG, Parcels.wrap(model));
            return this;
        }

    }

    /**
     * Adapter subclass whose only job here is to copy the supplied context into the inherited
     * context field, at construction and again on rebind.
     */
    public final static class ListViewAdapter_
        extends ListViewAdapter
    {

        private Context context_;
        private Object rootFragment_;

        private ListViewAdapter_(Context context) {
            super();
            this.context_ = context;
            init_();
        }

        private ListViewAdapter_(Context context, Object rootFragment) {
            super();
            this.context_ = context;
            this.rootFragment_ = rootFragment;
            init_();
        }

        public static CourseWeatherFragment_.ListViewAdapter_ getInstance_(Context context) {
            return new CourseWeatherFragment_.ListViewAdapter_(context);
        }

        public static CourseWeatherFragment_.ListViewAdapter_ getInstance_(Context context, Object rootFragment) {
            return new CourseWeatherFragment_.ListViewAdapter_(context, rootFragment);
        }

        private void init_() {
            context = context_;
        }

        /**
         * Replaces the stored context and re-copies it into the inherited field, for use after the
         * adapter's context has changed.
         */
        public void rebind(Context context) {
            this.context_ = context;
            init_();
        }

    }

}
