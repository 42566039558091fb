/*
 * Subclass of GameIndexFragment on AndroidAnnotations that inflates fragment_game_index, binds
 * btn_game, btn_record and viewPager by id, then runs afterViews. onCreate registers this fragment
 * with its own notifier while the base onCreate runs. onViewCreated fires that notifier, which
 * calls onViewChanged. No arguments are read, so the builder only attaches its bundle.
 */
package com.swing.icaddie.Game;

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

public final class GameIndexFragment_ extends GameIndexFragment implements BeanHolder, HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap();
    private View contentView_;

    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier makes registerOnViewChangedListener in init_ attach to
        // onViewChangedNotifier_; the old notifier is restored afterwards so other components keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Null before the view is created and after onDestroyView.
        return (contentView_ == null) ? null : (T) (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_game_index, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Bound views are dropped once the view is gone; onViewChanged binds them again on the
        // next onViewCreated.
        contentView_ = null;
        btn_game = null;
        btn_record = null;
        viewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        btn_game = hasViews.internalFindViewById(R.id.btn_game);
        btn_record = hasViews.internalFindViewById(R.id.btn_record);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        // afterViews runs only after all three views are bound, since init and setCurrentTab
        // dereference each of them.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, GameIndexFragment> {
        @Override
        public GameIndexFragment build() {
            GameIndexFragment_ fragment = new GameIndexFragment_();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
