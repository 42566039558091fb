/*
 * Binds GameSettingsInfoFragment to the fragment_game_settings_info layout. onCreate registers the
 * fragment with its own notifier. onCreateView inflates the layout when the superclass gives no
 * view. onViewCreated then triggers onViewChanged, which finds the title, message, hint and OK
 * views and calls afterViews. FragmentBuilder_ adds no argument setters, so the texts reach the
 * dialog only through the listener.
 */
package com.swing.icaddie.Game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameSettingsInfoFragment_
    extends GameSettingsInfoFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own while init_ registers the
        // fragment, then restored so later objects are not attached to this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the superclass supplies no view. attachToRoot is false
        // because the fragment manager attaches the view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_game_settings_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The old view and its widgets are released once the view is gone; onViewChanged binds
        // them again for a new view.
        contentView_ = null;
        txt_title = null;
        txt_message = null;
        txt_hint = null;
        btn_ok = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_title = ((TextView) hasViews.internalFindViewById(R.id.txt_title));
        txt_message = ((TextView) hasViews.internalFindViewById(R.id.txt_message));
        txt_hint = ((TextView) hasViews.internalFindViewById(R.id.txt_hint));
        // afterViews always sets a click handler on btn_ok, so the layout must contain that id.
        btn_ok = ((Button) hasViews.internalFindViewById(R.id.btn_ok));
        // afterViews runs only after all four fields are bound.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GameSettingsInfoFragment>
    {

        @Override
        public GameSettingsInfoFragment build() {
            // Each build makes a new dialog fragment with the builder's Bundle.
            GameSettingsInfoFragment_ fragment_ = new GameSettingsInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
