/*
 * Shows one golf course's areas: a row of up to four area buttons, an image carousel for the
 * selected area, and toolbar actions for favourite, intro and back. afterViews runs once the views
 * are bound. It marks the course as favourite if its ID appears in courseItem.Favorite, builds the
 * toolbar, sets the title, and labels the area buttons, clicking the first one to select it.
 * Selecting an area collects the matching Area_Extend entries, and LoadImage fetches one image at
 * a time, handing it to LoadImageDone, which drops results for an image that is no longer
 * selected. The favourite toggle posts to the server and keeps the new state only on a confirmed
 * response.
 */
package com.swing.icaddie.Course;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galrifen.icaddie.ParcelItem.Area_Extend;
import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.parceler.Parcels;

public class CourseAreaFragment extends BaseFragment {

    /**
     * Course being shown; it is set from the fragment arguments before the views are bound and is
     * read by each screen step.
     */
    protected GolfCourse model;

    public static final String TAG = "CourseAreaFragment";
    /**
     * Key under which newInstance stores the wrapped course; its value is
     * "CourseAreaFragment.GolfCourse".
     */
    public static final String parcelable_key = TAG + ".GolfCourse";

    private OnFragmentInteractionMainListener mListener;

    boolean isFavorite = false;
    /**
     * -1 means no area is chosen yet, so the first setArea call never returns early.
     */
    int area = -1;
    /**
     * Index into currentExtend of the image being shown.
     */
    int position = 0;
    /**
     * Images for the selected area only; the list is rebuilt on each area change.
     */
    List<Area_Extend> currentExtend = new ArrayList<>();

    /**
     * Toolbar favourite button, kept so the completion step can re-enable it and show the current
     * state.
     */
    Button action = null;

    public static CourseAreaFragment newInstance(GolfCourse model) {
        // The subclass is created so its view binding, click wiring and thread dispatch take
        // effect; the course travels as a Parceler-wrapped parcelable in the arguments.
        CourseAreaFragment fragment = new CourseAreaFragment_();

        Bundle args = new Bundle();
        args.putParcelable(parcelable_key, Parcels.wrap(model));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The listener stays null when the host does not implement the interface, and each
            // call through it is null-checked.
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (mListener != null) {
            // The drawer is turned back on when this screen detaches.
            mListener.enableDrawer(true);
            mListener = null;
        }
    }

    public boolean checkPermission() {
        // When coarse location is not yet granted, asks for it with request code 0 and returns
        // false, so onLocation waits for the result callback instead of opening the map.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 is the one checkPermission uses, so a finished location request leads
        // straight to the directions intent.
        if (requestCode == 0) {
            doLocationIntent();
        }
    }

    ImageView img_company;
    TextView text_company_title, text_area_title;
    ImageButton btn_left, btn_right;
    Button imageButton_Area_1, imageButton_Area_2, imageButton_Area_3, imageButton_Area_4;

    CourseItem courseItem;

    /**
     * Runs after the views are bound and their click listeners are set. isFavorite must be settled
     * first because buildToolBar reads it for the button state.
     */
    void afterViews() {
        for (GolfCourse _temp : courseItem.Favorite) {
            if (_temp.ID == model.ID) {
                isFavorite = true;
                break;
            }
        }

        buildToolBar();
        initMain();
        initArea();
    }

    void initMain() {

        text_company_title.setText(model.Name);
    }

    void initArea() {

        // Each of the four buttons is shown and labelled when the course has at least that many
        // areas, and hidden while keeping its space otherwise; areas past the fourth get no
        // button.
        if (model.Area.size() >= 1) {
            imageButton_Area_1.setVisibility(View.VISIBLE);
            imageButton_Area_1.setText(model.Area.get(0).Name);
            // The click runs setArea through the listener already attached, so the first area and
            // its first image are selected on open; with no areas nothing is selected and area
            // stays -1.
            imageButton_Area_1.callOnClick();
        } else {
            imageButton_Area_1.setVisibility(View.INVISIBLE);
        }

        if (model.Area.size() >= 2) {
            imageButton_Area_2.setVisibility(View.VISIBLE);
            imageButton_Area_2.setText(model.Area.get(1).Name);
        } else {
            imageButton_Area_2.setVisibility(View.INVISIBLE);
        }

        if (model.Area.size() >= 3) {
            imageButton_Area_3.setVisibility(View.VISIBLE);
            imageButton_Area_3.setText(model.Area.get(2).Name);
        } else {
            imageButton_Area_3.setVisibility(View.INVISIBLE);
        }

        if (model.Area.size() >= 4) {
            imageButton_Area_4.setVisibility(View.VISIBLE);
            imageButton_Area_4.setText(model.Area.get(3).Name);
        } else {
            imageButton_Area_4.setVisibility(View.INVISIBLE);
        }
    }

    void setArea(View button) {

        // The button tag holds the area's index into model.Area; reselecting the current area does
        // nothing.
        int area = Integer.parseInt(button.getTag().toString());
        if (this.area == area) return;

        currentExtend = new ArrayList<>();
        // Example: tag "1" selects model.Area.get(1), and only Area_Extend entries whose AreaId
        // equals that area's AreaId are kept, in their original order.
        for (Area_Extend _temp : model.Area_Extend) {
            if (_temp.AreaId == model.Area.get(area).AreaId) {
                currentExtend.add(_temp);
            }
        }

        this.area = area;
        // Paging restarts at the first image of the new area.
        position = 0;

        if (currentExtend.size() > 0) {
            LoadImage(this.area, position, currentExtend.get(position).ImageUrl, currentExtend.get(position).Info);
        } else {
            // With no images for the area, a built-in placeholder is shown and the title is
            // cleared.
            img_company.setImageResource(R.mipmap.bg_example_2);
            text_area_title.setText(null);
        }

        updateAreaUI();
    }

    void updateAreaUI() {

        // Only the button whose tag equals area is marked selected.
        imageButton_Area_1.setSelected(area == Integer.parseInt(imageButton_Area_1.getTag().toString()));
        imageButton_Area_2.setSelected(area == Integer.parseInt(imageButton_Area_2.getTag().toString()));
        imageButton_Area_3.setSelected(area == Integer.parseInt(imageButton_Area_3.getTag().toString()));
        imageButton_Area_4.setSelected(area == Integer.parseInt(imageButton_Area_4.getTag().toString()));

        // The arrows show only when there is more than one image to cycle through.
        if (currentExtend.size() > 1) {
            btn_left.setVisibility(View.VISIBLE);
            btn_right.setVisibility(View.VISIBLE);
        } else {
            btn_left.setVisibility(View.GONE);
            btn_right.setVisibility(View.GONE);
        }
    }

    private void buildToolBar() {

        // The toolbar view is handed to the listener only when one is attached.
        View buildView = getLayoutInflater().inflate(R.layout.tool_course_area, null);
        buildView.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) mListener.onBackPressed();
            }
        });
        action = buildView.findViewById(R.id.action_myfav);
        action.setSelected(isFavorite);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeFavoriteState();
                // The button stays disabled until changeFavoriteStateDone re-enables it, which
                // blocks repeat taps while the request is out.
                v.setEnabled(false);
            }
        });
        buildView.findViewById(R.id.action_intro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    ((MainActivity) getActivity()).mFragmentManager.popBackStack();
                    mListener.changeFragment(CourseIntroFragment.newInstance(model), false, null);
                }
            }
        });

        if (mListener != null) {
            mListener.buildToolBar(buildView, getString(R.string.actionbar_title_course) + " " + getString(R.string.actionbar_title_course_intro));
        }
    }

    void changeFavoriteState() {

        // The state flips first so the request asks for the new state: ADD when becoming a
        // favourite, REMOVE otherwise.
        isFavorite = !isFavorite;
        DBHelper.newInstance(getContext());
        boolean isDone = false;

        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("Action", isFavorite ? "ADD" : "REMOVE");
            headers.put("GolfCourseId", String.valueOf(model.ID));

            // The response must be JSON with a true status field; any other body, a network error
            // or a parse failure leaves isDone false.
            String response = ServerUtilities.post("https://golf-api.example//api/USER/SYNC_FAVORITE", Preferences.Access_Token, headers);

            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optBoolean("status")) {

                if (isFavorite) {
                    // The local store is updated only after the server confirms.
                    DBHelper.addFavorite(model.ID);
                } else {
                    DBHelper.deleteFavorite(model.ID);
                }
                isDone = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The local state goes back to what it was when the server did not confirm the change.
        if (!isDone) isFavorite = !isFavorite;
        // Reached on every path, success or not, so the button is always re-enabled and shows the
        // final state.
        changeFavoriteStateDone(isDone);
    }

    void changeFavoriteStateDone(boolean status) {

        action.setEnabled(true);
        action.setSelected(isFavorite);
    }

    void onLeft() {

        // With no images there is nothing to page through.
        if (currentExtend.size() == 0) return;

        // Wraps around: with three images, moving left from position 0 goes to 2.
        if (position - 1 < 0) {
            position = currentExtend.size() - 1;
        } else {
            position--;
        }
        LoadImage(area, position, currentExtend.get(position).ImageUrl, currentExtend.get(position).Info);
    }

    void onRight() {

        if (currentExtend.size() == 0) return;

        // Wraps around: with three images, moving right from position 2 goes back to 0.
        if (position + 1 >= currentExtend.size()) {
            position = 0;
        } else {
            position++;
        }
        LoadImage(area, position, currentExtend.get(position).ImageUrl, currentExtend.get(position).Info);
    }

    void onCall() {

        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Opens the dialer with the number filled in; ACTION_DIAL places no call by itself.
            intent.setData(Uri.parse("tel:" + model.Tel));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void onLocation() {

        if (checkPermission()) {
            doLocationIntent();
        }
    }

    void doLocationIntent() {

        try {
            // Builds a maps directions link whose destination is the course name, then a fixed
            // text, then the address, each URL-encoded as UTF-8.
            String url = String.format("https://www.google.com/maps/dir/?api=1&destination=%s%s%s"
                    , URLEncoder.encode(model.Name, "UTF-8")
                    , URLEncoder.encode("停車場, ", "UTF-8")
                    , URLEncoder.encode(model.Address, "UTF-8"));

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Blocking download and decode of one image. Area and position are passed through so
     * LoadImageDone can tell whether the result still matches the selection.
     */
    void LoadImage(int area, int position, String url, String Info) {

        HttpURLConnection connection = null;
        try {
            URL Url = new URL(url);
            connection = (HttpURLConnection) Url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            Bitmap bitmap;
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data that is not an image, and that null is passed
                // on as the bitmap.
                bitmap = BitmapFactory.decodeStream(in);
            }
            LoadImageDone(area, position, bitmap, Info);
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure a null bitmap and a null title are passed, which blank the image and
            // title if this slot is still selected.
            LoadImageDone(area, position, null, null);
        } finally {
            // The connection is released on success and failure alike.
            if (connection != null) connection.disconnect();
        }
    }

    void LoadImageDone(int area, int position, Bitmap bitmap, String Info) {

        // Skip results for an image that is no longer the selected one
        if (this.position == position && this.area == area) {
            img_company.setImageBitmap(bitmap);
            text_area_title.setText(Info);
        }
    }
}
