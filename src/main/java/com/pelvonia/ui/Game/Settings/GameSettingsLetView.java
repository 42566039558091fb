/*
 * Settings row showing one let entry of a round: the giving player, the receiving player and the
 * let value. build and buildContent read roundInfo's "Lets" list at the given position and resolve
 * From and To as indexes into players, and Let as an index into lets. build makes the row
 * tappable, while buildContent turns it into a fixed-height, disabled summary row. Views are bound
 * by GameSettingsLetView_, which must inflate the layout before either method runs.
 */
package com.pelvonia.ui.Game.Settings;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrifen.libs.CommonUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameSettingsLetView extends FrameLayout {
    Context mContext;

    FrameLayout content;

    TextView txt_player1;
    TextView txt_player2;
    TextView txt_value;

    View view_inner;

    View view_divider;

    public GameSettingsLetView(Context context) {
        super(context);
        mContext = context;
    }

    public void build(int position, HashMap<String, Object> roundInfo, ArrayList<Map<String, String>> players, ArrayList<String> lets, final GameSettingsAdapter.GameSettingsAdapterListener listener) {
        // Expects "Lets" to be a list of maps whose From, To and Let are Integers. A missing key
        // fails with NullPointerException on unboxing, a wrong type with ClassCastException, and
        // an index past a list's end with IndexOutOfBoundsException.
        ArrayList<HashMap<String, Object>> lets_obj = (ArrayList<HashMap<String, Object>>) roundInfo.get("Lets");
        HashMap<String, Object> let_obj = lets_obj.get(position);
        // Example: From 0 and To 2 show the PlayerName of players[0] and players[2].
        txt_player1.setText(players.get((Integer) let_obj.get("From")).get("PlayerName"));
        txt_player2.setText(players.get((Integer) let_obj.get("To")).get("PlayerName"));
        txt_value.setText(lets.get((Integer) let_obj.get("Let")));

        // Clicks report the key "Let" together with this row's position, so the listener can tell
        // which let was tapped.
        setOnClickListener(listener, "Let", position);
    }

    public void buildContent(int position, HashMap<String, Object> roundInfo, ArrayList<Map<String, String>> players, ArrayList<String> lets) {
        ArrayList<HashMap<String, Object>> lets_obj = (ArrayList<HashMap<String, Object>>) roundInfo.get("Lets");
        HashMap<String, Object> let_obj = lets_obj.get(position);

        txt_player1.setText(players.get((Integer) let_obj.get("From")).get("PlayerName"));
        txt_player2.setText(players.get((Integer) let_obj.get("To")).get("PlayerName"));
        txt_value.setText(lets.get((Integer) let_obj.get("Let")));

        // Replaces the layout params outright: 32dp tall, 20dp side margins and no vertical
        // margins.
        FrameLayout.LayoutParams contentLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)CommonUtilities.convertDpToPixel(32, mContext));
        contentLP.setMargins((int)CommonUtilities.convertDpToPixel(20, mContext), 0, (int)CommonUtilities.convertDpToPixel(20, mContext), 0);
        content.setLayoutParams(contentLP);
        content.setEnabled(false);
        // Only the last let shows the divider and gets an 8dp bottom margin on view_inner; for
        // example, with 3 lets only position 2 counts as last.
        view_divider.setVisibility(position == lets_obj.size() - 1 ? VISIBLE : GONE);
        txt_player1.setTextColor(Color.parseColor("#7db32e"));
        txt_player2.setTextColor(Color.parseColor("#7db32e"));

        FrameLayout.LayoutParams outerLP = (FrameLayout.LayoutParams) view_inner.getLayoutParams();
        outerLP.setMargins(0, 0, 0, (int) CommonUtilities.convertDpToPixel(position == lets_obj.size() - 1 ? 8 : 0, mContext));
    }

    public void setOnClickListener(final GameSettingsAdapter.GameSettingsAdapterListener listener, final String key, final int index) {
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSettingClick(key, index);
            }
        });
    }

    public void setTopMargin(float top) {
        int margin = (int) CommonUtilities.convertDpToPixel(top, mContext);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, margin, params.rightMargin, params.bottomMargin);
    }

    public void setBottomMargin(float bottom) {
        int margin = (int) CommonUtilities.convertDpToPixel(bottom, mContext);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin);
    }
}
