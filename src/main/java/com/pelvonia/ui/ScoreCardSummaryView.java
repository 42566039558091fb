/*
 * Shows one summary row in two modes: bind(UserCard) fills area, date, total and up to four player
 * cells and hides the game count, while bind(Map) fills area, formatted date, total and game count
 * and hides the players. The view fields are assigned by ScoreCardSummaryView_ after inflation, so
 * bind must not run before that. setTopMargin adjusts the inner content block.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.icaddie.item.UserCard;
import com.galrifen.libs.CommonUtilities;
import com.swing.icaddie.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Summary row of a score card: its areas, date and total, plus either the players with their
 * totals (a card) or the number of games played on it (a game record group).
 */
public class ScoreCardSummaryView extends FrameLayout {
    /**
     * Kept for string formatting and dp conversion.
     */
    private Context mContext;

    public LinearLayout content;
    TextView txt_area;
    TextView txt_date;
    TextView txt_total;
    TextView txt_count;
    View layout_players;
    TextView txt_player1;
    TextView txt_player2;
    TextView txt_player3;
    TextView txt_player4;

    public ScoreCardSummaryView(Context context) {
        super(context);
        mContext = context;
    }

    public void bind(UserCard data) {
        txt_area.setText(data.CardAreaName);
        txt_date.setText(data.PlayDate);
        txt_total.setText(mContext.getString(R.string.format_scorecard_total, data.Total));
        txt_count.setVisibility(View.GONE);
        layout_players.setVisibility(View.VISIBLE);
        // Score entries beyond the fourth are not shown, and cells past the last entry stay
        // INVISIBLE so the row keeps its width. With two scores, cells one and two show the name
        // above the total, and cells three and four are hidden.
        TextView[] players = {txt_player1, txt_player2, txt_player3, txt_player4};
        for (int i = 0; i < players.length; i++) {
            if (i < data.Score.size()) {
                players[i].setText(String.format("%s\n%s", data.Score.get(i).PlayerName, data.Score.get(i).Total));
                players[i].setVisibility(View.VISIBLE);
            } else {
                players[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A game record group: "Name", "PlayDate" (Date), "Card_Total" and "Count".
     */
    public void bind(Map<String, Object> data) {
        txt_area.setText((String) data.get("Name"));
        // A missing date becomes an empty string; a value that is not a Date fails the cast.
        Date date = (Date) data.get("PlayDate");
        txt_date.setText(date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date));
        txt_total.setText(mContext.getString(R.string.format_scorecard_total, data.get("Card_Total")));
        // A missing Count shows as the text null through String.valueOf.
        txt_count.setText(mContext.getString(R.string.format_game, String.valueOf(data.get("Count"))));
        txt_count.setVisibility(View.VISIBLE);
        layout_players.setVisibility(View.GONE);
    }

    public void setTopMargin(float topMargin) {
        // The cast truncates the converted value to whole pixels; the other three margins are kept
        // as they are.
        int margin = (int) CommonUtilities.convertDpToPixel(topMargin, mContext);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, margin, params.rightMargin, params.bottomMargin);
    }
}
