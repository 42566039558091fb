package com.swing.icaddie.Member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.swing.icaddie.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of MemberAddAlertFragment that supplies its views and calls afterViews once they exist.
 * onCreate puts in this instance's own notifier while registering itself, then restores the one
 * that was in place. onCreateView keeps the parent's view or, if there is none, inflates
 * fragment_member_add_alert, and onViewCreated then fires the notifier. onViewChanged looks up the
 * avatar, name text and both buttons by id and calls afterViews. The nested builder creates
 * instances with the arguments it has collected.
 */
public final class MemberAddAlertFragment_
    extends MemberAddAlertFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view used for every lookup; null outside the span from onCreateView to onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers around init_ makes the listener registration land on this instance's
        // notifier, and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if it returns one; otherwise the layout is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_member_add_alert, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and all four bound views so a destroyed hierarchy is not kept alive.
        contentView_ = null;
        img_avatar = null;
        txt_player = null;
        btn_cancel = null;
        btn_done = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so the views are bound and afterViews runs only
        // once a view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static com.swing.icaddie.Member.MemberAddAlertFragment_.FragmentBuilder_ builder() {
        return new com.swing.icaddie.Member.MemberAddAlertFragment_.FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Returns the bean stored under that class, or null if none; putBean replaces any earlier
        // entry.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_avatar = ((CircleImageView) hasViews.internalFindViewById(R.id.img_avatar));
        txt_player = ((TextView) hasViews.internalFindViewById(R.id.txt_player));
        btn_cancel = ((Button) hasViews.internalFindViewById(R.id.btn_cancel));
        btn_done = ((Button) hasViews.internalFindViewById(R.id.btn_done));
        // afterViews comes after all four assignments, since it uses the name text and both
        // buttons.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<com.swing.icaddie.Member.MemberAddAlertFragment_.FragmentBuilder_, MemberAddAlertFragment >
    {


        @Override
        public MemberAddAlertFragment build() {
            // Always builds a MemberAddAlertFragment_, carrying the builder's arguments bundle.
            MemberAddAlertFragment_ fragment_ = new MemberAddAlertFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
