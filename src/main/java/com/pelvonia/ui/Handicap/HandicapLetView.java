/*
 * Shows one pairwise handicap comparison row. bind orders the two players so the lower handicap
 * sits on the left, or player 2 on the left when they are equal. It marks whichever side belongs
 * to the logged-in user by matching its phone with Preferences.UserPhone. It also writes the let
 * count and a shortened date. The text views are filled by HandicapLetView_ after inflation, so
 * bind must run after that.
 */
package com.pelvonia.ui.Handicap;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrifen.icaddie.item.LetRank;
import com.galrifen.libs.Preferences;
import com.swing.icaddie.R;

public class HandicapLetView extends FrameLayout {

    TextView txt_rightPlayer;
    TextView txt_leftPlayer;
    TextView txt_rightHdcp;
    TextView txt_leftHdcp;
    TextView txt_result;
    TextView txt_let;
    TextView txt_date;

    Context mContext;
    public HandicapLetView(Context context) {
        super(context);
        mContext = context;
    }

    public void bind(LetRank item, int rank){
        // The result color is reset on each bind so it never depends on an earlier one.
        txt_result.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGreen));
        // The lower handicap is shown on the left, so "<" unless the two are equal.
        if (item.Handicap_1 != item.Handicap_2){
            txt_result.setText("<");
        }else txt_result.setText("=");
        // Example: Handicap_1 12.0 and Handicap_2 8.5 fail this test, so the else branch shows
        // Name_2 (8.5) on the left and Name_1 (12.0) on the right. With equal values the else
        // branch also runs, putting player 2 on the left.
        if (item.Handicap_1 < item.Handicap_2){
            txt_leftPlayer.setText(item.Name_1);
            txt_rightPlayer.setText(item.Name_2);
            txt_leftHdcp.setText(String.format("(%.1f)",item.Handicap_1));
            txt_rightHdcp.setText(String.format("(%.1f)",item.Handicap_2));
            // Both color and size are set in each case, so styling from an earlier bind of this
            // view does not carry over. The user's side becomes yellow at size 18 and the other
            // side white at 16.
            if (Preferences.UserPhone.equals(item.Phone_1)){
                txt_leftPlayer.setTextColor(ContextCompat.getColor(getContext(), R.color.colorYellow));
                txt_leftPlayer.setTextSize(18);
                txt_leftHdcp.setTextColor(ContextCompat.getColor(getContext(), R.color.colorYellow));
                txt_leftHdcp.setTextSize(18);
            }else {
                txt_leftPlayer.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                txt_leftPlayer.setTextSize(16);
                txt_leftHdcp.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                txt_leftHdcp.setTextSize(16);
            }
            if (Preferences.UserPhone.equals(item.Phone_2)){
                txt_rightPlayer.setTextColor(ContextCompat.getColor(getContext(), R.color.colorYellow));
                txt_rightPlayer.setTextSize(18);
                txt_rightHdcp.setTextColor(ContextCompat.getColor(getContext(), R.color.colorYellow));
                txt_rightHdcp.setTextSize(18);
            }else {
                txt_rightPlayer.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                txt_rightPlayer.setTextSize(16);
                txt_rightHdcp.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                txt_rightHdcp.setTextSize(16);
            }
        }else {
            // In this branch the sides are swapped: player 2 fills the left and player 1 the
            // right. The user's side becomes yellow at size 20, other sides white at 18.
            txt_leftPlayer.setText(item.Name_2);
            txt_rightPlayer.setText(item.Name_1);
            txt_leftHdcp.setText(String.format("(%.1f)",item.Handicap_2));
            txt_rightHdcp.setText(String.format("(%.1f)",item.Handicap_1));
            if (Preferences.UserPhone.equals(item.Phone_2)){
                txt_leftPlayer.setTextColor(ContextCompat.getColor(getContext(), R.color.colorYellow));
                txt_leftPlayer.setTextSize(20);
                txt_leftHdcp.setTextColor(ContextCompat.getColor(getContext(), R.color.colorYellow));
                txt_leftHdcp.setTextSize(20);
            }else {
                txt_leftPlayer.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                txt_leftPlayer.setTextSize(18);
                txt_leftHdcp.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                txt_leftHdcp.setTextSize(18);
            }
            if (Preferences.UserPhone.equals(item.Phone_1)){
                txt_rightPlayer.setTextColor(ContextCompat.getColor(getContext(), R.color.colorYellow));
                txt_rightPlayer.setTextSize(20);
                txt_rightHdcp.setTextColor(ContextCompat.getColor(getContext(), R.color.colorYellow));
                txt_rightHdcp.setTextSize(20);
            }else {
                txt_rightPlayer.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                txt_rightPlayer.setTextSize(18);
                txt_rightHdcp.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                txt_rightHdcp.setTextSize(18);
            }
        }
        // %d requires an integer Let_Count, since a non-integer argument makes String.format
        // throw.
        txt_let.setText(String.format("%d", item.Let_Count));
        // Only the text before the first space is kept, and the whole string when there is no
        // space. A part of four or more characters loses its first two, so "abcdef gh" shows
        // "cdef", while "abc" is shown as is.
        String date = item.UpdateDate.split(" ")[0];
        // drop the leading two characters (century digits) of the date
        if (date.length() > 3){
            date = date.substring(2);
        }
        txt_date.setText(date);
    }
}
