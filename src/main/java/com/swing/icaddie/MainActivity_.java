/*
 * Extends MainActivity with the wiring it relies on: a status-expired broadcast receiver, a
 * view-binding pass, a class-keyed bean store and an intent builder. During onCreate it swaps in
 * its own view-change notifier so that init_ registers this activity on it, and then restores the
 * previous notifier. The later setContentView call fires that notifier, so onViewChanged fills
 * MainActivity's view fields, attaches the click listeners and calls afterViews. The receiver is
 * registered in init_ and unregistered in onDestroy, so it receives broadcasts for the whole life
 * of the activity.
 */
package com.swing.icaddie;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires up MainActivity: the status-expired receiver, view binding with the drawer and bottom
 * sheet clicks, then afterViews.
 */
public final class MainActivity_
    extends MainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity. registerOnViewChangedListener adds to whichever notifier is current,
     * so this one gets the listener only because onCreate swaps it in first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, with one bean per class; a second put for the same class replaces
     * the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<>();
    /**
     * Starts empty; init_ adds its one action before the receiver is registered with it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Only forwards each matching broadcast to onStatusExpired on this activity.
     */
    private final BroadcastReceiver onStatusExpiredReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity_.this.onStatusExpired();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring here keeps objects created later, elsewhere, from registering on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so MainActivity's view fields stay null until this call binds
        // them through onViewChanged.
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        // Senders must broadcast exactly this action string for onStatusExpired to run.
        intentFilter1_.addAction("com.swing.icaddie.ACTION_STATUS_EXPIRED");
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This registration pairs with the unregisterReceiver in onDestroy.
        registerReceiver(onStatusExpiredReceiver_, intentFilter1_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views with the activity itself passed as the HasViews.
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so each call rebinds all fields, reattaches the
        // listeners and runs afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    @Override
    @SuppressWarnings(value = {"unchecked"})
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean of that class was put. The cast is unchecked, so a mismatched
        // value fails only where the caller uses it.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration made in init_.
        unregisterReceiver(onStatusExpiredReceiver_);
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null.
        this.drawerLayout = hasViews.internalFindViewById(R.id.drawer_layout);
        this.appBar = hasViews.internalFindViewById(R.id.app_bar);
        this.toolbarTitle = hasViews.internalFindViewById(R.id.toolbar_title);
        this.toolbarContent = hasViews.internalFindViewById(R.id.toolbar_content);
        this.rootContent = hasViews.internalFindViewById(R.id.root_content);
        this.mainContent = hasViews.internalFindViewById(R.id.main_content);
        this.bottomSheet = hasViews.internalFindViewById(R.id.bottom_sheet);
        this.bottomSheetMenu = hasViews.internalFindViewById(R.id.bottom_sheet_menu);
        this.img_drawer_avatar = hasViews.internalFindViewById(R.id.img_drawer_avatar);
        this.txt_drawer_name = hasViews.internalFindViewById(R.id.txt_drawer_name);
        this.txt_drawer_phone = hasViews.internalFindViewById(R.id.txt_drawer_phone);
        this.txt_drawer_news_count = hasViews.internalFindViewById(R.id.txt_drawer_news_count);
        // Guarded because the layout may lack bottom_sheet. A tap on the sheet itself hides the
        // menu.
        if (this.bottomSheet!= null) {
            this.bottomSheet.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.hideBottomSheetMenu();
                }

            }
            );
        }
        // @Click({R.id.menu_course, ... R.id.menu_about}) onMenuClick(View)
        View.OnClickListener onMenuClickListener_ = new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                MainActivity_.this.onMenuClick(view);
            }

        }
        ;
        // One shared listener serves all twelve menu ids, and onMenuClick tells them apart by the
        // view passed in. Ids absent from the layout are skipped.
        for (int id: new int[] {R.id.menu_course, R.id.menu_gps, R.id.menu_scorecard, R.id.menu_game, R.id.menu_handicap, R.id.menu_shop, R.id.menu_ticket, R.id.menu_vip, R.id.menu_news, R.id.menu_qrcode, R.id.menu_member, R.id.menu_about }) {
            View view = hasViews.internalFindViewById(id);
            if (view!= null) {
                view.setOnClickListener(onMenuClickListener_);
            }
        }
        // Called last, so afterViews sees every field bound and every listener set.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {


        public IntentBuilder_(Context context) {
            // Targets MainActivity_, so the wiring above runs when the activity starts.
            super(context, MainActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can receive a result. From any other context the activity is
            // started plainly, and requestCode and lastOptions go unused.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }

    }

}
