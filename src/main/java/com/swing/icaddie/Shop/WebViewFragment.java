/*
 * Shows web content in a WebView, either by loading a URL or by rendering an HTML string taken
 * from the arguments. afterViews chooses the mode by whether Url is set. In URL mode it drops the
 * view's top margin and hides the back bar. In HTML mode it keeps the back bar, whose click asks
 * the host activity to go back. The activity is reached through an optional listener captured in
 * onAttach and released in onDetach.
 */
package com.swing.icaddie.Shop;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.galrifen.libs.Preferences;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WebViewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WebViewFragment extends BaseFragment {

    static final String TAG = ".WebViewFragment";
    OnFragmentInteractionMainListener mListener;

    WebView webView;

    FrameLayout layout_Back;

    String Url;

    String Content;

    String OrderId;

    public WebViewFragment() {
        // Required empty public constructor
    }

    public static WebViewFragment newInstanceFromUrl(String url) {
        // The argument passes through ServerUtilities.url before it is stored, so Url holds that
        // result and not the raw string.
        return WebViewFragment_.builder().Url(com.galrifen.libs.ServerUtilities.url(url)).build();
    }

    public static WebViewFragment newInstance(String content) {
        return WebViewFragment_.builder().Content(content).build();
    }

    public static WebViewFragment newInstance(String content, String orderId) {
        // Stores the order id alongside the HTML. afterViews itself reads only Url and Content.
        return WebViewFragment_.builder().Content(content).OrderId(orderId).build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener is accepted. mListener then stays null
            // and later calls through it are skipped.
            if(context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(mListener != null) {
            // Turns the drawer back on when leaving, before the listener reference is dropped.
            mListener.enableDrawer(true);
        }
        mListener = null;
    }

    void afterViews() {
        webView.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, followed links load in this view instead of being handed to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Url takes priority: when both Url and Content are set, Content is not shown.
        if(!empty(Url)) {
            Uri external_url = Uri.parse(Url);
            String host = external_url.getHost();
            // The access token is only sent to the service's own host
            if (isServiceHost(host)) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                // The header value is read from Preferences at load time, so it must already hold
                // the token when this view is set up.
                extraHeaders.put("AUTHORIZATION", Preferences.Access_Token);
                webView.loadUrl(Url, extraHeaders);
            }
            else {
                webView.loadUrl(Url);
            }
            // The cast assumes the parent gives the WebView margin-capable layout params. Setting
            // topMargin to zero goes with hiding the back bar just below.
            ViewGroup.MarginLayoutParams wlp = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
            wlp.topMargin = 0;
            webView.setLayoutParams(wlp);

            layout_Back.setVisibility(View.GONE);
        }
        else {
            // With a null base URL the HTML has no server origin, so relative links and resources
            // in Content do not resolve against any host.
            webView.loadDataWithBaseURL(null, Content, "text/html", "UTF-8", null);
        }
    }

    void onBack_Click() {
        // Does nothing when no host listener was attached.
        if(mListener != null) {
            mListener.onBackPressed();
        }
    }

    private static boolean isServiceHost(String host) {
        if (host == null) {
            return false;
        }
        // Lowercasing with a fixed locale makes the check case-insensitive regardless of device
        // language. The leading dot in the suffix test accepts real subdomains but rejects a
        // longer name that only ends with the same letters, such as one with extra characters
        // joined directly to the domain.
        String normalized = host.toLowerCase(Locale.ROOT);
        return normalized.equals("course-portal.example") || normalized.endsWith(".course-portal.example");
    }

}
