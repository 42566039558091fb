/*
 * Shows one selectable friend row. bind writes the friend's name, adding the 本人 marker when the
 * friend's phone equals the user phone in Preferences, then the handicap and the selection state.
 * It writes into view fields that HandicapAddLetView_ fills after inflating its layout.
 */
package com.pelvonia.ui.Handicap;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.icaddie.item.Friends;
import com.galrifen.libs.Preferences;

public class HandicapAddLetView extends FrameLayout {

    TextView txt_player;
    TextView txt_hdcp;
    ImageView img_select;

    public View content;

    Context mContext;
    public HandicapAddLetView(Context context) {
        super(context);
        mContext = context;
    }

    public void bind(Friends item, boolean select){
        if (Preferences.UserPhone.equals(item.Phone)){
            txt_player.setText(String.format("%s(本人)",item.Name));
        }else {
            txt_player.setText(item.Name);
        }
        // %.1f rounds to one decimal in the default locale, so 12.36 shows as 12.4, or 12,4 where
        // a comma is the decimal mark.
        txt_hdcp.setText(String.format("%.1f", item.handicap));
        img_select.setSelected(select);
    }
}
