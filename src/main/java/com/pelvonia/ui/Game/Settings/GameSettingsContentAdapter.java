/*
 * Builds the list of setting rows for the game settings screen and binds each row to a view.
 * setListener reads the game type and play type from the listener and calls updateData. updateData
 * turns those two values, plus the size of the "Lets" list in the settings map, into a list of
 * integer view types. onCreateItemView maps each view type to a generated view class.
 * onBindViewHolder converts the adapter position into a row index before handing the settings data
 * to that view. The listener must be set before any binding, since every data lookup goes through
 * it.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.ui.Base.ViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameSettingsContentAdapter extends GameSettingsAdapter {

    /**
     * Set by the generated subclass and passed to every view builder in onCreateItemView.
     */
    Context context;

    /**
     * Copied from the listener in setListener; selects the row layout in updateData and the index
     * shift in onBindViewHolder.
     */
    private int gameType;
    private int gamePlayType;

    @Override
    public void setListener(GameSettingsAdapterListener listener) {
        // Assigned first because updateData, reached through setGameType, reads the settings map
        // through this listener.
        this.listener = listener;

        setGameType(listener.getGameType(), listener.getGamePlayType(), listener);
    }

    private void setGameType(int gameType, int gamePlayType, GameSettingsAdapterListener listener) {
        this.gameType = gameType;
        this.gamePlayType = gamePlayType;

        updateData();
    }

    @Override
    public void updateData() {
        // Only the size of the Lets list matters for the rows built here, not its contents.
        HashMap<String, Object> map = listener.getSettings();
        listener.getPlayers();

        // When "Lets" is absent, the loops below add no let rows; a value that is not an ArrayList
        // throws ClassCastException here.
        ArrayList<Integer> Lets = (ArrayList<Integer>) map.get("Lets");

        // A fresh list replaces the old one, so rows never pile up across calls.
        items = new ArrayList<>();

        // Any gamePlayType, or nested gameType, without a case below leaves the list empty, so the
        // adapter shows no rows.
        switch (gamePlayType) {
            case 0:
                items.add(0);
                items.add(0);
                items.add(0);
                items.add(0);
                items.add(1);
                break;

            case 1:
                items.add(0);
                items.add(0);
                items.add(0);
                items.add(0);
                items.add(1);
                break;

            // Play type 2 gives two general rows, then a hint row (5) and a select row (1).
            case 2:
                items.add(0);
                items.add(0);
                items.add(5);
                items.add(1);
                break;

            // Example: gameType 0 with two Lets entries gives [3, 7, 7, 0, 0, 0, 0], seven rows: a
            // header, one let row per entry, and four general rows. gameType 2 ends with three
            // general rows instead of four.
            case 3:
                switch (gameType) {
                    case 0:
                        items.add(3);
                        for (int i = 0; Lets != null && i < Lets.size(); i++) {
                            items.add(7); // Lets
                        }
                        items.add(0);
                        items.add(0);
                        items.add(0);
                        items.add(0);
                        break;
                    case 1:
                        items.add(3);
                        for (int i = 0; Lets != null && i < Lets.size(); i++) {
                            items.add(7); // Lets
                        }
                        items.add(0);
                        items.add(0);
                        items.add(0);
                        items.add(0);
                        break;
                    case 2:
                        items.add(3);
                        for (int i = 0; Lets != null && i < Lets.size(); i++) {
                            items.add(7); // Lets
                        }
                        items.add(0);
                        items.add(0);
                        items.add(0);
                        break;
                }
                break;

            // gameType 0 or 2 gives a header, the let rows and one general row; gameType 1 has no
            // header or let rows, only two general rows.
            case 4:
                switch (gameType) {
                    case 0:
                        items.add(3);
                        for (int i = 0; Lets != null && i < Lets.size(); i++) {
                            items.add(7); // Lets
                        }
                        items.add(0);
                        break;
                    case 1:
                        items.add(0);
                        items.add(0);
                        break;
                    case 2:
                        items.add(3);
                        for (int i = 0; Lets != null && i < Lets.size(); i++) {
                            items.add(7); // Lets
                        }
                        items.add(0);
                        break;
                }
                break;
        }

        // Needed so the RecyclerView re-reads the count and view types of the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public int getItemViewType(int position) {
        // Each stored value is one of the view type codes handled in onCreateItemView.
        return (Integer) items.get(position);
    }

    @Override
    protected FrameLayout onCreateItemView(ViewGroup parent, int viewType) {
        FrameLayout layout = null;

        switch (viewType) {
            case 0:
                layout = GameSettingsView_.build(context);
                break;
            case 1:
                layout = GameSettingsSelectView_.build(context);
                break;
            case 2:
                layout = GameSettingsSortView_.build(context);
                break;
            case 3:
                layout = GameSettingsHeaderView_.build(context);
                break;
            case 4:
                layout = GameSettingsFooterView_.build(context);
                break;
            case 5:
                layout = GameSettingsHintView_.build(context);
                break;
            case 6:
                layout = GameSettingsGroupView_.build(context);
                break;
            case 7:
                layout = GameSettingsLetView_.build(context);
                break;
            case 8:
                layout = GameSettingsAddLetView_.build(context);
                break;
        }

        // A view type outside 0 to 8 returns null here, without layout params.
        if (layout == null) { return layout; }

        // Full width and content height, so each row stretches across the list.
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<FrameLayout> holder, int position) {
        // Binding before setListener does nothing, so the row keeps its inflated defaults.
        if (listener == null) return ;

        HashMap<String, Object> map = listener.getSettings();
        ArrayList<Map<String, String>> players = listener.getPlayers();
        ArrayList<String> scoreOptions = listener.getScoreOptions();
        ArrayList<String> holeOptions = listener.getHoleOptions();
        ArrayList<String> birdyOptions = listener.getBirdyOptions();
        ArrayList<String> eagleOptions = listener.getEagleOptions();
        ArrayList<String> letOptions = listener.getLetOptions();
        ArrayList<String> addHoleOptions = listener.getAddHoleOptions();
        ArrayList<String> matchOptions = listener.getMatchOptions();
        // Read again from the current settings map, so the shift below uses the present Lets size.
        ArrayList<Integer> Lets = (ArrayList<Integer>) map.get("Lets");

        // Map the adapter position onto the index within the header/let rows or the following setting rows
        switch (gameType) {
            case 0:
            case 1:
                // With L let rows, the header stays at 0, adapter positions 1..L become let
                // indexes 0..L-1, and later rows become position - L. For example, with L = 2,
                // positions 0, 1, 2, 3, 4 map to 0, 0, 1, 1, 2, so the header and the general rows
                // after it share one index series starting at 0. The shift depends on gameType
                // only; other gameType values keep the adapter position.
                if (position <= (Lets != null ? Lets.size() : 0)) {
                    position = (position > 0 ? position - 1 : position);
                } else {
                    position = position - (Lets != null ? Lets.size() : 0);
                }
                break;
            case 2:
                if (position <= (Lets != null ? Lets.size() : 0)) {
                    position = (position > 0 ? position - 1 : position);
                } else {
                    position = position - (Lets != null ? Lets.size() : 0);
                }
                break;
        }

        // The instanceof chain picks what to fill in, and each view receives the mapped index, not
        // the adapter position.
        FrameLayout view = (FrameLayout) holder.getView();
        if (view instanceof GameSettingsView) {
            GameSettingsView view1 = (GameSettingsView) view;
            view1.buildContent(gamePlayType, gameType, position, map, scoreOptions, holeOptions, birdyOptions, eagleOptions, letOptions, addHoleOptions, matchOptions);
        } else if (view instanceof GameSettingsSelectView) {
            GameSettingsSelectView view1 = (GameSettingsSelectView) view;
            view1.buildContent(gamePlayType, gameType, position, map);
        } else if (view instanceof GameSettingsHeaderView) {
            GameSettingsHeaderView view1 = (GameSettingsHeaderView) view;
            view1.buildContent(gamePlayType, gameType, position);
        } else if (view instanceof GameSettingsHintView) {
            GameSettingsHintView view1 = (GameSettingsHintView) view;
            view1.buildContent(gamePlayType, position);
        } else if (view instanceof GameSettingsLetView) {
            GameSettingsLetView view1 = (GameSettingsLetView) view;
            view1.buildContent(position, map, players, letOptions);
        }
    }
}
