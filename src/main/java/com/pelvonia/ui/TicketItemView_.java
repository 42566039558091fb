/*
 * Builds a TicketItemView from the cell_store_ticket layout and fills its public view fields. The
 * constructor registers this object as a listener on its own notifier. build then calls
 * onFinishInflate, which inflates the layout once and notifies that notifier, so onViewChanged
 * assigns the product, content, tee-off, price, countdown and image views. TicketItemViewHolder
 * writes the countdown into txt_day, txt_hour, txt_min and txt_sec, so those fields must be set
 * before a timer ticks. A view created only through the constructor has none of them set.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.swing.icaddie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TicketItemView_
        extends TicketItemView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TicketItemView_(Context context) {
        super(context);
        init_();
    }

    public static TicketItemView build(Context context) {
        TicketItemView_ instance = new TicketItemView_(context);
        // Inflation is forced here because a view created in code never receives onFinishInflate
        // from an inflater.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation to the first call, so calling onFinishInflate again neither
        // duplicates the layout nor repeats the lookups.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_store_ticket, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is current only for the registration call. The earlier static
        // notifier is then restored so any other setup in progress keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
            "unchecked", "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast expects that id to exist with that view type in cell_store_ticket. An absent
        // id leaves the field null, and setTime's catch block then absorbs the resulting failure
        // for the countdown fields.
        txt_product = (TextView) hasViews.internalFindViewById(R.id.txt_product);
        txt_content = (TextView) hasViews.internalFindViewById(R.id.txt_content);
        txt_teeoff_1 = (TextView) hasViews.internalFindViewById(R.id.txt_teeoff_1);
        txt_teeoff_2 = (TextView) hasViews.internalFindViewById(R.id.txt_teeoff_2);
        txt_price = (TextView) hasViews.internalFindViewById(R.id.txt_price);
        txt_o_price = (TextView) hasViews.internalFindViewById(R.id.txt_o_price);
        txt_day = (TextView) hasViews.internalFindViewById(R.id.txt_day);
        txt_hour = (TextView) hasViews.internalFindViewById(R.id.txt_hour);
        txt_min = (TextView) hasViews.internalFindViewById(R.id.txt_min);
        txt_sec = (TextView) hasViews.internalFindViewById(R.id.txt_sec);
        img = (ImageView) hasViews.internalFindViewById(R.id.img);
    }


}
