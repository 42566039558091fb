/*
 * Extends HandicapSearchFriendFragment with lifecycle wiring from the AndroidAnnotations API. It
 * inflates the fragment_handicap_search_friend layout when the parent supplies no view, binds the
 * five widget fields once the view exists, then calls afterViews. In onCreate it installs its own
 * OnViewChangedNotifier so that init_ registers this fragment as the listener, and onViewCreated
 * later fires that notifier, which reaches onViewChanged. onDestroyView clears the view and widget
 * references, and the nested builder creates instances carrying an argument bundle.
 */
package com.swing.icaddie.Handicap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HandicapSearchFriendFragment_
    extends HandicapSearchFriendFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so the swap must
        // bracket init_; restoring the previous notifier afterwards limits the swap to this
        // registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups made then yield null
        // fields.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_handicap_search_friend, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        img_avatar = null;
        img_search = null;
        txt_search = null;
        edt_name = null;
        edt_phone = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the parent's view setup finishes before fields are bound and
        // afterViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HandicapSearchFriendFragment_ .FragmentBuilder_ builder() {
        return new HandicapSearchFriendFragment_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored with putBean; a later putBean for the same class
        // replaces the earlier bean.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_avatar = hasViews.internalFindViewById(R.id.img_avatar);
        img_search = hasViews.internalFindViewById(R.id.img_search);
        txt_search = hasViews.internalFindViewById(R.id.txt_search);
        edt_name = hasViews.internalFindViewById(R.id.edt_name);
        edt_phone = hasViews.internalFindViewById(R.id.edt_phone);
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HandicapSearchFriendFragment_ .FragmentBuilder_, HandicapSearchFriendFragment>
    {


        @Override
        public HandicapSearchFriendFragment build() {
            HandicapSearchFriendFragment_ fragment_ = new HandicapSearchFriendFragment_();
            // args is the bundle accumulated by FragmentBuilder and becomes the fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
