/*
 * Adds wiring to SyncService: while the service is alive, it listens for the
 * "com.swing.icaddie.ACTION_SYNC" broadcast and calls ActionSync. It also runs syncBackground,
 * syncUserCard and recoveryUserCard on BackgroundExecutor threads, not on the caller's. onCreate
 * fills the filter, runs the superclass, then registers; onDestroy unregisters before the
 * superclass tears down. intent() builds Intents aimed at this subclass.
 */
package com.swing.icaddie.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class SyncService_
        extends SyncService
{

    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered without a Handler, so ActionSync runs on the main thread.
     */
    private final BroadcastReceiver ActionSyncReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ActionSync();
        }

    }
    ;

    /**
     * Entry point for building a start Intent, e.g. SyncService_.intent(context).
     */
    public static SyncService_.IntentBuilder_ intent(Context context) {
        return new SyncService_.IntentBuilder_(context);
    }

    private void init_() {
        intentFilter1_.addAction("com.swing.icaddie.ACTION_SYNC");
    }

    @Override
    public void onCreate() {
        // The filter must hold its action before registerReceiver below is called.
        init_();
        super.onCreate();
        registerReceiver(ActionSyncReceiver_, intentFilter1_);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, matching the registration in onCreate.
        unregisterReceiver(ActionSyncReceiver_);
        super.onDestroy();
    }

    @Override
    protected void syncBackground() {
        // Any Throwable from the superclass body goes to the default uncaught-exception handler
        // instead of vanishing inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SyncService_.super.syncBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void syncUserCard() {
        // Same background hand-off as syncBackground, for the user-card sync.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SyncService_.super.syncUserCard();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void recoveryUserCard() {
        // Same background hand-off again, for the user-card recovery.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SyncService_.super.recoveryUserCard();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
            extends ServiceIntentBuilder<SyncService_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            // Targets SyncService_ rather than SyncService, so the started service has the
            // receiver and threading wiring above.
            super(context, SyncService_.class);
        }

    }

}
