/*
 * Shows a web page in a fragment under a custom toolbar. The fields Url, Title and ShowScanner
 * must be set before the views exist, and afterViews then builds the toolbar before it sets up the
 * WebView. The attaching activity, if it implements the listener, has its drawer turned off while
 * the fragment is attached and receives the toolbar clicks. Pages on one fixed domain load with
 * the stored access token as a header, and back presses walk the page history first.
 */
package com.swing.icaddie.VIP;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrifen.libs.Preferences;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BrowserFragment extends BaseFragment {

	final static String TAG = ".WebViewFragment";

	WebView webView;

	String Url;

	String Title;

	boolean ShowScanner;

	View toobarView;

	OnFragmentInteractionMainListener mListener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			if (context instanceof OnFragmentInteractionMainListener) {
				mListener = (OnFragmentInteractionMainListener) context;
				mListener.enableDrawer(false);
			}
		} catch (ClassCastException e) {
			Log.e(TAG,context.toString() + " must implement OnFragmentInteractionMainListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mListener != null)
			mListener.enableDrawer(true);

		mListener = null;
	}

	void afterViews() {
		mView = getView();
		buildToolBar();

		setupWebView();
	}

	private void buildToolBar() {

		// A null title falls back to the VIP title, which addToolBarAction needs because it calls
		// equals on the title.
		if (Title == null)
			Title = getString(R.string.actionbar_title_vip); // default

		// tool bar
		toobarView = getActivity().getLayoutInflater().inflate(R.layout.tool_vip, null);

		mListener.buildToolBar(toobarView, Title);

		addToolBarAction();

	}

	private void addToolBarAction() {

		// On the privacy and scanner pages the menu button becomes a back arrow; on every other
		// title it toggles the drawer.
		if (Title.equals(getString(R.string.privacy_title)) || Title.equals(getString(R.string.qrcode_scanner))) {
			toobarView.findViewById(R.id.action_menu).setBackgroundResource(R.drawable.selector_nav_back);
			toobarView.findViewById(R.id.action_menu).setOnClickListener(v -> {
				if (mListener != null) {
					mListener.onBackPressed();
				}
			});
		} else {

			// menu button
			toobarView.findViewById(R.id.action_menu).setOnClickListener(v -> {
				if (mListener != null) {
					mListener.toggleDrawerMenu();
				}
			});
		}

		// scanner button
		if (ShowScanner) {
			toobarView.findViewById(R.id.action_qrcode).setOnClickListener(v -> openScan());
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so the toolbar layout does not
			// shift.
			toobarView.findViewById(R.id.action_qrcode).setVisibility(View.INVISIBLE);
		}
	}

	void openScan() {
		if (mListener != null) {
			mListener.openScanner();
		}
	}

	private void setupWebView() {
		// Settings
		webView.setWebChromeClient(new WebChromeClient());
		// The loading view is shown when each page starts and hidden when it finishes, including
		// pages reached through links.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				showLoadingView();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				hideLoadingView();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// Load general url
		Uri uri = Uri.parse(Url);
		String host = uri.getHost();
		// Only hosts accepted by isOwnHost get the X-AUTHORIZATION header, and a URL with no host
		// loads without it.
		if (isOwnHost(host)){
			//load own host with token
			Map<String, String> extraHeaders = new HashMap<>();
			extraHeaders.put("X-AUTHORIZATION", Preferences.Access_Token);
			webView.loadUrl(Url, extraHeaders);
		} else {
			webView.loadUrl(Url);
		}

	}

	private static boolean isOwnHost(String host) {
		if (host == null)
			return false;
		String domain = "vendor-site.example";
		String h = host.toLowerCase(Locale.ROOT);
		// Accepts the domain or any subdomain in any letter case: "Shop.Vendor-Site.Example"
		// passes, while "othervendor-site.example" fails because the suffix check needs the
		// leading dot.
		return h.equals(domain) || h.endsWith("." + domain);
	}

	@Override
	public boolean onBackPress() {
		// Returns false after stepping back in the page history, and true only when there is no
		// earlier page.
		if (webView.canGoBack()) {
			webView.goBack();
			return false;
		}

		return true;
	}
	
}
