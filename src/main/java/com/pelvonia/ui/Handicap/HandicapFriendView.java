/*
 * Shows one contact row with a status tag. bind stores the contact and writes its name. It picks
 * one section label when PhoneNumber is non-empty and another when it is empty, shows or hides the
 * section header, and styles the tag from Status. The view fields are filled by
 * HandicapFriendView_ after layout inflation, so bind must run after that.
 */
package com.pelvonia.ui.Handicap;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrifen.icaddie.item.Contacts;
import com.swing.icaddie.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HandicapFriendView extends FrameLayout {

    protected FrameLayout layout_Section;
    TextView txt_player;
    public TextView txt_tag;
    CircleImageView img_avatar;
    TextView txt_section;

    public View content;

    Contacts model;

    Context mContext;
    public HandicapFriendView(Context context) {
        super(context);
        mContext = context;
    }

    public void bind(Contacts item, Boolean showSection){
        model = item;
        txt_player.setText(model.Name);
        // The tag is made visible first because the final else branch may have hidden it during an
        // earlier bind of this same view.
        txt_tag.setVisibility(View.VISIBLE);
        if (!model.PhoneNumber.isEmpty()) txt_section.setText("通訊錄中有iCaddie帳號");
        else txt_section.setText("自創好友");
        // showSection is a boxed Boolean, so a null value here would fail with
        // NullPointerException when it is unboxed.
        if (showSection) layout_Section.setVisibility(VISIBLE);
        else layout_Section.setVisibility(GONE);
        // Status is compared as text. "0", "1" and "2" each get their own label and style, and any
        // other value, such as "3", hides the tag.
        if (model.Status.equals("0")){
            txt_tag.setText(R.string.handicap_friend_add);
            // The colors are ARGB: 0xFFFFFFFF is opaque white and 0xFF000000 is opaque black.
            txt_tag.setTextColor(0xFFFFFFFF);
            txt_tag.setBackgroundResource(R.drawable.bg_btn_green);
        } else if (model.Status.equals("1")){
            txt_tag.setText(R.string.handicap_friend_added);
            txt_tag.setTextColor(0xFF000000);
            txt_tag.setBackgroundResource(R.drawable.bg_btn_gray);
        } else if (model.Status.equals("2")){
            txt_tag.setText(R.string.handicap_friend_invited);
            txt_tag.setTextColor(0xFF000000);
            txt_tag.setBackgroundResource(R.drawable.bg_btn_gray);
        } else {
            txt_tag.setVisibility(GONE);
        }
    }
}
