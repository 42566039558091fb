/*
 * Subclass that wires BrowserFragment through the AndroidAnnotations runtime. The builder packs
 * Url, Title and ShowScanner into the argument Bundle. onCreate copies them into the inherited
 * fields, and onCreateView inflates fragment_browser when the superclass supplies no view.
 * onViewCreated then fires the notifier, and onViewChanged finds the WebView and runs afterViews.
 * onDestroyView drops the view references, so a recreated view repeats this lookup.
 */
package com.swing.icaddie.VIP;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BrowserFragment_
        extends BrowserFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String URL_ARG = "Url";
    public final static String TITLE_ARG = "Title";
    public final static String SHOW_SCANNER_ARG = "ShowScanner";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so that the registration in init_ lands on it.
        // The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The arguments are injected before super.onCreate so that the fields already hold their
        // values when it runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This returns null before onCreateView and after onDestroyView, since contentView_ is
        // only set between the two.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; the layout is inflated only when that view
        // is null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_browser, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The WebView is cleared with the content view so that no reference to a destroyed view is
        // kept; the next onViewChanged looks it up again.
        webView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BrowserFragment_.FragmentBuilder_ builder() {
        return new BrowserFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // The bean map is keyed by class, so an unregistered class returns null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The WebView must be assigned before afterViews, because setupWebView uses it
        // immediately.
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Each missing key leaves its field unchanged, at null or false. For example, a fragment
        // built with only Url keeps Title null and so gets the default title.
        if (args != null) {
            if (args.containsKey(URL_ARG)) {
                Url = args.getString(URL_ARG);
            }
            if (args.containsKey(TITLE_ARG)) {
                Title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(SHOW_SCANNER_ARG)) {
                ShowScanner = args.getBoolean(SHOW_SCANNER_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<BrowserFragment_.FragmentBuilder_, BrowserFragment>
    {


        @Override
        public BrowserFragment build() {
            // builder().Url(u).Title(t).build() yields a fragment whose arguments hold only those
            // two keys, so ShowScanner stays false.
            BrowserFragment_ fragment_ = new BrowserFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public BrowserFragment_.FragmentBuilder_ Url(String Url) {
            args.putString(URL_ARG, Url);
            return this;
        }

        public BrowserFragment_.FragmentBuilder_ Title(String Title) {
            args.putString(TITLE_ARG, Title);
            return this;
        }

        public BrowserFragment_.FragmentBuilder_ ShowScanner(boolean ShowScanner) {
            args.putBoolean(SHOW_SCANNER_ARG, ShowScanner);
            return this;
        }

    }

}
