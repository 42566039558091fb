/*
 * Sets up the GPS course fragment around its superclass. onCreate installs this instance's
 * notifier, reads the GolfCourse argument, builds the hole pager adapter and prepares the intent
 * filter, then registers a broadcast receiver; onDestroy unregisters it. When a permission-granted
 * broadcast arrives, the receiver calls onPermissionGranted. After onViewCreated, onViewChanged
 * binds the views, wires the hole toggle button and calls afterViews. The overridden drawing,
 * clearing and binding methods pass their superclass call to the main thread. Loading from the
 * database, hole detection and location sync pass theirs to BackgroundExecutor. The nested
 * DistanceInfoView_ and SelectHoleView_ each inflate their own layout once and attach click
 * handlers.
 */
package com.swing.icaddie.GPS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galrifen.icaddie.ParcelItem.GolfCourse;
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
import org.parceler.Parcels;

public final class GPSCourseFragment_
    extends GPSCourseFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Shared by FragmentBuilder_.model and injectFragmentArguments_; changing it on one side alone
     * would leave model unset.
     */
    public final static String MODEL_ARG = "GPSCourseFragment.GolfCourse";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class. getBean returns null for any class that putBean never stored.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Empty until init_ adds the permission action, which happens before registerReceiver uses it
     * in onCreate.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onPermissionGrantedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered without a handler gets onReceive on the main thread, so
            // onPermissionGranted runs there.
            GPSCourseFragment_.this.onPermissionGranted();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the registerOnViewChangedListener call in init_ attach to this fragment's own
        // notifier, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the activity after init_ has filled the filter. It must be unregistered on
        // that same activity, which onDestroy does.
        getActivity().registerReceiver(onPermissionGrantedReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups at those times return null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the GPS layout only when the superclass returned no view; the fragment
            // manager attaches it, hence attachToRoot false.
            contentView_ = inflater.inflate(R.layout.fragment_gpscourse, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the old view tree be collected while the fragment
        // survives without a view.
        contentView_ = null;
        viewPager = null;
        txt_par = null;
        txt_hdcp = null;
        txt_l = null;
        txt_r = null;
        txt_f = null;
        txt_s = null;
        icon_golfhole = null;
        icon_navigation = null;
        img_oval = null;
        layout_gps = null;
        layout_gps_container = null;
        switch_auto = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The pager adapter gets the hosting activity as context and this fragment as root.
        holeInfoPagerAdapter = HoleInfoPagerAdapter_.getInstance_(getActivity(), this);
        // The only action in the filter, so only broadcasts carrying this exact action reach
        // onPermissionGranted.
        intentFilter1_.addAction("com.galrifen.libs.LOCATION_PERMISSION_GRANTED");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass onViewCreated, which triggers onViewChanged and with it
        // afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GPSCourseFragment_.FragmentBuilder_ builder() {
        return new GPSCourseFragment_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        txt_par = ((TextView) hasViews.internalFindViewById(R.id.txt_par));
        txt_hdcp = ((TextView) hasViews.internalFindViewById(R.id.txt_hdcp));
        txt_l = ((TextView) hasViews.internalFindViewById(R.id.txt_l));
        txt_r = ((TextView) hasViews.internalFindViewById(R.id.txt_r));
        txt_f = ((TextView) hasViews.internalFindViewById(R.id.txt_f));
        txt_s = ((TextView) hasViews.internalFindViewById(R.id.txt_s));
        icon_golfhole = ((ImageView) hasViews.internalFindViewById(R.id.icon_golfhole));
        icon_navigation = ((ImageView) hasViews.internalFindViewById(R.id.icon_navigation));
        img_oval = ((ImageView) hasViews.internalFindViewById(R.id.img_oval));
        layout_gps = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_gps));
        layout_gps_container = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_gps_container));
        switch_auto = ((Switch) hasViews.internalFindViewById(R.id.switch_auto));
        // The toggle button is not kept in a field; it only gets a listener. It is skipped when
        // the layout has no such id.
        View view_btn_hole_toggle = hasViews.internalFindViewById(R.id.btn_hole_toggle);
        if (view_btn_hole_toggle!= null) {
            view_btn_hole_toggle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    On_ToggleClick();
                }

            }
            );
        }
        // Runs once all thirteen fields are assigned and the toggle listener is attached; any
        // field may be null if its id is missing.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(MODEL_ARG)) {
                // If the key is absent, model keeps its prior value.
                model = Parcels.unwrap(args_.getParcelable(MODEL_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GPSCourseFragment_.FragmentBuilder_, GPSCourseFragment>
    {


        @Override
        public GPSCourseFragment build() {
            GPSCourseFragment_ fragment_ = new GPSCourseFragment_();
            // The fragment reads these arguments back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public GPSCourseFragment_.FragmentBuilder_ model(GolfCourse model) {
            args.putParcelable(MODEL_ARG, Parcels.wrap(model));
            return this;
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, while getActivity still returns the activity used
        // for registration.
        getActivity().unregisterReceiver(onPermissionGrantedReceiver_);
        super.onDestroy();
    }

    @Override
    void initLocationListener() {
        // Queues the superclass call for the main thread with no delay. The views it touches are
        // then handled on the main thread even when this is called from a background task such as
        // syncLocation.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GPSCourseFragment_.super.initLocationListener();
            }

        }
        , 0);
    }

    @Override
    protected void drawNavigation(final int degree) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GPSCourseFragment_.super.drawNavigation(degree);
            }

        }
        , 0);
    }

    @Override
    protected void drawHole(final int x, final int y) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GPSCourseFragment_.super.drawHole(x, y);
            }

        }
        , 0);
    }

    @Override
    protected void clear() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GPSCourseFragment_.super.clear();
            }

        }
        , 0);
    }

    @Override
    protected void onLoadingDone() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GPSCourseFragment_.super.onLoadingDone();
            }

        }
        , 0);
    }

    @Override
    protected void BindModel() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GPSCourseFragment_.super.BindModel();
            }

        }
        , 0);
    }

    @Override
    protected void onSelectHoleChange(final int area, final int hole) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GPSCourseFragment_.super.onSelectHoleChange(area, hole);
            }

        }
        , 0);
    }

    @Override
    protected void hideSelectView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GPSCourseFragment_.super.hideSelectView();
            }

        }
        , 0);
    }

    @Override
    void getGolfCourseFromDB() {
        // Runs the superclass database load on a background thread; the caller returns without
        // waiting for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GPSCourseFragment_.super.getGolfCourseFromDB();
                } catch (Throwable e) {
                    // Any Throwable goes to the thread's default uncaught-exception handler, so
                    // failures surface instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void detectPossibleHole() {
        // Hole detection runs off the main thread, and errors are passed to the default handler in
        // the same way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GPSCourseFragment_.super.detectPossibleHole();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void syncLocation() {
        // Location sync runs in the background; its results must reach views through the
        // main-thread wrappers.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    GPSCourseFragment_.super.syncLocation();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * A view built in code. build calls onFinishInflate itself because the framework only calls it
     * after inflating from XML.
     */
    public final static class DistanceInfoView_
        extends DistanceInfoView
        implements HasViews, OnViewChangedListener
    {

        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public DistanceInfoView_(Context context) {
            super(context);
            init_();
        }

        public static DistanceInfoView build(Context context) {
            GPSCourseFragment_.DistanceInfoView_ instance = new GPSCourseFragment_.DistanceInfoView_(context);
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            // The flag makes sure the layout is added only once, even if onFinishInflate is called
            // again.
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                // Inflates with this view as root, so the template's children become its own and
                // findViewById can reach them.
                inflate(getContext(), R.layout.tmp_gps_hole_info, this);
                // Fires onViewChanged only after inflation, so the three lookups find the
                // children.
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        private void init_() {
            // Registers this view with its own notifier rather than any shared one, restoring the
            // previous notifier afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @SuppressWarnings({
            "unchecked"
        })
        public<T extends View> T internalFindViewById(int id) {
            // Searches only this view's subtree; before inflation every lookup returns null.
            return ((T) findViewById(id));
        }

        public void onViewChanged(HasViews hasViews) {
            txt_hole = ((TextView) hasViews.internalFindViewById(R.id.txt_hole));
            txt_distance = ((TextView) hasViews.internalFindViewById(R.id.txt_distance));
            btn_toggle_unit = ((ImageButton) hasViews.internalFindViewById(R.id.btn_toggle_unit));
            // The unit toggle gets its listener only when present in the layout. No afterViews
            // step follows here.
            if (btn_toggle_unit!= null) {
                btn_toggle_unit.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        On_ToggleClick();
                    }

                }
                );
            }
        }

    }

    /**
     * Pager adapter subclass that copies the supplied context into the inherited context field at
     * construction and on rebind.
     */
    public final static class HoleInfoPagerAdapter_
        extends HoleInfoPagerAdapter
    {

        private Context context_;
        private Object rootFragment_;

        private HoleInfoPagerAdapter_(Context context) {
            super();
            this.context_ = context;
            init_();
        }

        private HoleInfoPagerAdapter_(Context context, Object rootFragment) {
            super();
            this.context_ = context;
            this.rootFragment_ = rootFragment;
            init_();
        }

        public static GPSCourseFragment_.HoleInfoPagerAdapter_ getInstance_(Context context) {
            return new GPSCourseFragment_.HoleInfoPagerAdapter_(context);
        }

        public static GPSCourseFragment_.HoleInfoPagerAdapter_ getInstance_(Context context, Object rootFragment) {
            return new GPSCourseFragment_.HoleInfoPagerAdapter_(context, rootFragment);
        }

        private void init_() {
            context = context_;
        }

        /**
         * Replaces the stored context and re-copies it into the inherited field.
         */
        public void rebind(Context context) {
            this.context_ = context;
            init_();
        }

    }

    /**
     * A hole-picker view built in code. It has an optional GPSCourseFragment parent constructor,
     * and every constructor and build path inflates the same layout once.
     */
    public final static class SelectHoleView_
        extends SelectHoleView
        implements HasViews, OnViewChangedListener
    {

        private boolean alreadyInflated_ = false;
        private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

        public SelectHoleView_(Context context) {
            super(context);
            init_();
        }

        /**
         * Builds without a parent. onFinishInflate is called here because no XML inflation
         * triggers it.
         */
        public static SelectHoleView build(Context context) {
            GPSCourseFragment_.SelectHoleView_ instance = new GPSCourseFragment_.SelectHoleView_(context);
            instance.onFinishInflate();
            return instance;
        }

        @Override
        public void onFinishInflate() {
            // The guard stops a second inflation when the framework also calls onFinishInflate.
            if (!alreadyInflated_) {
                alreadyInflated_ = true;
                inflate(getContext(), R.layout.tmp_select_hole_view, this);
                onViewChangedNotifier_.notifyViewChanged(this);
            }
            super.onFinishInflate();
        }

        /**
         * Passes the parent fragment to the superclass, then registers for view changes like the
         * other constructor.
         */
        public SelectHoleView_(Context context, GPSCourseFragment parent) {
            super(context, parent);
            init_();
        }

        public static SelectHoleView build(Context context, GPSCourseFragment parent) {
            GPSCourseFragment_.SelectHoleView_ instance = new GPSCourseFragment_.SelectHoleView_(context, parent);
            instance.onFinishInflate();
            return instance;
        }

        private void init_() {
            // Attaches this view to its own notifier so the notify in onFinishInflate reaches only
            // its onViewChanged.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @SuppressWarnings({
            "unchecked"
        })
        public<T extends View> T internalFindViewById(int id) {
            return ((T) findViewById(id));
        }

        public void onViewChanged(HasViews hasViews) {
            btn_area1 = ((Button) hasViews.internalFindViewById(R.id.btn_area1));
            btn_area2 = ((Button) hasViews.internalFindViewById(R.id.btn_area2));
            btn_area3 = ((Button) hasViews.internalFindViewById(R.id.btn_area3));
            btn_area4 = ((Button) hasViews.internalFindViewById(R.id.btn_area4));
            btn1 = ((Button) hasViews.internalFindViewById(R.id.btn1));
            btn2 = ((Button) hasViews.internalFindViewById(R.id.btn2));
            btn3 = ((Button) hasViews.internalFindViewById(R.id.btn3));
            btn4 = ((Button) hasViews.internalFindViewById(R.id.btn4));
            btn5 = ((Button) hasViews.internalFindViewById(R.id.btn5));
            btn6 = ((Button) hasViews.internalFindViewById(R.id.btn6));
            btn7 = ((Button) hasViews.internalFindViewById(R.id.btn7));
            btn8 = ((Button) hasViews.internalFindViewById(R.id.btn8));
            btn9 = ((Button) hasViews.internalFindViewById(R.id.btn9));
            // The container is not stored; tapping it calls On_CloseClick.
            View view_layout_vew = hasViews.internalFindViewById(R.id.layout_vew);
            if (view_layout_vew!= null) {
                view_layout_vew.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        On_CloseClick();
                    }

                }
                );
            }
            // All four area buttons share On_AreaClick and pass the clicked view, so one handler
            // tells them apart by that view.
            if (btn_area1!= null) {
                btn_area1.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        On_AreaClick(view);
                    }

                }
                );
            }
            if (btn_area2!= null) {
                btn_area2.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        On_AreaClick(view);
                    }

                }
                );
            }
            if (btn_area3!= null) {
                btn_area3.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        On_AreaClick(view);
                    }

                }
                );
            }
            if (btn_area4!= null) {
                btn_area4.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        On_AreaClick(view);
                    }

                }
                );
            }
            // The nine hole buttons share On_HoleClick in the same way, each guarded so a missing
            // id is skipped.
            if (btn1!= null) {
                btn1.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        On_HoleClick(view);
                    }

                }
                );
            }
            if (btn2 != null) {
                btn2.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        On_HoleClick(view);
                    }

                }
                );
            }
            if (btn3 != null) {
                btn3.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        On_HoleClick(view);
                    }

                }
                );
            }
            if (btn4 != null) {
                btn4.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        On_HoleClick(view);
                    }

                }
                );
            }
            if (btn5 != null) {
                btn5.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        On_HoleClick(view);
                    }

                }
                );
            }
            if (btn6 != null) {
                btn6.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        On_HoleClick(view);
                    }

                }
                );
            }
            if (btn7 != null) {
                btn7.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        On_HoleClick(view);
                    }

                }
                );
            }
            if (btn8 != null) {
                btn8.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        On_HoleClick(view);
                    }

                }
                );
            }
            if (btn9 != null) {
                btn9.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        On_HoleClick(view);
                    }

                }
                );
            }
        }

    }

}
