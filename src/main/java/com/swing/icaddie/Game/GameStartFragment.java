/*
 * Lists the games from a string array and passes a tap to the hub fragment. The selection is
 * cleared before the game starts, so the chosen index is not kept on this page.
 */
package com.swing.icaddie.Game;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Page 0 of the side-game hub: the games of R.array.game_start_array; choosing one starts it
 * (GameIndexFragment.startGame with its index as the play type).
 */
public class GameStartFragment extends Fragment {
    GameIndexFragment parentFragment;

    protected TextView txt_hint;
    protected RecyclerView recyclerView;

    GameSelectFragment.GameOptionAdapter adapter;

    void afterViews() {
        txt_hint.setText(R.string.game_play_hint);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.singleSelect = true;
        adapter.setItems(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.game_start_array))));
        // Starting with an empty index list leaves no row marked.
        adapter.setSelectIndexes(new ArrayList<>());
        adapter.setGameOptionAdapterListener(pos -> {
            adapter.getSelectIndexes().clear();
            // A parent set through setParentFragment wins; otherwise the hosting fragment is cast,
            // which throws ClassCastException if it is another type. If there is neither, the tap
            // only clears the selection.
            GameIndexFragment parent = parentFragment != null ? parentFragment : (GameIndexFragment) getParentFragment();
            if (parent != null) parent.startGame(pos);
        });
    }

    public void setParentFragment(GameIndexFragment parentFragment) {
        this.parentFragment = parentFragment;
    }
}
