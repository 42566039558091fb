/*
 * Shows one leaderboard row. bind writes the 1-based rank, the name (yellow with the 本人 marker
 * when item.me is set), the total score, the raw handicap value, a shortened date, and a
 * rank-change icon. The fields are filled by HandicapRankView_ after inflation.
 */
package com.pelvonia.ui.Handicap;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrifen.icaddie.item.Friends;
import com.swing.icaddie.R;

public class HandicapRankView extends FrameLayout {

    TextView txt_rank;
    TextView txt_player;
    TextView txt_score;
    TextView txt_hdcp;
    TextView txt_date;

    ImageView img_rank;

    Context mContext;
    public HandicapRankView(Context context) {
        super(context);
        mContext = context;
    }

    public void bind(Friends item, int index){
        // index is 0-based, so the first row, index 0, shows "1".
        txt_rank.setText(String.valueOf(index + 1));
        if (item.me){
            txt_player.setText(String.format("%s(本人)",item.Name));
            txt_player.setTextColor(ContextCompat.getColor(getContext(), R.color.colorYellow));
        }else {
            txt_player.setText(item.Name);
            txt_player.setTextColor(0xFFFFFFFF);
        }
        txt_score.setText(String.valueOf(item.scoreTotal));
        // String.valueOf prints the handicap without rounding, unlike the one-decimal format used
        // in the other rows.
        txt_hdcp.setText(String.valueOf(item.handicap));
        String date = item.UpdateDate.split(" ")[0];
        // drop the leading two characters (century digits) of the date
        if (date.length() > 3){
            // Keeps the part before the first space, then drops two leading characters when it has
            // four or more, so "abcdef gh" becomes "cdef".
            date = date.substring(2);
        }
        txt_date.setText(date);
        // 0 sets a transparent image so an icon from an earlier bind is cleared, 1 shows the up
        // icon, and every other value, such as 2 or -1, shows the down icon.
        if (item.RankStatus == 0) img_rank.setImageResource(android.R.color.transparent);
        else if (item.RankStatus == 1) img_rank.setImageResource(R.mipmap.icon_rank_up);
        else img_rank.setImageResource(R.mipmap.icon_rank_down);
    }
}
