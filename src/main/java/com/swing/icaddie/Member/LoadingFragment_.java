/*
 * Subclass of LoadingFragment that binds its views and runs two of its methods on set threads.
 * onCreate puts in this instance's own notifier while it registers itself as a listener, then
 * restores the previous notifier. Once the view exists, onViewCreated fires that notifier:
 * onViewChanged looks up three views through internalFindViewById and then calls afterViews.
 * getOTA runs the parent's work on a background executor, and getOTACallback passes the parent's
 * callback to the UI thread. Instances come from the nested builder, which attaches the arguments
 * it has collected.
 */
package com.swing.icaddie.Member;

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

public final class LoadingFragment_
    extends LoadingFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view of this fragment, set in onCreateView and cleared in onDestroyView; while it is
     * null every view lookup returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was in place, so it can be restored
        // afterwards; registration in init_ therefore lands on this instance's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast, so a view of the wrong type only fails where the caller casts the
        // result.
        return((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; fragment_loading is inflated only when it returns
        // null, and attachToRoot is false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_loading, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the bound views keeps a destroyed hierarchy from being held until
        // a later onCreateView.
        contentView_ = null;
        img_loardingbar = null;
        txt_percent = null;
        txt_loading = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so the view fields are bound before afterViews is
        // called.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static com.swing.icaddie.Member.LoadingFragment_.FragmentBuilder_ builder() {
        return new com.swing.icaddie.Member.LoadingFragment_.FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Beans are keyed by class; an unknown class gives null, and putBean replaces any earlier
        // bean for the same class.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_loardingbar = ((ImageView) hasViews.internalFindViewById(R.id.img_loading));
        txt_percent = ((TextView) hasViews.internalFindViewById(R.id.txt_percent));
        txt_loading = ((TextView) hasViews.internalFindViewById(R.id.txt_loading));
        // afterViews runs only after all three fields are assigned; a field is null if its id is
        // missing from the layout.
        afterViews();
    }
 
    @Override
    void getOTACallback(final boolean isOTAupadte) {
        // Posts with an empty id and no delay, so the parent callback runs on the UI thread even
        // when getOTACallback is called from the thread that runs getOTA.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoadingFragment_.super.getOTACallback(isOTAupadte);
            }
        }
        , 0L);
    }

    @Override
    void getOTA() {
        // Returns at once; the parent's getOTA runs on a BackgroundExecutor thread with an empty
        // id and serial and no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LoadingFragment_.super.getOTA();
                } catch (Throwable e) {
                    // Any throwable is passed to the thread's default handler rather than being
                    // lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<com.swing.icaddie.Member.LoadingFragment_.FragmentBuilder_, LoadingFragment >
    {


        @Override
        public LoadingFragment build() {
            // Always builds a LoadingFragment_, carrying the arguments bundle the builder
            // collected.
            LoadingFragment_ fragment_ = new LoadingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
