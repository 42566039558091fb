package com.swing.icaddie.Base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galrifen.libs.ServerUtilities;
import com.swing.icaddie.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Common helpers of the app's screens. onCreateView is left to Fragment (null), so the generated
 * `_` subclasses inflate their own layouts.
 */
public class BaseFragment extends Fragment {

    protected View mView;
    /** Set on a worker thread, shown with showToast afterwards. */
    protected String errorMessage;

    private View loadingView;
    private long lastClickTime;

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Callable from any thread.
     */
    protected void showToast(String message) {
        Context context = getContext();
        if (context == null || message == null) return;
        Context app = context.getApplicationContext();
        runOnMain(() -> Toast.makeText(app, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * False (after telling the user) when the device has no network connection.
     */
    protected boolean checkInternet() {
        Context context = getContext();
        if (context == null) return false;
        if (ServerUtilities.haveInternet(context)) return true;
        showToast(context.getString(R.string.core_no_internet));
        return false;
    }

    /**
     * Covers the window with a progress indicator that swallows touches until hideLoadingView.
     */
    protected void showLoadingView() {
        runOnMain(() -> {
            Activity activity = getActivity();
            if (loadingView != null || activity == null) return;
            FrameLayout cover = new FrameLayout(activity);
            cover.setBackgroundColor(0x66000000);
            cover.setClickable(true);
            cover.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(cover,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadingView = cover;
        });
    }

    protected void hideLoadingView() {
        runOnMain(() -> {
            if (loadingView == null) return;
            ViewGroup parent = (ViewGroup) loadingView.getParent();
            if (parent != null) parent.removeView(loadingView);
            loadingView = null;
        });
    }

    protected void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        if (focus == null) focus = mView != null ? mView : getView();
        if (focus != null)
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Asked by the host on a back press: true lets the host go back, false keeps the screen.
     */
    public boolean onBackPress() {
        return true;
    }

    /**
     * True for a second click within a second of the last one.
     */
    protected boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 1000;
        if (!fast) lastClickTime = now;
        return fast;
    }

    protected boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    protected boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The text of a file in the app's assets.
     */
    protected String ReadAssets(String assetFileName) throws IOException {
        try (InputStream in = requireContext().getAssets().open(assetFileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void onDestroyView() {
        hideLoadingView();
        super.onDestroyView();
    }
}
