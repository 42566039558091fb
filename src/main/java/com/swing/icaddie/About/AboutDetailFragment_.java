/*
 * Subclass that does the wiring AboutDetailFragment leaves open: it reads aboutId from the
 * fragment arguments, inflates the detail layout, binds the four views and the back control, and
 * then calls afterViews. During onCreate it makes its own notifier the current one while
 * registering itself, so the later onViewCreated call notifies this fragment. onDestroyView clears
 * every view reference once the view is torn down. A nested builder puts aboutId into the argument
 * bundle and returns a new instance of this subclass.
 */
package com.swing.icaddie.About;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutDetailFragment_
    extends AboutDetailFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument key shared by the builder, which writes it, and injectFragmentArguments_, which
     * reads it back.
     */
    public final static String ABOUT_ID_ARG = "aboutId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-fragment store for getBean and putBean, keyed by class, so a second putBean for the same
     * class replaces the first object.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so the registration in init_ lands on it; the
        // previous notifier is put back afterwards so later registrations elsewhere are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are read before super.onCreate, so aboutId is already set by the time any
        // later lifecycle callback uses it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so callers such as
        // onViewChanged must handle a missing view.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; only when it is null is the detail
        // layout inflated here, without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_about_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // All references are dropped after the view is destroyed, so a later onViewChanged rebinds
        // them from the new layout.
        super.onDestroyView();
        contentView_ = null;
        image = null;
        title = null;
        date = null;
        content = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source; afterViews therefore runs
        // again on each view creation, for example when the fragment's view is rebuilt.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AboutDetailFragment_.FragmentBuilder_ builder() {
        return new AboutDetailFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * The binding order matters: all four view fields are assigned before afterViews, which writes
     * text and images into them.
     */
    public void onViewChanged(HasViews hasViews) {
        image = ((ImageView) hasViews.internalFindViewById(R.id.image_about_detail));
        title = ((TextView) hasViews.internalFindViewById(R.id.title_about_detail));
        date = ((TextView) hasViews.internalFindViewById(R.id.date_about_detail));
        content = ((TextView) hasViews.internalFindViewById(R.id.content_about_detail));
        {
            View view = hasViews.internalFindViewById(R.id.action_back);
            // The back control is optional, and if the layout has no action_back no listener is
            // set.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onBack_Click();
                    }

                }
                );
            }
        }
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or with no aboutId key, aboutId keeps its current value, which is
        // null for a new instance.
        if (args_!= null) {
            if (args_.containsKey(ABOUT_ID_ARG)) {
                // The builder stores the id with putSerializable, so it is read back as a
                // Serializable and cast to Integer.
                aboutId = ((Integer) args_.getSerializable(ABOUT_ID_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AboutDetailFragment_.FragmentBuilder_, AboutDetailFragment>
    {


        @Override
        public AboutDetailFragment build() {
            // The returned object is this subclass, so all the wiring above applies even though
            // the declared return type is the base class.
            AboutDetailFragment_ fragment_ = new AboutDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AboutDetailFragment_.FragmentBuilder_ aboutId(Integer aboutId) {
            args.putSerializable(ABOUT_ID_ARG, aboutId);
            return this;
        }

    }

}
