/*
 * Gives CourseDataFragment its layout and runtime wiring through the AndroidAnnotations API.
 * onCreate registers this object on its own view-change notifier and unwraps the course argument
 * into model, and onCreateView inflates the layout. onViewCreated then fires the notifier, whose
 * callback onViewChanged looks up the text views, attaches click handlers to the phone, address
 * and URL rows, and calls afterViews. onDestroyView drops every view reference but keeps the
 * model. FragmentBuilder_ is a fluent way to create the same fragment with its argument.
 */
package com.swing.icaddie.Course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class CourseDataFragment_
    extends CourseDataFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Has the same value as the base class's parcelable_key, so fragments made by newInstance and
     * by the builder are read the same way.
     */
    public final static String MODEL_ARG = "CourseDataFragment.GolfCourse";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-fragment store for the BeanHolder interface; nothing in this class fills it.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration inside init_ attaches to it. The
        // previous notifier is restored afterward so that later registrations elsewhere are not
        // captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, since contentView_ is set only
     * between them. The cast to T is unchecked.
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
        // fallback. attachToRoot is false because the fragment manager adds the view to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_course_data, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the destroyed views be released while the fragment itself
        // lives on, for example on the back stack. onViewChanged binds them again when a new view
        // is created.
        contentView_ = null;
        txt_phone = null;
        txt_address = null;
        txt_hole = null;
        txt_url = null;
        txt_price_h = null;
        txt_price_w = null;
        txt_price_o_h = null;
        txt_price_o_w = null;
        txt_ps = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, so binding and afterViews happen once for each
        // created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never stored.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_phone = ((TextView) hasViews.internalFindViewById(R.id.txt_phone));
        txt_address = ((TextView) hasViews.internalFindViewById(R.id.txt_address));
        txt_hole = ((TextView) hasViews.internalFindViewById(R.id.txt_hole));
        txt_url = ((TextView) hasViews.internalFindViewById(R.id.txt_url));
        txt_price_h = ((TextView) hasViews.internalFindViewById(R.id.txt_price_h));
        txt_price_w = ((TextView) hasViews.internalFindViewById(R.id.txt_price_w));
        txt_price_o_h = ((TextView) hasViews.internalFindViewById(R.id.txt_price_o_h));
        txt_price_o_w = ((TextView) hasViews.internalFindViewById(R.id.txt_price_o_w));
        txt_ps = ((TextView) hasViews.internalFindViewById(R.id.txt_ps));
        View view_layout_phone = hasViews.internalFindViewById(R.id.layout_phone);
        View view_layout_address = hasViews.internalFindViewById(R.id.layout_address);
        View view_layout_url = hasViews.internalFindViewById(R.id.layout_url);
        // Rows missing from the layout are skipped and get no handler.
        if (view_layout_phone!= null) {
            view_layout_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onCall();
                }
            });
        }
        if (view_layout_address!= null) {
            view_layout_address.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onLocation();
                }
            });
        }
        if (view_layout_url!= null) {
            view_layout_url.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onLink();
                }
            });
        }
        // Called last because it writes into the text views bound above.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without this key, model keeps its previous value, which is null on a fresh instance,
            // and afterViews reads model without a check.
            if (args_.containsKey(MODEL_ARG)) {
                model = ((GolfCourse) org.parceler.Parcels.unwrap(args_.getParcelable(MODEL_ARG)));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CourseDataFragment_ .FragmentBuilder_ , CourseDataFragment>
    {


        @Override
        public CourseDataFragment build() {
            // Builds the subclass so that the argument set through model() is read back in
            // onCreate.
            CourseDataFragment_ fragment_ = new CourseDataFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CourseDataFragment_ .FragmentBuilder_ model(GolfCourse model) {
            args.putParcelable(MODEL_ARG, org.parceler.Parcels.wrap(model));
            return this;
        }

    }

}
