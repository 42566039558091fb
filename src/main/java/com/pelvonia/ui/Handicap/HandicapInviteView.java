/*
 * Shows one invite row. bind writes only the contact's name. The public Done, Cancel and content
 * views are filled by HandicapInviteView_ after inflation and left for outside code to use.
 */
package com.pelvonia.ui.Handicap;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrifen.icaddie.item.Contacts;

public class HandicapInviteView extends FrameLayout {

    public TextView txt_Done;
    public TextView txt_Cancel;
    public TextView txt_player;

    public View content;

    Context mContext;
    public HandicapInviteView(Context context) {
        super(context);
        mContext = context;
    }

    public void bind(Contacts item){
        txt_player.setText(item.Name);
    }
}
