/*
 * Shows the user's QR code fetched from the backend, with a toolbar and buttons for the drawer,
 * back and scanner. afterViews, run once the views are bound, starts loadQRCode and then builds
 * the toolbar. loadQRCode posts Action GET_CODE, and on a true "status" it passes "data" and
 * "QRCodeLimit" to loadQRCodeCallback, which encodes the data as a 600×600 QR bitmap and shows the
 * limit text. Here both steps run on the calling thread, and QRCodeFragment_ overrides them to
 * move the request to a background thread and the view update to the UI thread. ShowBack picks the
 * toolbar layout, and every button call goes through mListener.
 */
package com.swing.icaddie.Common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QRCodeFragment extends Fragment {
    public static final String TAG = "QRCodeFragment";
    /**
     * Defaults to false and is filled from the "ShowBack" argument; true picks the toolbar layout
     * with a back button.
     */
    Boolean ShowBack = false;

    ImageView img_qrcode;
    TextView text_litmit_time;

    /**
     * Stays null when the host does not implement the listener; each call through it is
     * null-checked.
     */
    OnFragmentInteractionMainListener mListener;

    @Override
    public void onResume() {
        super.onResume();
        // App-bar elevation is removed while this screen is visible and restored in onPause.
        if (mListener != null) mListener.disableAppBarElevation();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mListener != null) mListener.enableAppBarElevation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    /**
     * Loading starts before the toolbar is built; views must already be bound, since the callback
     * writes to them.
     */
    void afterViews() {
        init();
        addListener();
        buildToolBar();
    }

    private void init() {
        loadQRCode();
    }

    void loadQRCode() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Action", "GET_CODE");
            String string = ServerUtilities.post("https://backend.example//api/FRIENDS", Preferences.Access_Token, params);
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.optBoolean("status")) {
                // optString returns an empty string for an absent key, so a missing limit shows
                // the label with nothing after it.
                loadQRCodeCallback(jsonObject.optString("data"), jsonObject.optString("QRCodeLimit"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void loadQRCodeCallback(String url, String limitTime) {
        try {
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            // Any encoding or view error is caught and printed, leaving the image unchanged.
            Bitmap bitmap = barcodeEncoder.encodeBitmap(url, BarcodeFormat.QR_CODE, 600, 600);
            img_qrcode.setImageBitmap(bitmap);

            text_litmit_time.setText(getString(R.string.qrcode_limit_time) + limitTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addListener() {

    }

    private void buildToolBar() {
        int resource;
        if (ShowBack) {
            resource = R.layout.tool_handicap_qrcode;
        }
        else {
            resource = R.layout.tool_qrcode;
        }
        // Inflated with no parent; the listener places it in the app bar with the QR title.
        View v = getActivity().getLayoutInflater().inflate(resource, null);
        if (mListener != null) {
            mListener.buildToolBar(v, getString(R.string.action_qr_code));
        }
        addToolBarAction(v);
    }

    private void addToolBarAction(View v) {
        // The two toolbar layouts differ, so the menu and back buttons are wired only if the
        // inflated view contains them.
        if (v.findViewById(R.id.action_menu) != null) {
            v.findViewById(R.id.action_menu).setOnClickListener(v1 -> {
                if (mListener != null) {
                    mListener.toggleDrawerMenu();
                }
            });
        }
        if (v.findViewById(R.id.action_back) != null) {
            v.findViewById(R.id.action_back).setOnClickListener(v12 -> {
                if (mListener != null) {
                    mListener.onBackPressed();
                }
            });
        }

        // The scanner button opens the scanner through the host.
        v.findViewById(R.id.action_scanner).setOnClickListener(v13 -> {
            if (mListener != null) {
                mListener.openScanner();
            }
        });
    }
}
