/*
 * Adds the argument reading, layout inflation, view binding and back-button wiring that
 * WebViewFragment expects. onCreate swaps in a per-instance notifier, registers this fragment with
 * it and copies Url, Content and OrderId from the arguments. onViewCreated then fires the
 * notifier, which binds webView and layout_Back, hooks up the back click and runs afterViews.
 * FragmentBuilder_ writes the same keys that injectFragmentArguments_ reads.
 */
package com.swing.icaddie.Shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewFragment_ extends WebViewFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle keys. injectFragmentArguments_ and the builder repeat the same literals, so all three
     * must stay equal.
     */
    public static final String CONTENT_ARG = "Content";
    public static final String ORDER_ID_ARG = "OrderId";
    public static final String URL_ARG = "Url";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration inside init_ attaches to whichever notifier is current, so this
        // instance's notifier is swapped in first and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so Url, Content and OrderId are set when the base onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups made outside the view's
        // lifetime return null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the base class supplies no view. It is inflated without attaching
            // because the framework adds it to container.
            contentView_ = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        // Releases the old hierarchy while the fragment itself lives on. New references are bound
        // on the next onViewCreated.
        this.webView = null;
        this.layout_Back = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged once per created view, after the base class's own onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WebViewFragment_.FragmentBuilder_ builder() {
        return new WebViewFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T>
    T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T>
    void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = hasViews.internalFindViewById(R.id.webView);
        layout_Back = hasViews.internalFindViewById(R.id.layout_Back);
        View view_action_back = hasViews.internalFindViewById(R.id.action_back);
        
        // The back listener is attached only if the layout contains that view.
        if (view_action_back!= null) {
            view_action_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WebViewFragment_.this.onBack_Click();
                }
            });
        }
        // Runs last so webView and layout_Back are bound before afterViews configures them. It
        // runs again each time the view is recreated, which loads the page again.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // Keys that are absent leave their fields unchanged. A key that is present with a null
        // value stores null.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("Url")) {
                Url = args_.getString("Url");
            }
            if (args_.containsKey("Content")) {
                Content = args_.getString("Content");
            }
            if (args_.containsKey("OrderId")) {
                OrderId = args_.getString("OrderId");
            }
        }
    }

    /**
     * Each setter writes one key and returns the builder for chaining. build returns a new
     * WebViewFragment_ typed as WebViewFragment.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<WebViewFragment_.FragmentBuilder_, WebViewFragment> {

        @Override
        public WebViewFragment build() {
            WebViewFragment_ fragment_ = new WebViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public WebViewFragment_.FragmentBuilder_ Url(String url) {
            args.putString("Url", url);
            return this;
        }

        public WebViewFragment_.FragmentBuilder_ Content(String Content) {
            args.putString("Content", Content);
            return this;
        }

        public WebViewFragment_.FragmentBuilder_ OrderId(String OrderId) {
            args.putString("OrderId", OrderId);
            return this;
        }

    }

}
