/*
 * Binds RegisterFragment's views and moves its network work off the main thread through
 * AndroidAnnotations. onCreate registers the fragment with its own view notifier and onCreateView
 * supplies the fragment_register layout. onViewCreated then fires onViewChanged, which looks up
 * every view by id, attaches click, touch and text listeners, and calls afterViews.
 * registerBackground and getVerifyCodeBackground run the superclass bodies on BackgroundExecutor,
 * while both callbacks and the loading-view calls are posted to the UI thread, so each request
 * runs as background work followed by a UI-thread callback. onDestroyView clears every bound
 * reference.
 */
package com.swing.icaddie.Member;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

public final class RegisterFragment_
        extends RegisterFragment
        implements HasViews, OnViewChangedListener, BeanHolder {
    /**
     * Class-keyed store behind getBean and putBean; a later put for the same class replaces the
     * earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for creating this fragment with arguments; build produces the bound subclass.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Unchecked cast; returns null for a class that was never stored.
     */
    public <T> T getBean(Class<T> paramClass) {
        return (T) this.beans_.get(paramClass);
    }

    /**
     * Returns null when no content view exists, which is the case before onCreateView and after
     * onDestroyView.
     */
    public <T extends View> T internalFindViewById(int paramInt) {
        if (this.contentView_ == null) {
            return null;
        }
        return (T) this.contentView_.findViewById(paramInt);
    }

    public void onCreate(Bundle paramBundle) {
        // Swaps in this fragment's notifier only around init_ and super.onCreate, so the
        // registration in init_ lands on it, then restores the previous one.
        OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(paramBundle);
        super.onCreate(paramBundle);
        OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // A non-null view from the superclass is kept; otherwise the layout is inflated without
        // attaching it to the container.
        this.contentView_ = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
        if (this.contentView_ == null) {
            this.contentView_ = paramLayoutInflater.inflate(R.layout.fragment_register, paramViewGroup, false);
        }
        return this.contentView_;
    }

    public void onDestroyView() {
        // Nulls every field bound in onViewChanged so none points at the destroyed view; they are
        // set again on the next view creation.
        super.onDestroyView();
        this.contentView_ = null;
        this.edt_phone = null;
        this.edt_password = null;
        this.edt_confirm = null;
        this.layout_edt_phone = null;
        this.layout_edt_password = null;
        this.layout_edt_confirm = null;
        this.btn_eye_password = null;
        this.btn_eye_confirm = null;
        this.btn_submit = null;
        this.btn_terms = null;
        this.actionbar_title = null;
        this.container = null;
    }

    private void init_(Bundle paramBundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewChanged(HasViews paramHasViews) {
        // Fields are assigned even when a lookup returns null; the listeners below are attached
        // only to views that were found.
        this.edt_phone = ((EditText) paramHasViews.internalFindViewById(R.id.edt_phone));
        this.edt_password = ((EditText) paramHasViews.internalFindViewById(R.id.edt_password));
        this.edt_confirm = ((EditText) paramHasViews.internalFindViewById(R.id.edt_confirm));
        this.layout_edt_phone = ((LinearLayout) paramHasViews.internalFindViewById(R.id.layout_edt_phone));
        this.layout_edt_password = ((LinearLayout) paramHasViews.internalFindViewById(R.id.layout_edt_password));
        this.layout_edt_confirm = ((LinearLayout) paramHasViews.internalFindViewById(R.id.layout_edt_confirm));
        this.btn_eye_password = ((Button) paramHasViews.internalFindViewById(R.id.btn_eye_password));
        this.btn_eye_confirm = ((Button) paramHasViews.internalFindViewById(R.id.btn_eye_confirm));
        this.btn_submit = ((Button) paramHasViews.internalFindViewById(R.id.btn_submit));
        this.btn_terms = ((Button) paramHasViews.internalFindViewById(R.id.btn_terms));
        this.actionbar_title = ((TextView) paramHasViews.internalFindViewById(R.id.actionbar_title));
        this.container = ((FrameLayout) paramHasViews.internalFindViewById(R.id.container));
        // The back control is not kept in a field, only given a listener.
        View localView1 = paramHasViews.internalFindViewById(R.id.action_back);
        if (localView1 != null)
            localView1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    RegisterFragment_.this.onBack_Click();
                }
            });
        // Tapping the background container hides the keyboard.
        if (this.container != null)
            this.container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    RegisterFragment_.this.onContainer_Click();
                }
            });
        if (this.btn_submit != null)
            this.btn_submit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    RegisterFragment_.this.onSubmit_Click();
                }
            });
        if (this.btn_terms != null)
            this.btn_terms.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    RegisterFragment_.this.onTermsOfService_Click();
                }
            });
        // Both eye buttons share onEye_Click, which tells them apart by the view passed in.
        if (this.btn_eye_password != null)
            this.btn_eye_password.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    RegisterFragment_.this.onEye_Click(paramAnonymousView);
                }
            });
        if (this.btn_eye_confirm != null)
            this.btn_eye_confirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    RegisterFragment_.this.onEye_Click(paramAnonymousView);
                }
            });
        // All three boxes share one touch handler, which picks the error to clear by comparing the
        // touched view.
        if (this.edt_confirm != null)
            this.edt_confirm.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
                    return RegisterFragment_.this.onConfirm_Touch(paramAnonymousView);
                }
            });
        if (this.edt_password != null)
            this.edt_password.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
                    return RegisterFragment_.this.onConfirm_Touch(paramAnonymousView);
                }
            });
        if (this.edt_phone != null)
            this.edt_phone.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
                    return RegisterFragment_.this.onConfirm_Touch(paramAnonymousView);
                }
            });
        // Each box is looked up again for its text watcher. Only afterTextChanged does any work,
        // rerunning the submit-state check after every edit, including text written by the error
        // displays.
        TextView localTextView3 = (TextView) paramHasViews.internalFindViewById(R.id.edt_confirm);
        if (localTextView3 != null)
            localTextView3.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable paramAnonymousEditable) {
                    RegisterFragment_.this.afterTextChangedOnTextView();
                }

                public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
                }

                public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
                }
            });
        TextView localTextView2 = (TextView) paramHasViews.internalFindViewById(R.id.edt_password);
        if (localTextView2 != null)
            localTextView2.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable paramAnonymousEditable) {
                    RegisterFragment_.this.afterTextChangedOnTextView();
                }

                public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
                }

                public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
                }
            });
        TextView localTextView1 = (TextView) paramHasViews.internalFindViewById(R.id.edt_phone);
        if (localTextView1 != null)
            localTextView1.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable paramAnonymousEditable) {
                    RegisterFragment_.this.afterTextChangedOnTextView();
                }

                public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
                }

                public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
                }
            });
        // Comes after all bindings because afterViews dereferences the view fields.
        afterViews();
    }

    public void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        // Binding happens here, after the superclass has handled the new view.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T> void putBean(Class<T> paramClass, T paramT) {
        this.beans_.put(paramClass, paramT);
    }

    /**
     * Returns at once; the superclass body, including the post to the server, runs on a background
     * thread with no delay.
     */
    void registerBackground(final String paramString1, final String paramString2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    RegisterFragment_.super.registerBackground(paramString1, paramString2);
                    return;
                } catch (Throwable localThrowable) {
                    // Anything thrown that the superclass body does not catch is handed to the
                    // thread's default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    /**
     * Posted to the UI thread because it touches views and is called from the background body.
     */
    void registerCallback(final boolean paramBoolean) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                RegisterFragment_.super.registerCallback(paramBoolean);
            }
        }, 0L);
    }

    /**
     * Same pattern as registerBackground, for the verification-code request.
     */
    void getVerifyCodeBackground(final String paramString) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    RegisterFragment_.super.getVerifyCodeBackground(paramString);
                    return;
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    /**
     * Runs the superclass callback on the UI thread, where it may change fragments through the
     * listener.
     */
    void getVerifyCodeCallback(final boolean paramBoolean, final String paramString) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                RegisterFragment_.super.getVerifyCodeCallback(paramBoolean, paramString);
            }
        }, 0L);
    }

    /**
     * The background bodies call these two, so they post to the UI thread; the show posted at the
     * start of a request is queued ahead of that request's callback.
     */
    protected void showLoadingView() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                RegisterFragment_.super.showLoadingView();
            }
        }, 0L);
    }

    protected void hideLoadingView() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                RegisterFragment_.super.hideLoadingView();
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, RegisterFragment> {
        /**
         * Returns the subclass typed as RegisterFragment, carrying the builder's collected
         * arguments.
         */
        public RegisterFragment build() {
            RegisterFragment_ localRegisterFragment_ = new RegisterFragment_();
            localRegisterFragment_.setArguments(this.args);
            return localRegisterFragment_;
        }
    }
}
