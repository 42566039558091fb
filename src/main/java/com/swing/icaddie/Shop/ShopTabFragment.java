/*
 * Hosts the shop section as a FragmentTabHost with a store or ticket tab, an order tab and a
 * settings tab, chosen by the int store type from the arguments. The subclass injects that type
 * during onCreate, before onCreateView builds the tabs, and calls afterViews once the view exists.
 * ChangeTabToOrder switches to the order tab; when the fragment is not resumed, it defers the
 * switch through the toOrder flag and onResume.
 */
package com.swing.icaddie.Shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTabHost;

import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;

public class ShopTabFragment extends BaseFragment {

    /**
     * Store type values: 0 builds the shop tab and 1 builds the ticket tab.
     */
    public static final int STORE_TYPE_SHOP = 0;
    public static final int STORE_TYPE_TICKET = 1;
    /**
     * Broadcast action the subclass listens for in order to switch to the order tab.
     */
    public static final String TAB_TO_ORDER = "SHOP.ORDER";
    /**
     * Same key as the subclass's CURRENT_STORE_TYPE_ARG, so the value set by newInstance is read
     * back by its argument injection.
     */
    public static final String parcelable_key = "ShopTabFragment.Type";

    private OnFragmentInteractionMainListener mListener;

    public ShopTabFragment() {
    }

    //Extra
    public int currentStoreType;

    public static ShopTabFragment newInstance(int currentStoreType) {
        // Creates the subclass so argument injection, the broadcast receiver and afterViews are in
        // place.
        ShopTabFragment fragment = new ShopTabFragment_();
        Bundle b = new Bundle();
        b.putInt(parcelable_key, currentStoreType);
        fragment.setArguments(b);
        return fragment;
    }

    //View
    FragmentTabHost tabHost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tabs are built here from currentStoreType, so the type must already be injected, which
        // onCreate does earlier.
        mView = inflater.inflate(R.layout.fragment_shop_tab, container, false);
        init_Tab(mView);
        return mView;
    }

    void afterViews() {
        // Subscribes to the "shop" messaging topic each time the view is created, and only logs
        // whether it succeeded.
        FirebaseMessaging.getInstance().subscribeToTopic("shop").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                String msg = task.isSuccessful() ? "topics/shop subscribed" : "topics/shop subscribe_failed";
                Log.d("Firebase", msg);
            }
        });

    }


    private void init_Tab(View view) {
        tabHost = (FragmentTabHost) view.findViewById(R.id.tabHost);
        // Tab fragments are placed in realtabcontent and managed by the child fragment manager.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

        tabHost.getTabWidget().setDividerDrawable(null);
        Bundle b = new Bundle();
        // The order tab receives the store type as a string; for example, type 1 becomes "1".
        b.putString("ShopOrderFragment.OrderType", String.valueOf(currentStoreType));

        // Both store kinds use the tag "ShopFragment"; a type other than 0 or 1 adds no first tab,
        // leaving only the order and settings tabs.
        if (currentStoreType == STORE_TYPE_SHOP) {
            tabHost.addTab(tabHost.newTabSpec("ShopFragment")
                            .setIndicator(getIndicatorView(getString(R.string.tab_shop), R.drawable.selector_tab_shop)),
                    ShopFragment_.class,
                    null);
        } else if (currentStoreType == STORE_TYPE_TICKET) {
            tabHost.addTab(tabHost.newTabSpec("ShopFragment")
                            .setIndicator(getIndicatorView(getString(R.string.tab_ticket), R.drawable.selector_tab_ticket)),
                    ShopTicketFragment_.class,
                    null);
        }

        tabHost.addTab(tabHost.newTabSpec("ShopOrderFragment")
                        .setIndicator(getIndicatorView(getString(R.string.tab_order), R.drawable.selector_tab_order)),
                ShopOrderFragment_.class,
                b);


        tabHost.addTab(tabHost.newTabSpec("ShopSettingsFragment")
                        .setIndicator(getIndicatorView(getString(R.string.tab_settings), R.drawable.selector_tab_setting)),
                ShopSettingsFragment_.class,
                null);


    }


    private View getIndicatorView(String title, int resId) {
        // Each indicator is inflated without a parent and gets its own title and icon.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.tmp_tab_content, null);
        TextView tab_text = v.findViewById(R.id.tab_text);
        ImageView tab_icon = v.findViewById(R.id.tab_icon);
        tab_text.setText(title);
        tab_icon.setImageResource(resId);
        return v;
    }

    protected void ChangeTabToOrder() {
        // When not resumed, the flag is set and the switch is left to onResume, which calls this
        // again; when resumed, the flag is cleared and the order tab is selected by its tag.
        toOrder = !isResumed();
        if (!toOrder) tabHost.setCurrentTabByTag("ShopOrderFragment");
    }

    private boolean toOrder;

    @Override
    public void onResume() {
        super.onResume();
        if (toOrder) ChangeTabToOrder();
    }

}
