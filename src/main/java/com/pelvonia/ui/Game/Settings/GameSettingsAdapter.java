/*
 * Shows a game's settings as a RecyclerView list whose rows are chosen by two listener-supplied
 * numbers, the play type and the game type. updateData turns them into a flat list of integer
 * view-type codes, with one row repeated per player or per let. onCreateItemView builds a view for
 * each code, and onBindViewHolder changes the adapter position into an index within the row's
 * section before handing the listener's data to that view. setListener must run before any bind or
 * update, because both read settings and option lists from the listener on every call. Dragging a
 * player row goes through onItemMove, which reorders the codes and reports section-relative
 * indexes back to the listener.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GameSettingsAdapter extends RecyclerViewAdapterBase<Object, FrameLayout> {
    /**
     * Keys shared with the row views and the listener; here SETTINGS_LETS is read from the
     * settings map, and SETTINGS_ADD_LET is the key the add-let row sends through onSettingClick.
     */
    public static final String SETTINGS_GROUP1 = "Group1";
    public static final String SETTINGS_GROUP2 = "Group2";
    public static final String SETTINGS_INITIAL_HOLE = "InitialHole";
    public static final String SETTINGS_FROM = "From";
    public static final String SETTINGS_TO = "To";
    public static final String SETTINGS_CARRY = "Carry";
    public static final String SETTINGS_MATCH_PLAY = "MatchPlay";
    public static final String SETTINGS_LETS = "Lets";
    public static final String SETTINGS_SCORE = "Score";
    public static final String SETTINGS_BIRDIE = "Birdie";
    public static final String SETTINGS_EAGLE = "Eagle";
    public static final String SETTINGS_TEAM_MATCH = "TeamMatch";
    public static final String SETTINGS_LET= "Let";
    public static final String SETTINGS_ADD_LET = "AddLet";
    public static final String SETTINGS_SINGLE = "Single";

    /**
     * Row type codes; these same integers are the elements of items, so getItemViewType returns an
     * element unchanged.
     */
    protected final int VIEW_TYPE_NORMAL = 0;
    protected final int VIEW_TYPE_SELECT = 1;
    protected final int VIEW_TYPE_SORT = 2;
    protected final int VIEW_TYPE_SECTION_HEADER = 3;
    protected final int VIEW_TYPE_SECTION_FOOTER = 4;
    protected final int VIEW_TYPE_HINT = 5;
    protected final int VIEW_TYPE_GROUP = 6;
    protected final int VIEW_TYPE_LET = 7;
    protected final int VIEW_TYPE_ADD_LET = 8;

    /**
     * gamePlayType selects the layout family (0 to 4), and for play types 3 and 4 gameType (0 to
     * 2) selects the variant; any other combination leaves the list empty.
     */
    protected int gameType;
    protected int gamePlayType;

    protected GameSettingsAdapterListener listener;

    /**
     * Assigned by the generated subclass right after construction; onCreateItemView needs it
     * before the first row is built.
     */
    Context context;

    /**
     * Rebuilds the rows at once, so the listener must already return settings and players when it
     * is passed in.
     */
    public void setListener(GameSettingsAdapterListener listener) {
        this.listener = listener;
        setGameType(listener.getGameType(), listener.getGamePlayType(), listener);
    }

    private void setGameType(int gameType, int gamePlayType, GameSettingsAdapterListener listener) {
        this.gameType = gameType;
        this.gamePlayType = gamePlayType;
        updateData();
    }

    /**
     * Replaces items with a fresh list on each call, for example play type 0 with three players
     * gives Normal, Normal, Header, Sort×3, Footer, Normal, Normal, Select, which is ten rows. A
     * null player or let list adds no repeated rows, but settings itself must not be null.
     */
    public void updateData() {
        HashMap<String, Object> settings = listener.getSettings();
        ArrayList<Map<String, String>> players = listener.getPlayers();
        ArrayList<Map<String, String>> lets = (ArrayList<Map<String, String>>) settings.get(SETTINGS_LETS);

        items = new ArrayList<>();
        switch (gamePlayType) {
            // Play types 0 and 1 share one layout; play type 2 below swaps the last two normal
            // rows for a single hint row.
            case 0:
            case 1:
                items.add(VIEW_TYPE_NORMAL);
                items.add(VIEW_TYPE_NORMAL);
                items.add(VIEW_TYPE_SECTION_HEADER);
                for (int i = 0; players != null && i < players.size(); i++) {
                    items.add(VIEW_TYPE_SORT);
                }
                items.add(VIEW_TYPE_SECTION_FOOTER);
                items.add(VIEW_TYPE_NORMAL);
                items.add(VIEW_TYPE_NORMAL);
                items.add(VIEW_TYPE_SELECT);
                break;
            case 2:
                items.add(VIEW_TYPE_NORMAL);
                items.add(VIEW_TYPE_NORMAL);
                items.add(VIEW_TYPE_SECTION_HEADER);
                for (int i = 0; players != null && i < players.size(); i++) {
                    items.add(VIEW_TYPE_SORT);
                }
                items.add(VIEW_TYPE_SECTION_FOOTER);
                items.add(VIEW_TYPE_HINT);
                items.add(VIEW_TYPE_SELECT);
                break;
            // Let-based layouts, for example game type 2 with two lets gives Header, Let, Let,
            // AddLet, Normal, Normal, Normal.
            case 3:
                switch (gameType) {
                    case 0:
                        items.add(VIEW_TYPE_GROUP);
                        items.add(VIEW_TYPE_NORMAL);
                        items.add(VIEW_TYPE_SECTION_HEADER);
                        for (int i = 0; lets != null && i < lets.size(); i++) {
                            items.add(VIEW_TYPE_LET);
                        }
                        items.add(VIEW_TYPE_ADD_LET);
                        items.add(VIEW_TYPE_NORMAL);
                        items.add(VIEW_TYPE_NORMAL);
                        items.add(VIEW_TYPE_NORMAL);
                        items.add(VIEW_TYPE_NORMAL);
                        break;
                    case 1:
                        items.add(VIEW_TYPE_GROUP);
                        items.add(VIEW_TYPE_GROUP);
                        items.add(VIEW_TYPE_SECTION_HEADER);
                        for (int i = 0; lets != null && i < lets.size(); i++) {
                            items.add(VIEW_TYPE_LET);
                        }
                        items.add(VIEW_TYPE_ADD_LET);
                        items.add(VIEW_TYPE_NORMAL);
                        items.add(VIEW_TYPE_NORMAL);
                        items.add(VIEW_TYPE_NORMAL);
                        items.add(VIEW_TYPE_NORMAL);
                        break;
                    case 2:
                        items.add(VIEW_TYPE_SECTION_HEADER);
                        for (int i = 0; lets != null && i < lets.size(); i++) {
                            items.add(VIEW_TYPE_LET);
                        }
                        items.add(VIEW_TYPE_ADD_LET);
                        items.add(VIEW_TYPE_NORMAL);
                        items.add(VIEW_TYPE_NORMAL);
                        items.add(VIEW_TYPE_NORMAL);
                        break;
                }
                break;
            case 4:
                switch (gameType) {
                    case 0:
                        items.add(VIEW_TYPE_GROUP);
                        items.add(VIEW_TYPE_NORMAL);
                        items.add(VIEW_TYPE_SECTION_HEADER);
                        for (int i = 0; lets != null && i < lets.size(); i++) {
                            items.add(VIEW_TYPE_LET);
                        }
                        items.add(VIEW_TYPE_ADD_LET);
                        items.add(VIEW_TYPE_NORMAL);
                        break;
                    case 1:
                        items.add(VIEW_TYPE_GROUP);
                        items.add(VIEW_TYPE_GROUP);
                        items.add(VIEW_TYPE_NORMAL);
                        items.add(VIEW_TYPE_NORMAL);
                        break;
                    case 2:
                        items.add(VIEW_TYPE_SECTION_HEADER);
                        for (int i = 0; lets != null && i < lets.size(); i++) {
                            items.add(VIEW_TYPE_LET);
                        }
                        items.add(VIEW_TYPE_ADD_LET);
                        items.add(VIEW_TYPE_NORMAL);
                        break;
                }
                break;
            default:
                break;
        }
        // Rows may have changed in number and kind, so the whole list is rebound instead of
        // notifying single items.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unboxes the stored Integer, so items must hold only Integer codes.
        int type = (int) items.get(position);
        return type;
    }

    /**
     * Called for each step of a drag: it swaps two rows and then reports player indexes. In play
     * types 0 to 2 the sort rows start after Normal, Normal, Header, so moving row 4 to row 3
     * reports 1 to 0. The other layouts have no sort rows, so their offset stays 0. Returning true
     * reports the move as handled.
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        int offset = 0;
        if(gamePlayType == 0 || gamePlayType == 1 || gamePlayType == 2) {
            offset = 3;
        }
        listener.onPlayerSortMove(fromPosition - offset, toPosition - offset);
        return true;
    }

    /**
     * Rebinds every row once the drag ends, so each sort row's position-derived index matches its
     * new place.
     */
    public void onItemEndMove() {
        notifyDataSetChanged();
    }

    @Override
    protected FrameLayout onCreateItemView(ViewGroup parent, int viewType) {
        FrameLayout view = null;
        switch(viewType) {
            case VIEW_TYPE_NORMAL:
                view = GameSettingsView_.build(context);
                break;
            case VIEW_TYPE_SELECT:
                view = GameSettingsSelectView_.build(context);
                break;
            case VIEW_TYPE_SORT:
                view = GameSettingsSortView_.build(context);
                break;
            case VIEW_TYPE_SECTION_HEADER:
                view = GameSettingsHeaderView_.build(context);
                break;
            case VIEW_TYPE_SECTION_FOOTER:
                view = GameSettingsFooterView_.build(context);
                break;
            case VIEW_TYPE_HINT:
                view = GameSettingsHintView_.build(context);
                break;
            case VIEW_TYPE_GROUP:
                view = GameSettingsGroupView_.build(context);
                break;
            case VIEW_TYPE_LET:
                view = GameSettingsLetView_.build(context);
                break;
            case VIEW_TYPE_ADD_LET:
                view = GameSettingsAddLetView_.build(context);
                break;
        }
        if (view != null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public void onBindViewHolder(final ViewWrapper<FrameLayout> viewHolder, int position) {
        if (listener == null) return;

        HashMap<String, Object> settings = listener.getSettings();
        ArrayList<Map<String, String>> players = listener.getPlayers();
        ArrayList<String> scoreOptions = listener.getScoreOptions();
        ArrayList<String> holeOptions = listener.getHoleOptions();
        ArrayList<String> birdyOptions = listener.getBirdyOptions();
        ArrayList<String> eagleOptions = listener.getEagleOptions();
        ArrayList<String> letOptions = listener.getLetOptions();
        ArrayList<String> matchOptions = listener.getMatchOptions();
        ArrayList<String> addHoleOptions = listener.getAddHoleOptions();
        ArrayList<Map<String, String>> lets = (ArrayList<Map<String, String>>) settings.get(SETTINGS_LETS);

        // Turn the adapter position into the row index within its section
        switch (gamePlayType) {
            case 0:
            case 1:
            case 2:
                // Player rows count from 0, and later rows are numbered as if the player rows were
                // absent. With three players, sort rows 3 to 5 become 0 to 2, the footer at 6
                // becomes 3 and Select at 9 becomes 6. The header keeps 2. players must be
                // non-null here.
                if (position > players.size() + 2) {
                    position -= players.size();
                } else if (position > 2){
                    position -= 3;
                }
                break;
            default:
                switch(gameType) {
                    case 0:
                    case 1:
                        // Play type 4 with game type 1 has no let rows, so its positions are used
                        // unchanged.
                        if (gamePlayType == 4 && gameType == 1) {
                            break;
                        }
                        // Same collapse around the let rows, which start at 3: with two lets, rows
                        // 3 and 4 become 0 and 1, AddLet at 5 becomes 3 and the next row at 6
                        // becomes 4.
                        if (position > 2 + (lets != null ? lets.size() : 0)) {
                            position -= (lets != null ? lets.size() : 0);
                        } else if (position > 2){
                            position -= 3;
                        }
                        break;
                    case 2:
                        // Here the header sits at 0 and the let rows start at 1: with two lets,
                        // rows 1 and 2 become 0 and 1, AddLet at 3 becomes 1 and the next row at 4
                        // becomes 2.
                        if (position > (lets != null ? lets.size() : 0)) {
                            position -= (lets != null ? lets.size() : 0);
                        } else if (position > 0) {
                            position -= 1;
                        }
                        break;
                }
                break;
        }

        FrameLayout itemView = viewHolder.getView();
        // The view is matched by class instead of by view type; the generated build factories
        // return subclasses of these classes, so each check hits its own row kind.
        if (itemView instanceof GameSettingsView) {
            GameSettingsView contentView = (GameSettingsView) itemView;
            contentView.build(gamePlayType, gameType, position, settings, players, scoreOptions, holeOptions, birdyOptions, eagleOptions, letOptions, matchOptions, addHoleOptions, listener);
        } else if (itemView instanceof GameSettingsSelectView) {
            GameSettingsSelectView contentView = (GameSettingsSelectView) itemView;
            contentView.build(gamePlayType, gameType, position, settings, listener);
        } else if (itemView instanceof GameSettingsSortView) {
            GameSettingsSortView contentView = (GameSettingsSortView) itemView;
            contentView.build(gamePlayType, position, players);
            // Set again on every bind and replaces the old listener, so the captured holder is
            // always the current one. ACTION_DOWN on the handle starts the drag, and returning
            // false leaves the touch unconsumed.
            contentView.img_sort.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        listener.onPlayerSortStart(viewHolder);
                    }
                    return false;
                }
            });
        } else if (itemView instanceof GameSettingsHeaderView) {
            GameSettingsHeaderView contentView = (GameSettingsHeaderView) itemView;
            contentView.build(gamePlayType, gameType, position);
        } else if (itemView instanceof GameSettingsFooterView) {
            GameSettingsFooterView contentView = (GameSettingsFooterView) itemView;
            contentView.build(gamePlayType);
        } else if (itemView instanceof GameSettingsHintView) {
            GameSettingsHintView contentView = (GameSettingsHintView) itemView;
            contentView.build(gamePlayType, position);
        } else if (itemView instanceof GameSettingsGroupView) {
            GameSettingsGroupView contentView = (GameSettingsGroupView) itemView;
            contentView.build(gamePlayType, gameType, position, settings, players, listener);
        } else if (itemView instanceof GameSettingsLetView) {
            GameSettingsLetView contentView = (GameSettingsLetView) itemView;
            contentView.build(position, settings, players, letOptions, listener);
        } else if (itemView instanceof GameSettingsAddLetView) {
            GameSettingsAddLetView contentView = (GameSettingsAddLetView) itemView;
            contentView.build(listener);
        }
    }

    /**
     * The screen behind the list provides settings, players and option lists and takes clicks and
     * drag events; its getters are called on every bind and update, so they should return live
     * data.
     */
    public interface GameSettingsAdapterListener {
        int getGameType();
        int getGamePlayType();
        void onSettingClick(String key);
        void onSettingClick(String key, int index);
        HashMap<String, Object> getSettings();
        ArrayList<Map<String, String>> getPlayers();
        ArrayList<String> getScoreOptions();
        ArrayList<String> getHoleOptions();
        ArrayList<String> getBirdyOptions();
        ArrayList<String> getEagleOptions();
        ArrayList<String> getLetOptions();
        ArrayList<String> getMatchOptions();
        ArrayList<String> getAddHoleOptions();
        void onPlayerSortStart(ViewWrapper<FrameLayout> viewWrapper);
        void onPlayerSortMove(int fromPosition, int toPosition);
    }

}
