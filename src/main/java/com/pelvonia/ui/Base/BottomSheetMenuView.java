/*
 * Shows one bottom-sheet menu row with a title and a type-based text color. txt_title is only set
 * by the BottomSheetMenuView_ subclass once its layout is inflated, so instances should come from
 * BottomSheetMenuView_.build before bind is called.
 */
package com.pelvonia.ui.Base;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BottomSheetMenuView extends FrameLayout {

    Context mContext;
    TextView txt_title;

    public final static int MENU_TYPE_DEFAULT = 0;
    public final static int MENU_TYPE_DESTRUCTIVE = 1;

    public BottomSheetMenuView(Context context) {
        super(context);
        this.mContext = context;

    }

    /**
     * Any type other than MENU_TYPE_DESTRUCTIVE, including unknown values, falls through to the
     * default text color.
     */
    public void bind(String name, int type) {

        switch(type) {
            case MENU_TYPE_DESTRUCTIVE:
                txt_title.setTextColor(Color.parseColor("#ff3b30"));
                break;
            case MENU_TYPE_DEFAULT:
            default:
                txt_title.setTextColor(Color.parseColor("#0e2826"));
                break;
        }


        txt_title.setText(name);

    }
}
