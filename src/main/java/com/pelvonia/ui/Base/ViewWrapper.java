package com.pelvonia.ui.Base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for a row that is a single custom view.
 */
public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {

    private final V view;

    public ViewWrapper(V itemView) {
        super(itemView);
        view = itemView;
    }

    public V getView() {
        return view;
    }
}
