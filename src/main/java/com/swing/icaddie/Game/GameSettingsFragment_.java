/*
 * Adds view binding and argument handling to GameSettingsFragment. onCreate registers the fragment
 * with its own notifier, copies the model, the selected players and the game setting out of the
 * argument Bundle, and creates the adapter. onCreateView inflates fragment_game_settings when the
 * superclass returns no view. onViewCreated then fires the notifier, and onViewChanged finds the
 * recycler view and content group, wires the start button and hands over to afterViews.
 * FragmentBuilder_ writes the same three keys that injectFragmentArguments_ reads.
 */
package com.swing.icaddie.Game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.icaddie.item.GameSetting;
import com.galrifen.icaddie.item.UserCard;
import com.pelvonia.ui.Game.Settings.GameSettingsAdapter_;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameSettingsFragment_
    extends GameSettingsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * Bundle keys used both by FragmentBuilder_ when writing and by injectFragmentArguments_ when
     * reading, so a key changed here changes both sides.
     */
    public static final String MODEL_ARG = "model";
    public static final String SELECT_PLAYER_ARG = "selectPlayer";
    public static final String GAME_SETTING_ARG = "gameSetting";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for BeanHolder. It is a HashMap, so putBean with an existing key replaces the old
     * value and getBean on an unknown key returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own while init_ runs, so the
        // registration in init_ lands on onViewChangedNotifier_. The previous notifier is put back
        // afterwards so nothing built later is attached here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view before onCreateView or after onDestroyView, so every lookup then yields
        // null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view from the superclass wins, and the layout is inflated only when it returns null.
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_game_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view and the bound widgets are dropped while the fragment may live on, for example
        // on the back stack. onViewChanged looks them up again for the next view.
        contentView_ = null;
        recyclerView = null;
        content = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied before super.onCreate runs, so model, selectPlayer and gameSetting
        // are already set at that point.
        injectFragmentArguments_();
        // The adapter is made once per onCreate, before any view exists. onDestroyView leaves it
        // alone, so a recreated view gets the same adapter.
        this.adapter = GameSettingsAdapter_.getInstance_(getActivity(), this);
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
        this.recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        this.content = ((ViewGroup) hasViews.internalFindViewById(R.id.content));
        View view_action_start = hasViews.internalFindViewById(R.id.action_start);
        // The start button may be absent from the layout. Then no click handler is set, but
        // afterViews still runs.
        if (view_action_start != null) {
            view_action_start.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GameSettingsFragment_.this.on_GameStartClick();
                }

            }
            );
        }
        // afterViews comes last, so every bound field is set before it runs.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Each field is set only when its key is present; a missing key leaves that field at its
        // current value.
        if (args_ != null) {
            if (args_.containsKey(MODEL_ARG)) {
                this.model = args_.getParcelable(MODEL_ARG);
            }
            if (args_.containsKey(SELECT_PLAYER_ARG)) {
                this.selectPlayer = ((ArrayList<Map<String, String>>) args_.getSerializable(SELECT_PLAYER_ARG));
            }
            if (args_.containsKey(GAME_SETTING_ARG)) {
                this.gameSetting = args_.getParcelable(GAME_SETTING_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GameSettingsFragment>
    {

        @Override
        public GameSettingsFragment build() {
            // Each build call makes a new fragment carrying the builder's argument Bundle.
            GameSettingsFragment_ fragment_ = new GameSettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ model(UserCard model) {
            args.putParcelable(MODEL_ARG, model);
            return this;
        }

        public FragmentBuilder_ selectPlayer(ArrayList<Map<String, String>> selectPlayer) {
            // The player list travels as Serializable, and injectFragmentArguments_ casts it back
            // to an ArrayList of maps.
            args.putSerializable(SELECT_PLAYER_ARG, selectPlayer);
            return this;
        }

        public FragmentBuilder_ gameSetting(GameSetting gameSetting) {
            args.putParcelable(GAME_SETTING_ARG, gameSetting);
            return this;
        }

    }

}
