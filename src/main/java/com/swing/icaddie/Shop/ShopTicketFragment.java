/*
 * Shows purchasable golf tickets in a one-column list and opens the detail fragment for the tapped
 * ticket. afterInject makes the REST client send the stored access token; afterViews then builds
 * the toolbar and list and makes the first loadProduct call. The toolbar's search dialog and its
 * sub-dialogs write the shared filter fields (location code, course id, day, time slot) directly.
 * The dialog's OK button calls loadProduct again, which queries on a background thread and hands
 * the result to loadProductCallback on the UI thread. That callback replaces both mDataList and
 * the adapter data. ShopTicketAdapter binds each TicketModel to a TicketItemView, starts a sale
 * countdown per cell and stops it when the cell is recycled.
 */
package com.swing.icaddie.Shop;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.Preferences;
import com.pelvonia.api.ApiRestClient;
import com.pelvonia.api.model.TicketModel;
import com.pelvonia.api.model.TicketResponse;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.pelvonia.ui.TicketItemView;
import com.pelvonia.ui.TicketItemViewHolder;
import com.pelvonia.ui.TicketItemView_;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.http.HttpAuthentication;

/**
 * A simple {@link Fragment} subclass.
 */
@EFragment
public class ShopTicketFragment
        extends
        BaseFragment
{
    /**
     * Injected before afterInject, which adds the authentication header to it.
     */
    @RestService
    ApiRestClient apiRestClient;
    @ViewById(R.id.recycle_view)
    RecyclerView recycleView;
    /**
     * Created in initRecycleView; afterViews calls that before loadProduct, so loadProductCallback
     * always finds an adapter.
     */
    ShopTicketAdapter mAdapter;
    private OnFragmentInteractionMainListener mListener;
    int currentPage;

    public ShopTicketFragment()
    {
        // Required empty public constructor
    }

    /**
     * Returns the annotation-processed subclass, because only it performs the injection and view
     * binding this class depends on.
     */
    public static ShopTicketFragment newInstance()
    {
        return new ShopTicketFragment_();
    }

    /**
     * Reassigned on each opening of the search dialog; On_FilterLocationClick writes to
     * btn_golfcourse, so it relies on the dialog having set it.
     */
    Button btn_location;
    Button btn_golfcourse;

    View toobarView;
    MainActivity activity;

    @Override
    public void onDestroyView()
    {
        // Detaching the adapter recycles every bound cell, which stops its countdown.
        recycleView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // A context that does not implement the interface leaves mListener null rather than
            // failing.
            if (context instanceof OnFragmentInteractionMainListener)
                mListener = (OnFragmentInteractionMainListener) context;
        } catch (ClassCastException e)
        {
            Log.e(getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    WindowManager mWindowManager;

    @AfterInject
    void afterInject()
    {
        // The header value is read from Preferences.Access_Token whenever the header is requested,
        // so a token stored later is picked up without reconfiguring the client.
        apiRestClient.setAuthentication(new HttpAuthentication()
        {
            @Override
            public String getHeaderValue()
            {
                return Preferences.Access_Token;
            }

        });
    }

    @AfterViews
    void afterViews()
    {
        // Must be set before initRecycleView, which looks up the empty view through mView.
        mView = getView();
        buildToolBar();
        initRecycleView();
        loadProduct();
    }

    /**
     * The adapter receives this same list object, so a click position from the adapter indexes the
     * ticket that is shown.
     */
    List<TicketModel> mDataList = new ArrayList<>();
    boolean isSearch = false;

    /**
     * Filter values passed to getTicket. The defaults equal what the dialogs restore when cleared:
     * location "", course "0", time "0" (shown as 全時段).
     */
    String CurrentLocation = "";
    String CurrentGolfCourseId = "0";
    String CurrentDay = "";
    String CurrentTime = "0";
    /**
     * Set while a date picker is open so repeated taps on the day field do not stack pickers.
     */
    boolean showDatePicker = false;

    /**
     * Index into courseItem.Groups, also used to fetch that group's courses. The course index is
     * -1 when none is chosen and is reset to -1 whenever the location changes.
     */
    int CurrentLocationSelectedIndex = 0;
    int CurrentCourseSelectedIndex = -1;

    @Background
    void loadProduct()
    {
        try
        {
            // Filter fields are read at call time, so any selection made since the last load is
            // applied. On an exception or a false status the current list stays as it is.
            TicketResponse resp = apiRestClient.getTicket("LIST_1", CurrentLocation, CurrentGolfCourseId, CurrentDay, CurrentTime);
            if (resp.status)
            {
                // Handing off to the @UiThread method is needed because the adapter must only be
                // touched on the main thread.
                loadProductCallback((List) resp.data);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @UiThread
    void loadProductCallback(List<TicketModel> data)
    {
        // Keeps mDataList and the adapter on the same list, so click handling stays in step with
        // what is displayed.
        mDataList = data;
        mAdapter.setData(data);
    }

    private void buildToolBar()
    {
        // Inflated without a parent and handed to MainActivity, which places it as the toolbar.
        toobarView = getLayoutInflater().inflate(R.layout.tool_swing_ticket, null);
        activity = (MainActivity) getActivity();
        activity.buildToolBar(toobarView, getString(R.string.actionbar_title_swing_ticket));
        addToolBarAction();
    }

    private void addToolBarAction()
    {
        toobarView.findViewById(R.id.action_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (activity != null) activity.toggleDrawerMenu();
            }
        });
        toobarView.findViewById(R.id.action_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                isSearch = true;
                MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                        .title(R.string.shop_search)
                        .titleColorRes(R.color.colorWhite)
                        .customView(R.layout.dialog_search, true)
                        .positiveText(R.string.action_ok)
                        .negativeText(R.string.action_cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which)
                            {
                                // Selections made in the sub-dialogs already changed the filter
                                // fields, so OK just reloads; Cancel reloads nothing but does not
                                // undo those field changes.
                                loadProduct();
                            }

                        })
                        .show();
                dialog.getWindow().setBackgroundDrawableResource(R.mipmap.bg_sidemenu);
                btn_location = (Button) dialog.findViewById(R.id.btn_location);
                btn_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        On_FilterLocationClick(v);
                    }
                });
                // Index 0 is not written to the button, so it keeps its layout text; for example,
                // index 2 shows courseItem.Groups[2].
                if (CurrentLocationSelectedIndex > 0)
                {
                    btn_location.setText(courseItem.Groups[CurrentLocationSelectedIndex]);
                }
                btn_golfcourse = (Button) dialog.findViewById(R.id.btn_golfcourse);
                btn_golfcourse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        On_FilterGolfCourseClick(v);
                    }
                });
                // A course label is restored only when one is chosen, using the children of the
                // current location group.
                if (CurrentCourseSelectedIndex >= 0)
                {
                    btn_golfcourse.setText(((GolfCourse) courseItem.getChild(CurrentLocationSelectedIndex).get(CurrentCourseSelectedIndex)).Name);
                }
                // Created anew each time the dialog opens, so the picker starts at today until a
                // date is picked. After a pick it holds that date for later openings of the picker
                // in the same dialog.
                final Calendar myCalendar = Calendar.getInstance();
                final EditText day = (EditText) dialog.findViewById(R.id.day);
                day.setText(CurrentDay);
                final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // monthOfYear is zero-based, but Calendar accepts it as is and the
                        // formatter prints month index 2 as 03.
                        String myFormat = "yyyy/MM/dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

                        day.setText(sdf.format(myCalendar.getTime()));
                        // The value sent to the server uses the same yyyy/MM/dd pattern as the
                        // field shows.
                        CurrentDay = sdf.format(myCalendar.getTime());
                    }
                };
                day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        if (showDatePicker) return;
                        showDatePicker = true;
                        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                // Cleared on any dismissal, whether a date was set or the picker
                                // was cancelled, so the field can open it again.
                                showDatePicker = false;
                            }
                        });
                        datePickerDialog.show();
                    }
                });
                final EditText time = (EditText) dialog.findViewById(R.id.time);
                // Label order matches the array in On_FilterTime, so each stored index string maps
                // back to its label; any other value leaves the field text unchanged.
                switch (CurrentTime)
                {
                    case "0":
                        time.setText("全時段");
                        break;
                    case "1":
                        time.setText("早球");
                        break;
                    case "2":
                        time.setText("一般");
                        break;
                    case "3":
                        time.setText("午球");
                        break;
                }
                time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        On_FilterTime(v);
                    }
                });
            }
        });
    }

    ShopCourseItem courseItem;

    private void initRecycleView()
    {
        GridLayoutManager layoutManager =
                new GridLayoutManager(getContext(), 1);
        recycleView.setLayoutManager(layoutManager);
        mAdapter = new ShopTicketAdapter(getContext());
        // setEmptyView re-applies the current data, so the empty view is shown immediately while
        // mDataList is still empty.
        mAdapter.setEmptyView(mView.findViewById(R.id.empty));
        mAdapter.setData(mDataList);
        mAdapter.setOnItemSelectListener(new ShopTicketAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position)
            {
                // The position comes from the adapter, whose data is this same list, so it refers
                // to the ticket that was tapped.
                TicketModel model = mDataList.get(position);
                activity.changeFragment(ShopTicketDetailFragment.newInstance(model));
            }
        });
        recycleView.setAdapter(mAdapter);
    }

    private int currentFilterLocationTag = -1;
    private int[] currentFilterLocationIndex = new int[]{-1};

    void On_FilterLocationClick(View target)
    {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.shop_location)
                .titleColorRes(R.color.colorWhite)
                .items(courseItem.Groups)
                .itemsColorRes(R.color.colorWhite)
                .positiveText(R.string.action_ok)
                .itemsCallbackSingleChoice(CurrentLocationSelectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int index, CharSequence text)
                    {
                        // The course index is reset because course lists are per location, and an
                        // old index could point into the wrong list.
                        CurrentLocationSelectedIndex = index;
                        CurrentCourseSelectedIndex = -1;
                        if (index >= 0)
                        {
                            ((Button) target).setText(courseItem.Groups[index]);
                            // Indices 0–4 map to "", "N", "C", "S" and "E"; any higher index
                            // leaves CurrentLocation unchanged.
                            switch (index)
                            {
                                case 0:
                                    CurrentLocation = "";
                                    break;
                                case 1:
                                    CurrentLocation = "N";
                                    break;
                                case 2:
                                    CurrentLocation = "C";
                                    break;
                                case 3:
                                    CurrentLocation = "S";
                                    break;
                                case 4:
                                    CurrentLocation = "E";
                                    break;
                            }
                        } else
                        {
                            ((Button) target).setText(R.string.shop_location);
                            CurrentLocation = "";
                        }
                        // The course button and id are cleared together with the index, so a
                        // course from the previous location is never sent.
                        btn_golfcourse.setText(R.string.shop_golfcourse);
                        CurrentGolfCourseId = "0";
                        return true; // allow selection
                    }
                })
                .show().getWindow().setBackgroundDrawableResource(R.mipmap.bg_sidemenu);
    }

    private int currentFilterGolfcourseTag = -1;
    private int[] currentFilterGolfcourseIndex = new int[]{-1};

    void On_FilterGolfCourseClick(View target)
    {
        // The list is captured for the callback, so the chosen index resolves to the same
        // GolfCourse whose name was shown.
        List<GolfCourse> golfCourses = courseItem.getChild(CurrentLocationSelectedIndex);
        final List<String> GolfCoursesName = new ArrayList<>();
        for (GolfCourse item : golfCourses)
        {
            GolfCoursesName.add(item.Name);
        }
        new MaterialDialog.Builder(getActivity())
                .title(R.string.shop_golfcourse)
                .titleColorRes(R.color.colorWhite)
                .items(GolfCoursesName)
                .itemsColorRes(R.color.colorWhite)
                .positiveText(R.string.action_ok)
                .itemsCallbackSingleChoice(CurrentCourseSelectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int index, CharSequence text)
                    {
                        CurrentCourseSelectedIndex = index;
                        if (index >= 0)
                        {
                            ((Button) target).setText(GolfCoursesName.get(index));
                            GolfCourse golfCourse = golfCourses.get(index);
                            // For example, a course with ID 12 is sent as "12"; "0" is what the
                            // else-branch and the location reset use for no course.
                            CurrentGolfCourseId = String.valueOf(golfCourse.ID);
                        } else
                        {
                            ((Button) target).setText(R.string.shop_golfcourse);
                            CurrentGolfCourseId = "0";
                        }
                        return true; // allow selection
                    }
                })
                .show().getWindow().setBackgroundDrawableResource(R.mipmap.bg_sidemenu);
    }

    void On_FilterTime(View target)
    {
        // The local array shadows the CurrentTime field, which is why the callback writes the
        // field through ShopTicketFragment.this.
        final String[] CurrentTime = {"全時段", "早球", "一般", "午球"};
        new MaterialDialog.Builder(getActivity())
                .title(R.string.hint_edit_time)
                .titleColorRes(R.color.colorWhite)
                .items(CurrentTime)
                .itemsColorRes(R.color.colorWhite)
                .positiveText(R.string.action_ok)
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int index, CharSequence text)
                    {
                        if (index >= 0)
                        {
                            ((EditText) target).setText(CurrentTime[index]);
                            // Stores the index as text, for example index 3 becomes "3", which the
                            // search dialog shows as 午球.
                            ShopTicketFragment.this.CurrentTime = String.valueOf(index);
                        }
                        return true; // allow selection
                    }
                })
                .show().getWindow().setBackgroundDrawableResource(R.mipmap.bg_sidemenu);
    }

    @Override
    public boolean onBackPress()
    {
        return true;
    }

    /**
     * Shows a list of TicketModel items and reports taps by adapter position; the list is held by
     * reference, not copied.
     */
    public static class ShopTicketAdapter
            extends RecyclerView.Adapter<TicketItemViewHolder>
    {
        public interface OnItemSelectListener
        {
            void onItemSelect(int position);
        }

        private OnItemSelectListener onItemSelectListener;
        private List<TicketModel> mData;
        private View mEmptyView;

        Context context;

        public ShopTicketAdapter(Context context)
        {
            this.context = context;
        }

        public void setData(List<TicketModel> data)
        {
            mData = data;
            notifyDataSetChanged();
            // The empty view is GONE when there is at least one item and VISIBLE otherwise,
            // including when mData is null.
            if (mEmptyView != null)
                mEmptyView.setVisibility(getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }

        public void setEmptyView(View emptyView)
        {
            mEmptyView = emptyView;
            // Works before any data arrives, because getItemCount treats a null list as empty.
            setData(mData);
        }

        public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener)
        {
            this.onItemSelectListener = onItemSelectListener;
        }

        @Override
        public TicketItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // The parent is not used; every cell is a fresh TicketItemView built with the
            // adapter's context.
            TicketItemView view = TicketItemView_.build(context);
            return new TicketItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final TicketItemViewHolder holder, final int adjust_position)
        {
            final TicketModel item = mData.get(adjust_position);
            if (item.imgURL == null || item.imgURL.length() <= 0)
            {
                // Clearing cancels any Glide load still pending for this reused view, so an
                // earlier ticket's image cannot land in the cell after it is rebound.
                Glide.with(context).clear(holder.ItemView.img);
                holder.ItemView.img.setImageDrawable(null);
            } else
            {
                Glide.with(context)
                        .load(item.imgURL)
                        .into(holder.ItemView.img);
            }
            holder.ItemView.txt_content.setText(String.format(context.getString(R.string.format_info), item.PlayerRange));
            holder.ItemView.txt_price.setText(String.format(context.getString(R.string.format_special_price), CommonUtilities.fmtMicrometer(item.PP)));
            // OR-ing keeps the existing paint flags and adds the strikethrough to the original
            // price.
            holder.ItemView.txt_o_price.setPaintFlags(holder.ItemView.txt_o_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.ItemView.txt_o_price.setText(String.format(context.getString(R.string.format_price), CommonUtilities.fmtMicrometer(item.OP)));
            holder.ItemView.txt_teeoff_1.setText(CommonUtilities.FormatDateString(item.ReserveDatetime, "yyyy-MM-dd"));
            // The same timestamp is shown twice: as a date, then with an am/pm marker and KK (hour
            // 00–11), so 14:05 appears as 02:05 with the PM marker.
            holder.ItemView.txt_teeoff_2.setText(CommonUtilities.FormatDateString(item.ReserveDatetime, "a KK:mm"));
            holder.ItemView.txt_product.setText(item.Title);
            // The value is divided by 1000 and truncated before it reaches startTimer; for
            // example, 90500 becomes 90.
            holder.startTimer((int) (CommonUtilities.ReciprocalDiff(item.SaleEnd) / 1000));
            holder.ItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (onItemSelectListener != null)
                    {
                        // Captures the position at bind time; setData's notifyDataSetChanged
                        // rebinds every cell, which refreshes these positions.
                        onItemSelectListener.onItemSelect(adjust_position);
                    }
                }
            });
        }

        @Override
        public void onViewRecycled(TicketItemViewHolder holder)
        {
            super.onViewRecycled(holder);
            // Pairs with startTimer in onBindViewHolder, so a recycled cell stops counting down
            // for the ticket it no longer shows.
            holder.stopTimer();
        }

        @Override
        public int getItemCount()
        {
            // mData is null until setData is first called with a list.
            if (mData == null) return 0;
            return mData.size();
        }
    }
}
