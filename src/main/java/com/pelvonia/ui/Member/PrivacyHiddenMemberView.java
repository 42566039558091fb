/*
 * Cell view that shows a hidden member as name and phone number; its _ subclass inflates the
 * layout and fills the view fields.
 */
package com.pelvonia.ui.Member;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.icaddie.item.Contacts;

public class PrivacyHiddenMemberView extends FrameLayout {
    public View content;
    public ImageView img_avatar;
    TextView txt_hiddenMember;

    Context mContext;

    public PrivacyHiddenMemberView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Formats as "name - phone"; txt_hiddenMember is assigned only in the subclass's
     * onViewChanged, so this must run after inflation.
     */
    public void bind(Contacts contacts) {
        txt_hiddenMember.setText(String.format("%s - %s", contacts.Name, contacts.PhoneNumber));
    }
}
