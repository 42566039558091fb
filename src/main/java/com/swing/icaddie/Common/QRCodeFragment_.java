/*
 * Extends QRCodeFragment with view binding, argument injection, a builder and thread switching.
 * onCreate registers the fragment with its own OnViewChangedNotifier and reads the ShowBack
 * argument. After onViewCreated the notifier calls onViewChanged, which binds img_qrcode and
 * text_litmit_time and then runs afterViews. The loadQRCode override runs the parent's request
 * through BackgroundExecutor, and the loadQRCodeCallback override posts the parent's bitmap and
 * text update to the UI thread. FragmentBuilder_ makes instances whose arguments carry ShowBack.
 */
package com.swing.icaddie.Common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QRCodeFragment_
    extends QRCodeFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public static final String SHOW_BACK_ARG = "ShowBack";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ lands on it; the previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so ShowBack is set before the parent lifecycle continues.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then bind null
        // views.
        if (contentView_ == null) {
            return null;
        }
        return((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, the fragment_handicap_qrcode layout is inflated
        // instead.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_handicap_qrcode, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view and the bound widgets are released so the destroyed hierarchy is not held.
        contentView_ = null;
        img_qrcode = null;
        text_litmit_time = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, and with it afterViews, each time the view is created, so the QR
        // code reloads whenever the view is rebuilt.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; returns null for a key that was never stored.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_qrcode = ((ImageView) hasViews.internalFindViewById(R.id.img_qrcode));
        text_litmit_time = ((TextView) hasViews.internalFindViewById(R.id.text_limit_time));
        // Called after both widgets are bound, since loadQRCodeCallback writes to them.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = this.getArguments();
        if (args_!= null) {
            if (args_.containsKey("ShowBack")) {
                // Left at false when the key is absent; the value is read back as Serializable and
                // cast to Boolean.
                ShowBack = (Boolean) args_.getSerializable("ShowBack");
            }
        }
    }

    @Override
    void loadQRCodeCallback(final String url, final String limitTime) {
        // Runs with no delay on the UI thread, where the ImageView and TextView must be updated.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                QRCodeFragment_ . super. loadQRCodeCallback(url, limitTime);
            }


        }, 0);
    }

    @Override
    void loadQRCode() {
        // The network post runs on BackgroundExecutor instead of the thread that called
        // afterViews.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    QRCodeFragment_ . super. loadQRCode();
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught-exception handler rather
                    // than being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, QRCodeFragment>
    {


        @Override
        public QRCodeFragment build() {
            QRCodeFragment_ fragment_ = new QRCodeFragment_();
            // args holds whatever the builder's setters put in it before build.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ ShowBack(Boolean ShowBack) {
            // Stored as Serializable to match the getSerializable read in
            // injectFragmentArguments_.
            args.putSerializable("ShowBack", ShowBack);
            return this;
        }

    }

}
