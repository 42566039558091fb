/*
 * Shows a GPS view of one golf course: a swipeable pager of per-hole distance cards, par, handicap
 * and green texts, a green marker placed on a scaled map, and an arrow on an oval that turns with
 * the bearing to the green. When the views are ready, the course's areas are loaded from the local
 * database into model, and then the pager and the hole-selection popup are bound. Location fixes
 * from initLocationListener go through onLocationChanged, which posts the position, redraws the
 * arrow, updates the visible card's distance and, when auto-detect is on, jumps to the hole whose
 * region contains the position. The pager page index currentPage, the stored green coordinates and
 * the static currentUnit link the pager, the popup and the distance readout. Most location work
 * waits until onLoadingDone sets isLoad.
 */
package com.swing.icaddie.GPS;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrifen.icaddie.ParcelItem.Area;
import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.icaddie.item.Green;
import com.galrifen.icaddie.item.Hole;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.parceler.Parcels;

public class GPSCourseFragment extends BaseFragment implements SensorEventListener {
    /**
     * Unit codes passed to CommonUtilities.CalDistance; here they are only compared with
     * currentUnit to choose the toggle button's selected state.
     */
    private static final int UNIT_YARD = 0;
    private static final int UNIT_METER = 3;
    public static final String parcelable_key = "GPSCourseFragment.GolfCourse";

    public static GPSCourseFragment newInstance(GolfCourse model){
        Bundle args = new Bundle();
        GPSCourseFragment instance = new GPSCourseFragment_();
        args.putParcelable(parcelable_key, Parcels.wrap(model));
        instance.setArguments(args);
        return instance;
    }

    /**
     * Filled from the fragment arguments; getGolfCourseFromDB replaces its Area list with the
     * database copy when the query returns one.
     */
    @SuppressWarnings({"unused", "NullableProblems"})
    @FragmentArg(parcelable_key)
    protected GolfCourse model;

    private OnFragmentInteractionMainListener mListener;

    /**
     * mListener stays null when the host does not implement the interface; onDetach and
     * buildToolBar check for null before using it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(this.getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    /**
     * Re-enables the host drawer, and removes location updates only when initLocationListener
     * actually registered them, as shown by requestLocationUpdates; then it drops the client and
     * the callback.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mListener != null)
            mListener.enableDrawer(true);

        mListener = null;

        if (requestLocationUpdates) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }

        locationCallback = null;
        mFusedLocationClient = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @AfterViews
    void afterViews() {
        mView = getView();

        getGolfCourseFromDB();

        buildToolBar();

        showHint();

        initSwitchListener();
    }

    /**
     * The switch only flips GPSDetect, which starts as true and is checked at the top of
     * detectPossibleHole.
     */
    void initSwitchListener() {
        switch_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                GPSDetect = checked;
            }
        });
    }

    /**
     * Only when fine location is not granted, shows a dialog that cannot be cancelled; its button
     * requests ACCESS_FINE_LOCATION with request code 1 and then closes the dialog.
     */
    void showHint(){
        if (!checkPermission()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.gps_hint_title)
                    .setMessage(R.string.gps_hint_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.action_iknow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(GPSCourseFragment.this.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Records whether updates were registered, so onDetach calls removeLocationUpdates only in
     * that case.
     */
    private boolean requestLocationUpdates = false;
    @SuppressLint("MissingPermission")
    void initLocationListener() {
        try {
            if (checkPermission()) {
                Task task = mListener.getLastLocation();
                // The last location may be null, for example with no recent fix, and is then
                // ignored; the raw Task result needs a cast.
                task.addOnSuccessListener(location -> {
                    if (location != null)
                        currentLocation = (Location) location;
                });

                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(3000);
                locationRequest.setFastestInterval(3000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                locationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        if (locationResult == null) {
                            return;
                        }

                        // A result can batch several fixes; each is handled in order, so the
                        // newest one ends up in currentLocation.
                        for (Location location : locationResult.getLocations()) {
                            onLocationChanged(location);
                        }
                    }
                };

                mFusedLocationClient = mListener.getFusedLocationProviderClient();
                // Callbacks are delivered on the main looper, so onLocationChanged can touch views
                // directly.
                mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());

                requestLocationUpdates = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("MissingPermission")
    void onPermissionGranted() {
        initLocationListener();
    }

    /**
     * Calls DBHelper.newInstance with the context before the static GPS query; a null result keeps
     * the areas that came with the arguments.
     */
    void getGolfCourseFromDB() {
        DBHelper.newInstance(getContext());
        ArrayList<Area> area = DBHelper.getGolfCourseGPSInfo(model.ID);

        if (area != null)
            model.Area = area;

        onLoadingDone();
    }

    @ViewById(R.id.viewPager)ViewPager viewPager;
    @ViewById
    TextView txt_hdcp, txt_par, txt_r, txt_l, txt_f, txt_s;

    /**
     * layout_gps is the map the green marker is placed in; layout_gps_container holds the oval and
     * the navigation arrow.
     */
    @ViewById(R.id.layout_gps)RelativeLayout layout_gps;
    @ViewById(R.id.icon_anchor)ImageView icon_golfhole;
    @ViewById(R.id.icon_navigation) ImageView icon_navigation;
    @ViewById(R.id.layout_gps_container) FrameLayout layout_gps_container;
    @ViewById ImageView img_oval;

    /**
     * Set only after BindModel; until then onLocationChanged stores the fix but does nothing else,
     * and the hole popup cannot be opened.
     */
    private boolean isLoad;
    private boolean GPSDetect = true;

    /**
     * Places the arrow on the rim of img_oval: angle 0 is at the top and 90 at the right, and y is
     * subtracted because screen y grows downward. For example, an oval 200 wide gives radius 100;
     * at angle 90, x=100 and y≈0; in a 400x400 container with a 40x40 arrow the margins are
     * (200+100-20, 200-0-20) = (280, 180). A negative angle stays negative after the modulo, which
     * sin and cos handle like its positive equivalent.
     */
    protected void drawNavigation(int angle){
        if (icon_navigation == null)
            return;

        angle = angle % 360;
        icon_navigation.setVisibility(View.VISIBLE);

        int radius_oval = (img_oval.getWidth()/2);
        double x = radius_oval * Math.sin(Math.toRadians(angle));
        double y = radius_oval * Math.cos(Math.toRadians(angle));
        final int c_x = layout_gps_container.getWidth() / 2;
        final int c_y = layout_gps_container.getHeight() / 2;
        int r_x = icon_navigation.getWidth() / 2;
        int r_y = icon_navigation.getHeight() / 2;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int)(c_x + x - r_x), (int)(c_y - y - r_y), 0, 0);

        icon_navigation.setLayoutParams(layoutParams);
    }

    /**
     * Centres the marker on (x, y) by subtracting half its size. Before the icon is measured its
     * width and height are 0, so no centring offset is applied then.
     */
    protected void drawHole(int x, int y){
        icon_golfhole.setVisibility(View.VISIBLE);

        int r_x = icon_golfhole.getWidth() / 2;
        int r_y = icon_golfhole.getHeight() / 2;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(x - r_x, y - r_y, 0, 0);

        icon_golfhole.setLayoutParams(layoutParams);
    }

    protected void clear(){
        icon_golfhole.setVisibility(View.GONE);
        icon_navigation.setVisibility(View.GONE);
    }

    @Bean
    HoleInfoPagerAdapter holeInfoPagerAdapter;

    @UiThread
    protected void onLoadingDone(){
        BindModel();

        isLoad = true;
    }

    /**
     * Gives the adapter the areas, jumps without animation to the adapter's middle start page and
     * mirrors it in currentPage. It then listens for page changes, builds the popup tied to this
     * fragment and fills the green info for the start page.
     */
    protected void BindModel(){
        try {
            holeInfoPagerAdapter.setArea(model.Area);
            viewPager.setAdapter(holeInfoPagerAdapter);
            viewPager.setCurrentItem(holeInfoPagerAdapter.getStartIndex(), false);
            currentPage = holeInfoPagerAdapter.getStartIndex();
            // Keeps one page on each side alive, so the neighbours of the current page stay in the
            // adapter's infos map.
            viewPager.setOffscreenPageLimit(1);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Log.d("ViewPager", String.format("position:%d", position));

                    currentPage = position;

                    // The card for the new page takes the shared unit, and the popup highlights
                    // the same area and hole, so swiping and the popup stay in step.
                    DistanceInfoView info = holeInfoPagerAdapter.getItem(position);
                    info.setUnit(currentUnit);
                    selectHoleView.updateCurrent(info.currentArea, info.currentHole);
                    initGreenInfo();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            selectHoleView = GPSCourseFragment_.SelectHoleView_.build(getActivity(), this);
            selectHoleView.bindData(model.Area);

            initGreenInfo();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Finds the area and hole from the card on currentPage; if that card is not instantiated, the
     * exception leaves both indexes at 0, so area 0, hole 0 is shown. The texts show "--" for L or
     * R when the green's flags hide them, F shows green.D, and S shows the green speed with one
     * decimal.
     */
    protected void initGreenInfo(){
        int areaIndex = 0, holeIndex = 0;
        try {
            DistanceInfoView info = holeInfoPagerAdapter.getItem(currentPage);
            areaIndex = info.currentArea;
            holeIndex = info.currentHole;
        }
        catch (Exception e){
            holeIndex = 0;
        }

        try {
            Area area = model.Area.get(areaIndex);
            Hole hole = area.Hole.get(holeIndex);
            Green green = hole.Green;

            txt_par.setText(String.format("PAR %d", hole.PAR));
            txt_hdcp.setText(String.format("HDCP %d", hole.HDCP));
            if (green.ShowL)
                txt_l.setText(String.format("L %d", green.L));
            else
                txt_l.setText(String.format("L %s", "--"));
            if (green.ShowR)
                txt_r.setText(String.format("R %d", green.R));
            else
                txt_r.setText(String.format("R %s", "--"));
            txt_f.setText(String.format("F %d", green.D));
            txt_s.setText(String.format("S %.1f", area.GreenSpeed));

            // green position is scaled from a 507x690 reference map to the layout size
            float x = layout_gps.getWidth() / 507F * green.X;
            // For example, a layout 1380 high and green.Y 345 gives 1380 / 690 × 345 = 690.
            float y = layout_gps.getHeight()/ 690F * green.Y;
            // Stored for calculation and for the distance in onLocationChanged, which both read
            // these values rather than the model.
            greenAngle = green.Angle;
            greenLat = green.Lat;
            greenLng = green.Lng;
            drawHole((int)x, (int)y);

            calculation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int greenAngle;
    private float greenLat, greenLng;
    private Location currentLocation;
    /**
     * Does nothing until a location is known. It adds the green's stored angle to the CalAngle
     * result and truncates it, for example 30 + 45.7 → 75, and places the arrow at that angle on
     * the oval.
     */
    private void calculation(){
        // calculate navigation
        if (currentLocation != null) {
            double angle = CommonUtilities.CalAngle(greenLat, greenLng, currentLocation.getLatitude(), currentLocation.getLongitude());
            final int trans_angle = (int)(greenAngle + angle);
            drawNavigation(trans_angle);
        }
    }

    /**
     * Does nothing when the visible card already shows that hole. Otherwise it assumes nine holes
     * per area and jumps to the copy of the hole in the cycle that starts at startIndex. For
     * example, with two areas and startIndex 4986, area 1 hole 3 is page 4986 + 12 = 4998, and
     * 4998 % 18 = 12 maps back to area 1, hole 3.
     */
    protected void onSelectHoleChange(int areaIndex, int holeIndex){
        DistanceInfoView now = holeInfoPagerAdapter.getItem(currentPage);
        if (now.currentArea == areaIndex && now.currentHole == holeIndex)
            return;
        else {
            int current_infoIndex = areaIndex * 9 + holeIndex;

            viewPager.setCurrentItem(current_infoIndex + holeInfoPagerAdapter.getStartIndex(), false);
        }
    }

    View toolbarView;
    /**
     * The back button forwards to the host's onBackPressed, and the host builds the toolbar with
     * the course name as its title.
     */
    private void buildToolBar(){
        toolbarView = getLayoutInflater().inflate(R.layout.tool_normal, null);

        toolbarView.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onBackPressed();
            }
        });

        if (mListener != null)
            mListener.buildToolBar(toolbarView, model.Name);
    }

    @ViewById Switch switch_auto;

    /**
     * BindModel replaces this with a newly built popup, which On_ToggleClick adds to the
     * activity's root_content and hideSelectView removes again.
     */
    @ViewById(R.id.popow_select)
    SelectHoleView selectHoleView;

    /**
     * Popup with up to four area tabs and nine hole buttons. selectArea is the tab being browsed,
     * and currentArea/currentHole is the hole on screen; a hole button is highlighted only while
     * its own area is being browsed.
     */
    protected static class SelectHoleView extends LinearLayout{

        /**
         * The fragment reference is needed for the close and hole-click callbacks.
         */
        public SelectHoleView(Context context, GPSCourseFragment frag) {
            this(context);
            this.fragment = frag;
        }

        public SelectHoleView(Context context) {
            super(context);
        }

        @ViewById
        Button btn_area1, btn_area2, btn_area3, btn_area4;

        @ViewById
        Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;

        GPSCourseFragment fragment;

        ArrayList<Area> areaArray;
        private int selectArea, currentArea, currentHole;
        /**
         * Resets to area 0, hole 0 and shows one tab per area, up to four. With three areas, tabs
         * 1–3 are visible and tab 4 is gone; btn_area4's condition is written the other way round
         * but gives the same result.
         */
        public void bindData(ArrayList<Area> area){
            areaArray = area;
            selectArea = currentArea = 0;
            currentHole = 0;
            btn_area1.setVisibility(areaArray.size() > 0 ? View.VISIBLE : View.GONE);
            btn_area2.setVisibility(areaArray.size() > 1 ? View.VISIBLE : View.GONE);
            btn_area3.setVisibility(areaArray.size() > 2 ? View.VISIBLE : View.GONE);
            btn_area4.setVisibility(areaArray.size() <= 3 ? View.GONE : View.VISIBLE);
            setArea();
        }

        public void updateCurrent(int areaIndex, int holeIndex){
            selectArea = currentArea = areaIndex;
            currentHole = holeIndex;
            setArea();
        }

        /**
         * Names and highlights the tabs. The first uses the left-edge background, and the last one
         * present uses the right edge. With three areas, tab 2 gets the middle background and tab
         * 3 the right one. Areas past the fourth match no case and get no tab.
         */
        private void setArea(){
            for (Area area : areaArray){
                int current = areaArray.indexOf(area);
                switch (current){
                    case 0:
                        btn_area1.setText(area.Name);
                        btn_area1.setSelected(selectArea == current);
                        btn_area1.setBackgroundResource(R.drawable.selector_btn_radio_left);
                        break;
                    case 1:
                        btn_area2.setText(area.Name);
                        btn_area2.setSelected(selectArea == current);
                        btn_area2.setBackgroundResource(areaArray.size() != 2 ? R.drawable.selector_btn_radio : R.drawable.selector_btn_radio_right);
                        break;
                    case 2:
                        btn_area3.setText(area.Name);
                        btn_area3.setSelected(selectArea == current);
                        btn_area3.setBackgroundResource(areaArray.size() != 3 ? R.drawable.selector_btn_radio : R.drawable.selector_btn_radio_right);
                        break;
                    case 3:
                        btn_area4.setText(area.Name);
                        btn_area4.setSelected(selectArea == current);
                        btn_area4.setBackgroundResource(areaArray.size() != 4 ? R.drawable.selector_btn_radio : R.drawable.selector_btn_radio_right);
                        break;
                }
            }

            setHole(areaArray.get(selectArea).Hole);
        }

        /**
         * Fills up to nine hole buttons by list position. Buttons past the list's size are left as
         * they were.
         */
        private void setHole(ArrayList<Hole> hole){
            for(Hole item : hole){
                int current = hole.indexOf(item);
                switch (current){
                    case 0:
                        btn1.setText(String.valueOf(item.HoleName));
                        btn1.setSelected(currentArea == selectArea && currentHole == current);
                        break;
                    case 1:
                        btn2.setText(String.valueOf(item.HoleName));
                        btn2.setSelected(currentArea == selectArea && currentHole == current);
                        break;
                    case 2:
                        btn3.setText(String.valueOf(item.HoleName));
                        btn3.setSelected(currentArea == selectArea && currentHole == current);
                        break;
                    case 3:
                        btn4.setText(String.valueOf(item.HoleName));
                        btn4.setSelected(currentArea == selectArea && currentHole == current);
                        break;
                    case 4:
                        btn5.setText(String.valueOf(item.HoleName));
                        btn5.setSelected(currentArea == selectArea && currentHole == current);
                        break;
                    case 5:
                        btn6.setText(String.valueOf(item.HoleName));
                        btn6.setSelected(currentArea == selectArea && currentHole == current);
                        break;
                    case 6:
                        btn7.setText(String.valueOf(item.HoleName));
                        btn7.setSelected(currentArea == selectArea && currentHole == current);
                        break;
                    case 7:
                        btn8.setText(String.valueOf(item.HoleName));
                        btn8.setSelected(currentArea == selectArea && currentHole == current);
                        break;
                    case 8:
                        btn9.setText(String.valueOf(item.HoleName));
                        btn9.setSelected(currentArea == selectArea && currentHole == current);
                        break;
                }
            }
        }

        @Click
        void On_CloseClick(){
            fragment.hideSelectView();
        }

        /**
         * The view's tag is parsed as the area index; this only changes which area's holes are
         * listed and does not move the pager.
         */
        @Click({R.id.btn_area1, R.id.btn_area2, R.id.btn_area3, R.id.btn_area4})
        void On_AreaClick(View view){
            selectArea = Integer.valueOf(view.getTag().toString());
            btn_area1.setSelected(false);
            btn_area2.setSelected(false);
            btn_area3.setSelected(false);
            btn_area4.setSelected(false);
            view.setSelected(true);

            setHole(areaArray.get(selectArea).Hole);
        }

        /**
         * The tag gives the hole index. The browsed area becomes current, the pager jumps to that
         * hole and the popup closes.
         */
        @Click({R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9})
        void On_HoleClick(View view){
            currentArea = selectArea;
            currentHole = Integer.valueOf(view.getTag().toString());
            fragment.onSelectHoleChange(currentArea, currentHole);
            fragment.hideSelectView();
        }
    }

    /**
     * One pager card; currentArea and currentHole tell the fragment which hole this card shows.
     */
    protected static class DistanceInfoView extends LinearLayout{
        public DistanceInfoView(Context context) {
            super(context);
        }

        public int currentArea, currentHole;
        @ViewById TextView txt_hole;
        @ViewById ImageButton btn_toggle_unit;
        @ViewById TextView txt_distance;

        public void setInfo(int areaIndex, int holeIndex, Area area, Hole hole, int unit){
            currentArea = areaIndex;
            currentHole = holeIndex;

            txt_hole.setText("HOLE " + area.Name + " " + hole.HoleName);
            setUnit(unit);
        }

        /**
         * Only the toggle button's selected state shows the unit; the distance text changes on the
         * next location fix.
         */
        public void setUnit(int unit){
            btn_toggle_unit.setSelected(unit == UNIT_METER);
        }

        public void setDistance(String distance){
            txt_distance.setText(distance);
        }

        /**
         * Flips the static currentUnit shared by every card and by the distance calculation; other
         * cards take the new unit when their page is selected.
         */
        @Click
        void On_ToggleClick(){
            if (currentUnit == UNIT_METER)
                currentUnit = UNIT_YARD;
            else
                currentUnit = UNIT_METER;

            btn_toggle_unit.setSelected(currentUnit == UNIT_METER);
        }
    }

    @EBean
    protected static class HoleInfoPagerAdapter extends PagerAdapter {
        public static int TOTAL = 10000;
        @RootContext
        Context context;
        ArrayList<Area> areaArray;
        private int currentArea, currentHole;
        private int startIndex;
        private int total;
        public SparseArray<DistanceInfoView> infos;

        /**
         * With two areas, the cycle is 18: 10000 % 18 = 10 gives total 9990; half of that is 4995,
         * rounded down to a multiple of 18, 4986. An empty list makes the modulo divide by zero,
         * and BindModel's catch absorbs the exception.
         */
        public void setArea(ArrayList<Area> area){
            infos = new SparseArray<>();
            areaArray = area;
            currentArea = 0;
            currentHole = 0;
            startIndex = TOTAL - TOTAL % (area.size()*9);
            total = startIndex;
            startIndex /= 2;
            startIndex = startIndex / (area.size()*9) * (area.size()*9);
        }

        public int getStartIndex(){
            return startIndex;
        }

        /**
         * Returns null for a position that was never instantiated or has already been destroyed.
         */
        public DistanceInfoView getItem(int position){
            return infos.get(position);
        }

        @Override
        public int getCount() {
            return total;
        }

        /**
         * Maps the position to area index / 9 and hole index % 9, so every area is expected to
         * list at least nine holes. The view is stored in infos under its position for getItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DistanceInfoView view = GPSCourseFragment_.DistanceInfoView_.build(context);
            int index = position % (areaArray.size()*9);
            int area = index / 9;
            int hole = index % 9;

            view.setInfo(area, hole, areaArray.get(area), areaArray.get(area).Hole.get(hole), currentUnit);
            container.addView(view);
            infos.put(position, view);

            return view;
        }

        /**
         * Removing the entry keeps getItem from returning a detached card.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object instance) {
            container.removeView((View) instance);
            infos.remove(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Attaches the popup to the activity's root_content only after loading; the host must be a
     * MainActivity.
     */
    @Click(R.id.pin_holeinfo)
    void On_ToggleClick(){
        if (isLoad){
            ((FrameLayout)((MainActivity)getActivity()).findViewById(R.id.root_content)).addView(selectHoleView);
        }
    }

    protected void hideSelectView(){
        ((FrameLayout)((MainActivity)getActivity()).findViewById(R.id.root_content)).removeView(selectHoleView);
    }

    private int currentPage;
    private LocationCallback locationCallback;
    /**
     * Always stores the fix. Once the views are loaded, it also posts the position, redraws the
     * arrow, updates the current card's distance and runs auto-detection. The distance is
     * truncated to an int in currentUnit: 350.8 shows "350", and anything over 999, such as 1200,
     * shows "---".
     */
    public void onLocationChanged(Location location) {
        currentLocation = location;
        if (isLoad) {
            syncLocation();
            calculation();

            // calculate distance
            try {
                DistanceInfoView now = holeInfoPagerAdapter.getItem(currentPage);
                // No card for the current page means there is nothing to update, and
                // auto-detection is skipped for this fix as well.
                if (now == null)
                    return;

                int distance = (int) CommonUtilities.CalDistance(currentLocation.getLatitude(), currentLocation.getLongitude(), greenLat, greenLng, currentUnit);
                if (distance > 999)
                    now.setDistance("---");
                else
                    now.setDistance(String.valueOf(distance));

                detectPossibleHole();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static public int currentUnit;
    /**
     * Latest accelerometer and magnetic readings; a heading needs both, so nothing is computed
     * until each has arrived once.
     */
    float[] gravity = null;
    float[] geoMagnetic = null;
    double currentTrueHeading;
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
            gravity = sensorEvent.values.clone();
        }
        if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){
            geoMagnetic = sensorEvent.values.clone();
        }

        if (gravity != null && geoMagnetic != null){
            float[] rotate = new float[9];
            float[] inclination = new float[9];

            // getRotationMatrix returns false when the readings cannot give a matrix, for example
            // in free fall, and the update is then skipped.
            if (SensorManager.getRotationMatrix(rotate, inclination, gravity, geoMagnetic)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(rotate, orientation);

                currentTrueHeading = Math.toDegrees(orientation[0]);
                calculation();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        Log.d("Sensor", "onAccuracyChanged: " + sensor + ", accuracy: " + i);
    }

    /**
     * Blocks re-entry while a detection runs. It is reset in finally, so the early returns also
     * clear it.
     */
    private boolean IsDetect = false;
    /**
     * Gathers the holes of every area whose region, given by corner coordinates, angle and ratio,
     * contains the position. If there are none, the current page stays. If there is one, it is
     * used. If there are several, the one whose green is nearest in yards wins. Its area and hole
     * indexes are then resolved through AreaId, and the pager jumps there.
     */
    void detectPossibleHole(){
        if (!GPSDetect) {
            return;
        }

        // skip while a detection is already running
        if (IsDetect)
            return;

        try {
            IsDetect = true;

            ArrayList<Hole> hole = new ArrayList<>();
            if (currentLocation != null) {
                ArrayList<Hole> availableHoles = new ArrayList<>();
                for (Area item : model.Area) {
                    availableHoles.addAll(item.Hole);
                }

                for (Hole item : availableHoles) {
                    if (CommonUtilities.detectContains(item.LU_Lat, item.LU_Lng, item.RD_Lat, item.RD_Lng
                            , item.Angle, item.Ratio
                            , currentLocation.getLatitude(), currentLocation.getLongitude()
                            , 536, 480)) {
                        hole.add(item);
                    }
                }

                if (hole.size() == 0)
                    return;

                Hole closeOne = null;
                if (hole.size() == 1) {
                    closeOne = hole.get(0);
                }
                else{
                    // Starting at Integer.MAX_VALUE lets the first hole's distance win, and later
                    // ones replace it only when strictly closer.
                    double close = Integer.MAX_VALUE;
                    for (Hole item : hole){
                        double distance = CommonUtilities.CalDistance(item.Green.Lat, item.Green.Lng
                                , currentLocation.getLatitude(), currentLocation.getLongitude(), UNIT_YARD);
                        if (close > distance){
                            close = distance;
                            closeOne = item;
                        }
                    }
                }

                // If no area has the winner's AreaId, both indexes stay 0 and area 0, hole 0 is
                // selected.
                int currentArea = 0, currentHole = 0;
                for (Area area : model.Area){
                    if (area.AreaId != closeOne.AreaId)
                        continue;

                    currentArea = model.Area.indexOf(area);
                    currentHole = area.Hole.indexOf(closeOne);

                    break;
                }

                onSelectHoleChange(currentArea, currentHole);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            IsDetect = false;
        }
    }

    /**
     * Sends the course id and the current latitude and longitude with the stored access token; any
     * exception is printed, so a failed post does not stop the rest of onLocationChanged.
     */
    void syncLocation(){
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("GolfCourseId", String.valueOf(model.ID));
            map.put("lat", String.valueOf(currentLocation.getLatitude()));
            map.put("lng", String.valueOf(currentLocation.getLongitude()));

            String url = "https://api.example//api/GPS";
            ServerUtilities.post(url, Preferences.Access_Token, map);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
