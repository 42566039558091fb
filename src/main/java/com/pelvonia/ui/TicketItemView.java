/*
 * A LinearLayout that only holds public references to a ticket cell's text and image views, so
 * holders can set them directly. This class inflates nothing and assigns none of the fields;
 * TicketItemView_ does that after inflation.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TicketItemView extends LinearLayout {

    public TextView txt_product;
    public TextView txt_content;
    public TextView txt_teeoff_1;
    public TextView txt_teeoff_2;
    public TextView txt_price;
    public TextView txt_o_price;
    public TextView txt_day;
    public TextView txt_hour;
    public TextView txt_min;
    public TextView txt_sec;
    public ImageView img;



    public TicketItemView(Context context) {
        super(context);
    }
}
