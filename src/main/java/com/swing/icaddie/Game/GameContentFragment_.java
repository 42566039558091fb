/*
 * Subclass of GameContentFragment built on AndroidAnnotations that restores its arguments, creates
 * its two adapters, inflates fragment_game_content and binds its views. onCreate registers this
 * fragment with its own OnViewChangedNotifier and reads arguments before the base onCreate runs.
 * Once the view exists, onViewCreated fires the notifier, which calls onViewChanged to look up
 * each view by id and then run afterViews. FragmentBuilder_ writes arguments under the same keys
 * injectFragmentArguments_ reads.
 */
package com.swing.icaddie.Game;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrifen.icaddie.item.GameSetting;
import com.galrifen.icaddie.item.UserCard;
import com.pelvonia.ui.Game.Settings.GameSettingsContentAdapter_;
import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameContentFragment_ extends GameContentFragment implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * These constants hold the same key strings the builder and injectFragmentArguments_ use
     * literally, so a renamed key must change in all three places.
     */
    public static final String GAME_SETTING_ARG = "gameSetting";
    public static final String MODEL_ARG = "model";
    public static final String SETTINGS_ARG = "settings";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * getBean returns null for a class never put; putting the same class again replaces the
     * earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so registerOnViewChangedListener inside init_ attaches
        // this fragment to onViewChangedNotifier_; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Arguments and adapters are ready before the base class runs its own onCreate code.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        View view = this.contentView_;
        // Null before onCreateView and after onDestroyView, so onViewChanged would bind null
        // fields then.
        return view == null ? null : view.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            // The fallback layout is used only when the base class supplies no view; attachToRoot
            // is false because the fragment manager adds the view to the container.
            this.contentView_ = inflater.inflate(R.layout.fragment_game_content, container, false);
        }

        return this.contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // No view references are held while there is no view; onViewChanged fills them again on
        // the next onViewCreated.
        this.contentView_ = null;
        this.content = null;
        this.recyclerView = null;
        this.txt_game = null;
        this.txt_date = null;
        this.img_card_header = null;
        this.recyclerView_card = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.injectFragmentArguments_();
        this.adapter = GameSettingsContentAdapter_.getInstance_(this.getActivity(), this);
        this.adapter_card = GameCardContentAdapter_.getInstance_(this.getActivity(), this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired here, after inflation, so the id lookups in onViewChanged find the children.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> clazz) {
        return (T)this.beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        this.beans_.put(clazz, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        this.content = hasViews.internalFindViewById(R.id.content);
        this.recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        this.txt_game = hasViews.internalFindViewById(R.id.txt_game);
        this.txt_date = hasViews.internalFindViewById(R.id.txt_date);
        this.img_card_header = hasViews.internalFindViewById(R.id.img_card_header);
        this.recyclerView_card = hasViews.internalFindViewById(R.id.recyclerView_card);
        this.afterViews();
    }

    private void injectFragmentArguments_() {
        // A missing bundle or key leaves the matching field unchanged.
        Bundle args = this.getArguments();
        if (args != null) {
            if (args.containsKey("model")) {
                this.model = (UserCard)args.getParcelable("model");
            }

            if (args.containsKey("gameSetting")) {
                this.gameSetting = (GameSetting)args.getParcelable("gameSetting");
            }

            if (args.containsKey("settings")) {
                this.settings = (HashMap)args.getSerializable("settings");
            }

        }
    }

    /**
     * Keeps the context passed to getInstance_ and copies it into the inherited context field
     * through init_; rebind repeats that copy with a new context.
     */
    public static final class GameCardContentAdapter_ extends GameCardContentAdapter {
        private Context context_;
        private Object rootFragment_;

        private GameCardContentAdapter_(Context context) {
            this.context_ = context;
            this.init_();
        }

        private GameCardContentAdapter_(Context context, Object rootFragment) {
            this.context_ = context;
            this.rootFragment_ = rootFragment;
            this.init_();
        }

        public static GameCardContentAdapter_ getInstance_(Context context) {
            return new GameCardContentAdapter_(context);
        }

        public static GameCardContentAdapter_ getInstance_(Context context, Object rootFragment) {
            return new GameCardContentAdapter_(context, rootFragment);
        }

        private void init_() {
            this.context = this.context_;
        }

        public void rebind(Context context) {
            this.context_ = context;
            this.init_();
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, GameContentFragment> {
        public FragmentBuilder_() {
        }

        public GameContentFragment build() {
            // Arguments are attached before the fragment is returned, so onCreate can read them.
            GameContentFragment_ fragment_ = new GameContentFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }

        public FragmentBuilder_ model(UserCard model) {
            this.args.putParcelable("model", model);
            return this;
        }

        public FragmentBuilder_ gameSetting(GameSetting gameSetting) {
            this.args.putParcelable("gameSetting", gameSetting);
            return this;
        }

        public FragmentBuilder_ settings(HashMap<String, Object> settings) {
            this.args.putSerializable("settings", settings);
            return this;
        }
    }
}
