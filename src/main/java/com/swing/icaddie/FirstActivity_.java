/*
 * Hooks FirstActivity into the AndroidAnnotations runtime. onCreate registers the activity as a
 * view-change listener and as a receiver for "registrationComplete", and setting the content view
 * then fires afterViews. Broadcasts are routed to RegisterationComplete, Redirect and RestartApp
 * are reposted to the main thread, and sendRegistrationToServer runs on a background executor.
 * IntentBuilder_ builds launch intents from a context or a fragment.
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
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FirstActivity_
    extends FirstActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier is current only while init_ and the base onCreate run, so the
        // listener registration attaches to it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged and so afterViews, which therefore runs
        // after super.onCreate.
        setContentView(R.layout.activity_first);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        intentFilter1_.addAction("registrationComplete");
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Registered during onCreate and unregistered in onDestroy; the broadcast sent by
        // sendRegistrationToServer reaches this activity through it.
        registerReceiver(RegisterationCompleteReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static FirstActivity_.IntentBuilder_ intent(Context context) {
        return new FirstActivity_.IntentBuilder_(context);
    }

    public static FirstActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FirstActivity_.IntentBuilder_(fragment);
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Android runs onReceive on the main thread here, so RegisterationComplete can use mHandler
     * directly.
     */
    private final BroadcastReceiver RegisterationCompleteReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            FirstActivity_.this.RegisterationComplete();

        }

    }
    ;
    /**
     * Bean store keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    @Override
    @SuppressWarnings(value = {"unchecked"})
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the base onDestroy clears pending handler runnables.
        unregisterReceiver(RegisterationCompleteReceiver_);
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    @Override
    void Redirect() {
        // Posts the base Redirect to the main thread with no extra delay; the base then waits two
        // seconds on mHandler.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FirstActivity_.super.Redirect();
            }

        }
        , 0L);
    }

    @Override
    void RestartApp() {
        // RestartApp is posted to the main thread the same way.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FirstActivity_.super.RestartApp();
            }

        }
        , 0L);
    }

    @Override
    protected void sendRegistrationToServer(final String FCM_Token) {
        // Queues the base method on the background executor; any Throwable that escapes it goes to
        // the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FirstActivity_.super.sendRegistrationToServer(FCM_Token) ;
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds an Intent for FirstActivity_; the fragment constructor keeps the fragment so that a
     * result can go back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FirstActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FirstActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must already be attached, since its activity supplies the context.
            super(fragment.getActivity(), FirstActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result returns to that fragment; an Activity context uses
            // ActivityCompat with any options; any other context starts with no result, so
            // requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
