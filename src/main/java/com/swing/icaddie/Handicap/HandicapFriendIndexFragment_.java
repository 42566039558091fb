/*
 * Subclass of HandicapFriendIndexFragment that inflates the tab layout, binds the two filter
 * buttons and the pager once the view exists, and then runs afterViews. onCreate registers it with
 * its own view notifier, onViewCreated fires onViewChanged, and onDestroyView clears the bindings
 * so the next view gets fresh ones. The nested builder returns instances of this subclass carrying
 * any arguments that were set.
 */
package com.swing.icaddie.Handicap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvonia.ui.FilterButton_;
import com.pelvonia.ui.Game.GameIndexPager;
import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HandicapFriendIndexFragment_
    extends HandicapFriendIndexFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so that init_ registers with it, and the previous
        // one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        // Returns null outside the view's lifetime.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent supplies no view; it is inflated unattached because the
            // fragment manager adds it.
            contentView_ = inflater.inflate(R.layout.fragment_handicap_addfriend_index, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // currentTab and the adapter are not cleared, so the next afterViews builds a new adapter
        // and reopens the last tab.
        btn_addFriend = null;
        btn_inviteFriend = null;
        viewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here, after onCreateView has returned the view they live in.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T > T getBean(Class<T> beanClass) {
        return ((T)beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_addFriend = ((FilterButton_) hasViews.internalFindViewById(R.id.btn_add_friend));
        btn_inviteFriend = ((FilterButton_) hasViews.internalFindViewById(R.id.btn_invite_friend));
        viewPager = ((GameIndexPager) hasViews.internalFindViewById(R.id.viewPager));
        // Called only after all three views are bound, since afterViews uses them at once.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HandicapFriendIndexFragment>
    {


        @Override
        public HandicapFriendIndexFragment build() {
            HandicapFriendIndexFragment_ fragment_ = new HandicapFriendIndexFragment_();
            // Arguments gathered by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
