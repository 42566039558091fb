/*
 * Edits one golf score card, either creating it or changing an existing one, as chosen by the
 * ACTION argument: play date and time, course, the nine-hole areas played and the list of players.
 * The card arrives as a Parcelable in the arguments and is kept in data, which every dialog,
 * adapter and the save task read and change in place. A player-name list and one score grid per
 * area show the same rows of data.Score and scroll together through TogetherScrollListener and the
 * shared scrollingIndex. Changing the course or the areas remaps each player's hole blocks before
 * the area list is replaced. doSave writes the card through DBHelper on an AsyncTask and then
 * leaves the screen.
 */
package com.swing.icaddie.ScoreCard;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.galrifen.icaddie.ParcelItem.Area;
import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.icaddie.item.Hole;
import com.galrifen.icaddie.item.UserCard;
import com.galrifen.icaddie.item.UserCardScore;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.Common.SelectCourseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class ScoreCardEditFragment extends BaseFragment {

    public final String TAG = getClass().getName();

    /**
     * Values of the "ACTION" argument read in onCreate. They pick the toolbar title, whether the
     * score rows are reloaded from DBHelper, and whether the course button is enabled.
     */
    public static final int ACTION_CREATE = 0;
    public static final int ACTION_EDIT = 1;
    /**
     * Set in onAttach only when the host implements the interface, so every use below checks it
     * for null first.
     */
    OnFragmentInteractionMainListener mListener;

    /**
     * The card being edited, taken from the "USER_CARD" argument. Dialogs, both adapters and
     * doSave all read and modify this same object. removeAllEmptyPlayer replaces the data.Score
     * reference itself, so code should read data.Score each time rather than keep the list.
     */
    UserCard data;
    ListView listView;
    ListViewAdapter listAdapter;
    /**
     * Shared by the exit, player and area dialogs. Each checks whether it is showing before
     * opening, so only one of these dialogs is open at a time.
     */
    AlertDialog alertDialog;
    MainActivity activity;
    DatePickerDialog datePicker;
    TimePickerDialog timePicker;
    /**
     * Header buttons. updateStatus writes their text and done color. btn_date and btn_time stay
     * selected while their picker is open.
     */
    Button btn_date, btn_time, btn_golfcourse, btn_area;
    LinearLayout layout_content;

    int action;
    View toobarView;
    /**
     * Answer returned by onBackPress. It stays false until the user confirms leaving or a save
     * succeeds, so the first back press opens the exit dialog instead of closing the screen.
     */
    boolean isExitConfirm = false;
    /**
     * Whether date, time, course and area hold a chosen value. updateStatus restyles only the
     * buttons whose flag is set, and the Done button shows only when all four are true.
     */
    boolean setDate, setTime, setCourse, setArea;
    /**
     * Position in listviewArray of the list the user last started dragging. Only that list copies
     * its scroll position to the others. Its default of 0 makes the player-name list the leader.
     */
    private int scrollingIndex;
    /**
     * Holds the player-name list at position 0, then one score list per area grid in display
     * order. Each list's TogetherScrollListener stores its own position here, so the order of
     * adding must match.
     */
    private ArrayList<ListView> listviewArray;
    /**
     * One entry per area grid built in buildContent. ListViewAdapter.notifyDataSetChanged
     * refreshes them together with the name list.
     */
    private ArrayList<ScorecardContent> contentArray;
    /**
     * In edit mode, the score rows that came with the argument card, put back into data when the
     * user discards the edit. It is null in create mode.
     */
    private ArrayList<UserCardScore> tempScoreArray;
    /**
     * Created in onResume and released in onPause, so it listens for card updates only while the
     * fragment is resumed.
     */
    SyncBroadcaseReceiver receiver;
    IntentFilter filter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        }catch (ClassCastException exception){
            Log.e(TAG, context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            ((MainActivity)this.getActivity()).enableDrawer(true);
        }catch (ClassCastException exception){

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        receiver = new SyncBroadcaseReceiver();
        filter = new IntentFilter("com.swing.icaddie.ACTION_USERCARD_UPDATE");
        getActivity().registerReceiver(receiver , filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
        receiver = null;
        filter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        action = getArguments().getInt("ACTION");
        data = getArguments().getParcelable("USER_CARD");
        if(action == ACTION_EDIT){
            // Edit mode keeps the incoming rows so showExitDialog can restore them, then loads the
            // card's rows from DBHelper by LocalId. An existing card already has a date, time,
            // course and areas, so all four flags start true.
            tempScoreArray = data.Score;
            data.Score = DBHelper.getScoreCardContent(data.LocalId, 2, getContext());
            setDate = setTime = setCourse = setArea = true;
        }else{
            // A new card that already names a course (id above 0) starts with date, time and
            // course set. The areas still have to be picked before Done appears.
            if(data.GolfCourseId > 0) setDate = setTime = setCourse = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout and finds views. findViews reads action, which onCreate has
        // already set, so the course button gets the right enabled state.
        mView = inflater.inflate(R.layout.fragment_scorecard_edit, container, false);
        findViews();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters. The toolbar must exist before updateStatus calls updateDoneButton.
        // buildListView pads data.Score through checkPlayerCount before buildContent creates the
        // area grids that list the same rows.
        super.onActivityCreated(savedInstanceState);
        buildToolBar();
        updateStatus();
        addListener();
        buildListView();
        buildContent();
        ((MainActivity)this.getActivity()).showHelperScorecardEdit();
    }

    @Override
    public boolean onBackPress() {
        // The first call opens the exit dialog and returns false, which keeps the screen. Once the
        // dialog's OK or a successful save sets isExitConfirm, later calls return true.
        if(!isExitConfirm) showExitDialog();
        return isExitConfirm;
    }

    private void buildToolBar(){
        // The toolbar layout is inflated without a parent and handed to MainActivity with a title
        // chosen by action. toobarView must be set before addToolBarAction and updateDoneButton
        // use it.
        toobarView = getLayoutInflater().inflate(R.layout.tool_scorecard_edit, null);
        activity = (MainActivity) getActivity();
        if(action == ACTION_CREATE){
            activity.buildToolBar(toobarView, getString(R.string.actionbar_title_scorecard_insert));
        }else if(action == ACTION_EDIT){
            activity.buildToolBar(toobarView, getString(R.string.actionbar_title_scorecard_edit));
        }
        addToolBarAction();
    }

    private void addToolBarAction(){
        // Back asks for confirmation instead of leaving at once; Done starts the save.
        toobarView.findViewById(R.id.action_back).setOnClickListener(view -> showExitDialog());
        toobarView.findViewById(R.id.action_done).setOnClickListener(view -> doSave());
    }

    private void showExitDialog(){
        // Returns early while a dialog held in alertDialog is showing, so repeated taps don't
        // stack dialogs.
        if(alertDialog != null) if(alertDialog.isShowing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.hint_edit_exit);
        builder.setNegativeButton(R.string.action_cancel, (dialogInterface, i) -> {
        });
        builder.setPositiveButton(R.string.action_ok, (dialogInterface, i) -> {
            // OK drops the edits: in edit mode the rows from the argument replace the edited ones.
            // isExitConfirm is set before the host is asked to go back, so onBackPress then lets
            // the screen close.
            if(tempScoreArray != null) data.Score = tempScoreArray;
            isExitConfirm = true;
            if(mListener != null) mListener.onBackPressed();
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void updateDoneButton(){
        // INVISIBLE rather than GONE keeps the toolbar layout from shifting while the button is
        // hidden.
        if(setCourse && setArea && setDate && setTime){
            toobarView.findViewById(R.id.action_done).setVisibility(View.VISIBLE);
        }else{
            toobarView.findViewById(R.id.action_done).setVisibility(View.INVISIBLE);
        }
    }

    private void buildListView(){
        // checkPlayerCount runs first so the list starts with the current user and its padding
        // rows.
        checkPlayerCount();
        listAdapter = new ListViewAdapter();
        listView.setAdapter(listAdapter);
        // The row at the click position decides the action. An insert row opens the add dialog and
        // another real player opens the edit dialog, while the user's own row and blank padding
        // rows do nothing. IsAdd is tested first, so an insert row that is also blank still opens
        // the add dialog.
        listView.setOnItemClickListener((adapterView, view, position, l) -> {
            UserCardScore score = data.Score.get(position);
            if(score.IsAdd) showCreatePlayerDialog();
            else if(!score.IsUser && !score.IsEmpty) showEditPlayerDialog(score);
        });
    }

    private void showCreatePlayerDialog(){
        if(alertDialog != null) if(alertDialog.isShowing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.hint_edit_playername);
        builder.setCancelable(false);
        final EditText text = new EditText(getContext());
        text.setLines(1);
        builder.setView(text);
        builder.setPositiveButton(R.string.action_ok, (dialogInterface, i) -> {
            // A name with special characters shows a toast and is not added, and an empty name is
            // ignored without a message. In both cases the dialog still closes, because builder
            // buttons dismiss the dialog after their listener runs.
            if(!CommonUtilities.isSpecialChar(text.getText().toString())){
                if(text.getText().toString().length() > 0) {
                    UserCardScore score = new UserCardScore();
                    score.PlayerName = text.getText().toString();
                    // The new player is appended after the padding rows. checkPlayerCount then
                    // strips the blank rows and pads again after the real ones. Notifying the
                    // adapter also refreshes every area grid.
                    data.Score.add(score);
                    checkPlayerCount();
                    listAdapter.notifyDataSetChanged();
                }
            }else{
                Toast.makeText(getActivity(), R.string.error_special_char, Toast.LENGTH_LONG).show();
                return;
            }
        });
        builder.setNegativeButton(R.string.action_cancel, (dialogInterface, i) -> {
        });
        alertDialog = builder.create();
        alertDialog.show();

        /********************* 顯示 enter鍵盤 *********************/
        text.setOnFocusChangeListener((view, b) -> {
            // Posting the request lets it run after the current focus change has finished, once
            // the dialog window is up. The requestFocus call below triggers this listener.
            text.post(() -> {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
            });
        });
        text.requestFocus();
    }

    private void showEditPlayerDialog(UserCardScore score){
        if(alertDialog != null) if(alertDialog.isShowing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.hint_edit_playername);
        builder.setCancelable(false);
        final EditText editText = new EditText(getContext());
        editText.setLines(1);
        editText.setText(score.PlayerName);
        builder.setView(editText);
        // The dialog is created before its buttons, so the buttons are attached with setButton to
        // the instance held in alertDialog.
        alertDialog = builder.create();
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.action_ok), (dialogInterface, i) -> {
            // An empty name leaves the old name in place. The row object is changed directly, so a
            // redraw is all the lists need.
            if(editText.getText().toString().length() > 0) {
                score.PlayerName = editText.getText().toString();
                listAdapter.notifyDataSetChanged();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.action_cancel), (dialogInterface, i) -> {
        });
        // Delete asks again in a second dialog. That dialog is kept in a local variable, so
        // alertDialog still refers to the edit dialog.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.action_delete), (dialogInterface, i) -> {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
            builder1.setTitle(R.string.hint_delete_player);
            builder1.setNegativeButton(R.string.action_cancel, (dialogInterface1, i1) -> {
            });
            builder1.setPositiveButton(R.string.action_ok, (dialogInterface1, i1) -> {
                // A row whose LocalId is not 0 is queued in data.DeleteScore as well as removed
                // from the list. A row with LocalId 0 is only removed. checkPlayerCount then pads
                // the list again.
                if(score.LocalId != 0) data.DeleteScore.add(score);
                data.Score.remove(score);
                checkPlayerCount();
                listAdapter.notifyDataSetChanged();
            });
            AlertDialog alertDialog = builder1.create();
            alertDialog.show();
        });
        alertDialog.show();

        /********************* 顯示 enter鍵盤 *********************/
        editText.setOnFocusChangeListener((view, b) -> {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        });
        editText.requestFocus();
    }

    /**
     * Keeps data.Score in display shape. Blank rows are stripped, the current user is put in when
     * no rows remain, and rows are then added so that an insert row follows the real players and
     * the list has at least four rows.
     */
    private void checkPlayerCount(){
        removeAllEmptyPlayer();

        /********************* 把自己塞進去 *********************/
        if(data.Score.size() == 0) {
            UserCardScore score = new UserCardScore();
            score.IsUser = true;
            score.PlayerName = Preferences.UserName;
            data.Score.add(score);
        }

        /********************* 塞人數 *********************/
        if(data.Score.size() >= 3){
            UserCardScore score = new UserCardScore();
            score.setInsertRow();
            data.Score.add(score);
        }else{
            int count = 0;
            while (data.Score.size() < 4) {
                // Blank rows come from UserCardScore(true); only the first one added in this loop
                // becomes the insert row.
                UserCardScore score = new UserCardScore(true);
                if(count == 0) score.setInsertRow();
                data.Score.add(score);
                count++;
            }
        }
    }

    private void removeAllEmptyPlayer(){
        // Builds a new list of the rows whose IsEmpty is false and replaces data.Score with it,
        // instead of removing rows in place. The adapters read data.Score on every call, so they
        // pick up the new list.
        ArrayList<UserCardScore> score = new ArrayList<>();
        for(int i=0; i<data.Score.size(); i++){
            if(!data.Score.get(i).IsEmpty) score.add(data.Score.get(i));
        }
        data.Score = score;
    }

    private void addListener(){
        // Tapping any free area of the screen hides the soft keyboard.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(datePicker != null) if(datePicker.isShowing()) return;
                btn_date.setSelected(true);
                // The picker starts on the card's current PlayDate. Only year, month and day are
                // changed, so the stored time is kept.
                Calendar date = CommonUtilities.convertStringToCalendar(data.PlayDate);
                datePicker = new DatePickerDialog(getContext(), (datePicker, year, month, day) -> {
                    date.set(Calendar.YEAR, year);
                    date.set(Calendar.MONTH, month);
                    date.set(Calendar.DAY_OF_MONTH, day);
                    data.PlayDate = CommonUtilities.convertCalendarToString(date);
                    setDate = true;
                    btn_date.setSelected(false);
                    updateStatus();
                }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
                // Back presses and outside taps cannot dismiss the picker. The cancel listener
                // clears the button's selected look when the picker is cancelled.
                datePicker.setCancelable(false);
                datePicker.setOnCancelListener(dialogInterface -> {
                    btn_date.setSelected(false);
                });
                datePicker.show();
            }
        });
        btn_time.setOnClickListener(view -> {
            if(timePicker != null) if(timePicker.isShowing()) return;
            btn_time.setSelected(true);
            // Reads the same PlayDate string as the date picker and changes only hour and minute,
            // so date and time can be picked in either order. The final true selects the 24-hour
            // view.
            Calendar time = CommonUtilities.convertStringToCalendar(data.PlayDate);
            timePicker = new TimePickerDialog(getContext(), (timePicker, hours, min) -> {
                time.set(Calendar.HOUR_OF_DAY, hours);
                time.set(Calendar.MINUTE, min);
                btn_time.setText(CommonUtilities.convertCalendarToTimeString(time));
                data.PlayDate = CommonUtilities.convertCalendarToString(time);
                setTime = true;
                btn_time.setSelected(false);
                updateStatus();
            }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE),true);
            timePicker.setCancelable(false);
            timePicker.setOnCancelListener(dialogInterface -> {
                btn_time.setSelected(false);
            });
            timePicker.show();
        });
        btn_golfcourse.setOnClickListener(view -> {
            // Opens the course list with a reference back to this fragment. selectGolfCourse is
            // the public method here that applies a chosen course.
            SelectCourseFragment fragment = new SelectCourseFragment();
            fragment.setScoreCardEditFragment(this);
            ((MainActivity)getActivity()).changeFragment(fragment);
        });
        btn_area.setOnClickListener(view -> {
            // Areas can be picked only once a course is set. The choices are that course's areas
            // as returned by DBHelper.
            if(data.GolfCourseId != 0 && setCourse) showSelectAreaDialog(DBHelper.getGolfCourseArea(data.GolfCourseId));
        });
    }

    private void showSelectAreaDialog(ArrayList<Area> dataList){
        // Same guard against stacked dialogs as above.
        if(alertDialog != null) if(alertDialog.isShowing()) return;

        // Lists every area of the course and pre-checks an area when its AreaId is already in
        // data.Area. status is changed in place as boxes are ticked.
        String[] content = new String[dataList.size()];
        boolean[] status = new boolean[dataList.size()];
        for(int i=0; i<dataList.size(); i++){
            content[i] = dataList.get(i).Name;
            status[i] = false;
            for(com.galrifen.icaddie.item.Area area:data.Area){
                if(area.AreaId == dataList.get(i).AreaId){
                    status[i] = true;
                    break;
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMultiChoiceItems(content, status, (dialogInterface, i, b) -> status[i] = b)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The new list keeps the course's order, not the order in which boxes were
                        // ticked.
                        int sum = 0;
                        ArrayList<Area> array = new ArrayList<>();
                        for (int j = 0; j < status.length; j++) {
                            if(status[j]) {
                                array.add(dataList.get(j));
                                sum++;
                            }
                        }
                        // Any count other than two shows a toast asking for two areas and leaves
                        // the card as it was. The dialog closes either way, because builder
                        // buttons dismiss it.
                        if(sum != 2){
                            showToast("請選擇兩個擊球區域");
                        }else {
                            // Scores are remapped while data.Area still holds the old list, and
                            // only then is data.Area replaced. Remapping after the replacement
                            // would map new onto new and move nothing. Example: old [A,B] with A
                            // and C checked gives [A,C]. A stays in Hole1–Hole9, B's Hole10–Hole18
                            // are dropped, and C starts at zero. buildContent then rebuilds the
                            // grids.
                            convetAllPartAreaScore(data.Area, Area.convertToAreaItem(array));
                            data.Area = Area.convertToAreaItem(array);
                            setArea = true;
                            updateStatus();
                            buildContent();
                            alertDialog.dismiss();
                        }
                    }
                });
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Applies a course chosen in the course list. A different course id first clears every stroke
     * and putt. The rows are then remapped onto all of the course's areas, which also become
     * data.Area. Choosing the same course again keeps scores, matched by AreaId. This updates the
     * header buttons but does not rebuild the area grids.
     */
    public void selectGolfCourse(final GolfCourse course){
        if(course.ID != data.GolfCourseId) clearAllScore();
        data.GolfCourseId = course.ID;
        data.GolfCourseName = course.Name;
        convetAllPartAreaScore(data.Area, Area.convertToAreaItem(course.Area));
        data.Area = Area.convertToAreaItem(course.Area);
        setCourse = setArea = true;
        updateStatus();
    }

    private void clearAllScore(){
        // Only non-blank rows are cleared.
        for(UserCardScore score:data.Score) {
            if(!score.IsEmpty) {
                clearScore(score);
            }
        }
    }

    /**
     * Zeroes all 36 stroke fields, all 36 putt fields and the total. The player's name and ids are
     * kept.
     */
    private void clearScore(UserCardScore score){
        score.Hole1 = score.Hole2 = score.Hole3 = score.Hole4 = score.Hole5 = score.Hole6 = score.Hole7 = score.Hole8 = score.Hole9 = 0;
        score.Hole10 = score.Hole11 = score.Hole12 = score.Hole13 = score.Hole14 = score.Hole15 = score.Hole16 = score.Hole17 = score.Hole18 = 0;
        score.Hole19 = score.Hole20 = score.Hole21 = score.Hole22 = score.Hole23 = score.Hole24 = score.Hole25 = score.Hole26 = score.Hole27 = 0;
        score.Hole28 = score.Hole29 = score.Hole30 = score.Hole31 = score.Hole32 = score.Hole33 = score.Hole34 = score.Hole35 = score.Hole36 = 0;
        score.Putter1 = score.Putter2 = score.Putter3 = score.Putter4 = score.Putter5 = score.Putter6 = score.Putter7 = score.Putter8 = score.Putter9 = 0;
        score.Putter10 = score.Putter11 = score.Putter12 = score.Putter13 = score.Putter14 = score.Putter15 = score.Putter16 = score.Putter17 = score.Putter18 = 0;
        score.Putter19 = score.Putter20 = score.Putter21 = score.Putter22 = score.Putter23 = score.Putter24 = score.Putter25 = score.Putter26 = score.Putter27 = 0;
        score.Putter28 = score.Putter29 = score.Putter30 = score.Putter31 = score.Putter32 = score.Putter33 = score.Putter34 = score.Putter35 = score.Putter36 = 0;
        score.Total = 0;
    }

    /**
     * Each non-blank row is replaced by a newly built remapped object, so the row objects in
     * data.Score change. Blank padding rows are left as they are.
     */
    private void convetAllPartAreaScore(final ArrayList<com.galrifen.icaddie.item.Area> tarAreas, final ArrayList<com.galrifen.icaddie.item.Area> fromAreas){
        for(int i=0; i<data.Score.size(); i++){
            UserCardScore score = data.Score.get(i);
            if(!score.IsEmpty) {
                UserCardScore temp = convetPartAreaScore(score, tarAreas, fromAreas);
                data.Score.set(i, temp);
            }
        }
    }

    /**
     * Builds a copy of one player's row for a new area list. For each old area (tarAreas) that
     * also appears in fromAreas, the nine-hole block (strokes and putts) at that area's position
     * in tarAreas is written at its position in fromAreas. Every other block stays zero. Identity
     * fields are copied, but the empty/insert flags are not. Example: old [A,B] and new [B,C]
     * move Hole10–Hole18 to Hole1–Hole9 and zero Hole10–Hole18.
     */
    private UserCardScore convetPartAreaScore(final UserCardScore score, final ArrayList<com.galrifen.icaddie.item.Area> tarAreas, final ArrayList<com.galrifen.icaddie.item.Area> fromAreas){
        // The new row copies the ids, the name and the user flag. Every score field starts at
        // zero, so blocks with no match in the new list stay empty.
        UserCardScore temp = new UserCardScore();
        temp.IsUser = score.IsUser;
        temp.LocalId = score.LocalId;
        temp.Id = score.Id;
        temp.LocalCardId = score.LocalCardId;
        temp.PlayerName = score.PlayerName;
        temp.UserCardId = score.UserCardId;
        int total = 0;
        for(com.galrifen.icaddie.item.Area tarArea:tarAreas){
            // from is the block number this area used in the old list.
            int from = tarAreas.indexOf(tarArea);
            // position of the matching area within fromAreas
            int index = 0;
            for(com.galrifen.icaddie.item.Area fromArea:fromAreas){
                if(fromArea.AreaId == tarArea.AreaId){
                    switch (index){
                        case 0:
                            temp.Hole1 = getAreaHoleScore(from, 0, score);
                            temp.Hole2 = getAreaHoleScore(from, 1, score);
                            temp.Hole3 = getAreaHoleScore(from, 2, score);
                            temp.Hole4 = getAreaHoleScore(from, 3, score);
                            temp.Hole5 = getAreaHoleScore(from, 4, score);
                            temp.Hole6 = getAreaHoleScore(from, 5, score);
                            temp.Hole7 = getAreaHoleScore(from, 6, score);
                            temp.Hole8 = getAreaHoleScore(from, 7, score);
                            temp.Hole9 = getAreaHoleScore(from, 8, score);
                            // total counts only the strokes that were copied, so an area that
                            // leaves the list also leaves the total. Putts are not added to it.
                            total += temp.Hole1+temp.Hole2+temp.Hole3+temp.Hole4+temp.Hole5+temp.Hole6+temp.Hole7+temp.Hole8+temp.Hole9;
                            break;
                        case 1:
                            temp.Hole10 = getAreaHoleScore(from, 0, score);
                            temp.Hole11 = getAreaHoleScore(from, 1, score);
                            temp.Hole12 = getAreaHoleScore(from, 2, score);
                            temp.Hole13 = getAreaHoleScore(from, 3, score);
                            temp.Hole14 = getAreaHoleScore(from, 4, score);
                            temp.Hole15 = getAreaHoleScore(from, 5, score);
                            temp.Hole16 = getAreaHoleScore(from, 6, score);
                            temp.Hole17 = getAreaHoleScore(from, 7, score);
                            temp.Hole18 = getAreaHoleScore(from, 8, score);
                            total += temp.Hole10+temp.Hole11+temp.Hole12+temp.Hole13+temp.Hole14+temp.Hole15+temp.Hole16+temp.Hole17+temp.Hole18;
                            break;
                        case 2:
                            temp.Hole19 = getAreaHoleScore(from, 0, score);
                            temp.Hole20 = getAreaHoleScore(from, 1, score);
                            temp.Hole21 = getAreaHoleScore(from, 2, score);
                            temp.Hole22 = getAreaHoleScore(from, 3, score);
                            temp.Hole23 = getAreaHoleScore(from, 4, score);
                            temp.Hole24 = getAreaHoleScore(from, 5, score);
                            temp.Hole25 = getAreaHoleScore(from, 6, score);
                            temp.Hole26 = getAreaHoleScore(from, 7, score);
                            temp.Hole27 = getAreaHoleScore(from, 8, score);
                            total += temp.Hole19+temp.Hole20+temp.Hole21+temp.Hole22+temp.Hole23+temp.Hole24+temp.Hole25+temp.Hole26+temp.Hole27;
                            break;
                        case 3:
                            temp.Hole28 = getAreaHoleScore(from, 0, score);
                            temp.Hole29 = getAreaHoleScore(from, 1, score);
                            temp.Hole30 = getAreaHoleScore(from, 2, score);
                            temp.Hole31 = getAreaHoleScore(from, 3, score);
                            temp.Hole32 = getAreaHoleScore(from, 4, score);
                            temp.Hole33 = getAreaHoleScore(from, 5, score);
                            temp.Hole34 = getAreaHoleScore(from, 6, score);
                            temp.Hole35 = getAreaHoleScore(from, 7, score);
                            temp.Hole36 = getAreaHoleScore(from, 8, score);
                            total += temp.Hole28+temp.Hole29+temp.Hole30+temp.Hole31+temp.Hole32+temp.Hole33+temp.Hole34+temp.Hole35+temp.Hole36;
                            break;
                    }
                    // Putts are addressed by field name: Putter(index*9+h) receives
                    // Putter(from*9+h). Example: from 1 and index 0 copy Putter10–Putter18 into
                    // Putter1–Putter9.
                    for(int h=1; h<=9; h++) temp.setInt("Putter"+(index*9+h), score.getInt("Putter"+(from*9+h)));
                }
                // index advances for every entry of fromAreas, matched or not, so it stays the
                // position within that list.
                index++;
            }
        }
        temp.Total = total;
        return temp;
    }

    /**
     * Reads one stroke value by block and hole. Block 0–3 and hole 0–8 give field
     * Hole(index*9+hole+1); for example block 2, hole 4 is Hole23. Any other block or hole returns
     * 0.
     */
    private int getAreaHoleScore(int index, int hole, UserCardScore score){
        switch (index){
            case 0:
                switch (hole){
                    case 0: return score.Hole1;
                    case 1: return score.Hole2;
                    case 2: return score.Hole3;
                    case 3: return score.Hole4;
                    case 4: return score.Hole5;
                    case 5: return score.Hole6;
                    case 6: return score.Hole7;
                    case 7: return score.Hole8;
                    case 8: return score.Hole9;
                    default: return 0;
                }
            case 1:
                switch (hole){
                    case 0: return score.Hole10;
                    case 1: return score.Hole11;
                    case 2: return score.Hole12;
                    case 3: return score.Hole13;
                    case 4: return score.Hole14;
                    case 5: return score.Hole15;
                    case 6: return score.Hole16;
                    case 7: return score.Hole17;
                    case 8: return score.Hole18;
                    default: return 0;
                }
            case 2:
                switch (hole){
                    case 0: return score.Hole19;
                    case 1: return score.Hole20;
                    case 2: return score.Hole21;
                    case 3: return score.Hole22;
                    case 4: return score.Hole23;
                    case 5: return score.Hole24;
                    case 6: return score.Hole25;
                    case 7: return score.Hole26;
                    case 8: return score.Hole27;
                    default: return 0;
                }
            case 3:
                switch (hole){
                    case 0: return score.Hole28;
                    case 1: return score.Hole29;
                    case 2: return score.Hole30;
                    case 3: return score.Hole31;
                    case 4: return score.Hole32;
                    case 5: return score.Hole33;
                    case 6: return score.Hole34;
                    case 7: return score.Hole35;
                    case 8: return score.Hole36;
                    default: return 0;
                }
        }
        return 0;
    }

    /**
     * Refreshes the header buttons from data for each flag that is set. Fields not yet chosen keep
     * their layout text and color. It ends with updateDoneButton, so every change to a flag should
     * be followed by a call here.
     */
    private void updateStatus(){
        if(setDate) {
            // Date and time are both read from data.PlayDate, a single string that holds both.
            String date = CommonUtilities.convertCalendarToDateString(CommonUtilities.convertStringToCalendar(data.PlayDate));
            btn_date.setText(date);
            btn_date.setTextColor(getResources().getColorStateList(R.color.color_selectoe_bg_scorecard_done_text));
        }
        if(setTime) {
            String time = CommonUtilities.convertCalendarToTimeString(CommonUtilities.convertStringToCalendar(data.PlayDate));
            btn_time.setText(time);
            btn_time.setTextColor(getResources().getColorStateList(R.color.color_selectoe_bg_scorecard_done_text));
        }
        if(setCourse) {
            btn_golfcourse.setText(data.GolfCourseName);
            // The course color changes only in create mode, the only mode in which the button is
            // enabled.
            if(action == ACTION_CREATE) btn_golfcourse.setTextColor(getResources().getColorStateList(R.color.color_selectoe_bg_scorecard_done_text));
        }
        if(setArea) {
            // Area names are joined with "/" in list order, for example "A/B".
            String text = "";
            for(com.galrifen.icaddie.item.Area area:data.Area){
                if(data.Area.indexOf(area) == 0){
                    text = area.Name;
                }else{
                    text += "/"+area.Name;
                }
            }
            btn_area.setText(text);
            btn_area.setTextColor(getResources().getColorStateList(R.color.color_selectoe_bg_scorecard_done_text));
        }
        updateDoneButton();
    }

    private void findViews(){
        btn_date = mView.findViewById(R.id.btn_date);
        btn_time = mView.findViewById(R.id.btn_time);
        btn_golfcourse = mView.findViewById(R.id.btn_golfcourse);
        btn_area = mView.findViewById(R.id.btn_area);
        listView = mView.findViewById(R.id.listView);
        layout_content = mView.findViewById(R.id.content);
        // Only a new card enables the course button, so the course of an existing card cannot be
        // changed.
        btn_golfcourse.setEnabled(action == ACTION_CREATE);
    }

    private void buildContent(){
        // Rebuilds all area grids and the scroll-sync list from scratch. The name list is
        // registered at position 0, because listviewArray is still empty when its listener is
        // made. Each ScorecardContent constructor adds its own list next, so grid i ends up at
        // position i+1.
        layout_content.removeAllViews();
        listviewArray = new ArrayList<>();
        contentArray = new ArrayList<>();
        listView.setOnScrollListener(new TogetherScrollListener(listviewArray.size()));
        listviewArray.add(listView);
        // With fewer than two areas, two placeholder grids showing dashes are built.
        if(data.Area.size() < 2) {
            LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            for(int i=0; i<2; i++){
                View view = inflater.inflate(R.layout.tmp_scorecard_edit_content, null);
                ScorecardContent content = new ScorecardContent(view, i);
                content.buildContent(null);
                contentArray.add(content);
                layout_content.addView(view);
            }
        }else{
            LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            // One grid per area, headed with that area's hole names and par values.
            for(int i=0; i<data.Area.size(); i++){
                View view = inflater.inflate(R.layout.tmp_scorecard_edit_content, null);
                ScorecardContent content = new ScorecardContent(view, i);
                content.buildContent(data.Area.get(i));
                contentArray.add(content);
                layout_content.addView(view);
            }
        }
    }

    /**
     * Saves on an AsyncTask. onPreExecute and onPostExecute run on the UI thread and
     * doInBackground on a worker thread, in that order.
     */
    private void doSave(){
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                DBHelper.newInstance(getContext());
                // Done is disabled while saving so it cannot start a second save. Blank padding
                // rows are removed here so they are not written with the card.
                toobarView.findViewById(R.id.action_done).setEnabled(false);
                showLoadingView();
                removeAllEmptyPlayer();
                listAdapter.notifyDataSetChanged();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // The four area slots are reset first, so a card with fewer areas leaves the
                    // remaining slots at 0 and "". Area i goes to slot i+1, and areas past the
                    // fourth are not stored.
                    data.Area1 = 0;
                    data.Area2 = 0;
                    data.Area3 = 0;
                    data.Area4 = 0;
                    data.AreaName1 = "";
                    data.AreaName2 = "";
                    data.AreaName3 = "";
                    data.AreaName4 = "";
                    for(int i=0; i<data.Area.size(); i++){
                        com.galrifen.icaddie.item.Area area = data.Area.get(i);
                        switch (i){
                            case 0:
                                data.Area1 = area.AreaId;
                                data.AreaName1 = area.Name;
                                break;
                            case 1:
                                data.Area2 = area.AreaId;
                                data.AreaName2 = area.Name;
                                break;
                            case 2:
                                data.Area3 = area.AreaId;
                                data.AreaName3 = area.Name;
                                break;
                            case 3:
                                data.Area4 = area.AreaId;
                                data.AreaName4 = area.Name;
                                break;
                        }
                    }
                    // The card's total is taken from the first row marked IsUser. Without such a
                    // row the previous total stays.
                    for(UserCardScore score:data.Score){
                        if(score.IsUser) {
                            data.Total = score.Total;
                            break;
                        }
                    }
                    // IsSync false marks the card as changed locally. The card is saved as a
                    // one-item list through the list-based DBHelper call.
                    data.IsSync = false;
                    ArrayList<UserCard> cards = new ArrayList<>();
                    cards.add(data);
                    DBHelper.updateUserCardList(cards);
                    return true;
                }catch (Exception error){
                    // Any failure becomes the generic service error text and a false result, which
                    // onPostExecute shows.
                    errorMessage = getString(R.string.error_service);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Done is enabled again whatever the result.
                toobarView.findViewById(R.id.action_done).setEnabled(true);
                hideLoadingView();
                if(result){
                    // On success the rows are sorted by UserCardScore's own ordering. The exit
                    // flag is set so the back request leaves the screen, and ACTION_SYNC_COMPLETE
                    // is broadcast.
                    Collections.sort(data.Score);
                    isExitConfirm = true;
                    if(mListener != null) mListener.onBackPressed();
                    activity.sendBroadcast(new Intent("com.swing.icaddie.ACTION_SYNC_COMPLETE"));
                }else{
                    // On failure the padding rows removed in onPreExecute are added back so
                    // editing can continue. The error is shown once and then cleared.
                    checkPlayerCount();
                    listAdapter.notifyDataSetChanged();
                    if(errorMessage != null){
                        showToast(errorMessage);
                        errorMessage = null;
                    }
                }
            }
        }.execute(null, null, null);
    }

    /**
     * One nine-hole grid: a header of hole names and par values, plus a score list whose rows
     * follow data.Score for the area at index. It must be created while buildContent's
     * listviewArray exists, because its constructor registers the list there.
     */
    private class ScorecardContent{
        TextView hole1, hole2, hole3, hole4, hole5, hole6, hole7, hole8, hole9;
        TextView par1, par2, par3, par4, par5, par6, par7, par8, par9;
        ListView listView;
        PlayerScoreListViewAdapter adapter;
        int index;

        private ScorecardContent(View view, int areaIndex){
            this.index = areaIndex;
            hole1 = view.findViewById(R.id.txt_sc_hole1);
            hole2 = view.findViewById(R.id.txt_sc_hole2);
            hole3 = view.findViewById(R.id.txt_sc_hole3);
            hole4 = view.findViewById(R.id.txt_sc_hole4);
            hole5 = view.findViewById(R.id.txt_sc_hole5);
            hole6 = view.findViewById(R.id.txt_sc_hole6);
            hole7 = view.findViewById(R.id.txt_sc_hole7);
            hole8 = view.findViewById(R.id.txt_sc_hole8);
            hole9 = view.findViewById(R.id.txt_sc_hole9);
            par1 = view.findViewById(R.id.txt_sc_par1);
            par2 = view.findViewById(R.id.txt_sc_par2);
            par3 = view.findViewById(R.id.txt_sc_par3);
            par4 = view.findViewById(R.id.txt_sc_par4);
            par5 = view.findViewById(R.id.txt_sc_par5);
            par6 = view.findViewById(R.id.txt_sc_par6);
            par7 = view.findViewById(R.id.txt_sc_par7);
            par8 = view.findViewById(R.id.txt_sc_par8);
            par9 = view.findViewById(R.id.txt_sc_par9);
            listView = view.findViewById(R.id.listView);
            buildListView(areaIndex);
        }

        private void buildContent(com.galrifen.icaddie.item.Area area){
            if(area == null){
                setEmpty();
            }else{
                setAreaContext(area);
            }
        }

        /**
         * Fills one column per hole and returns the sum of the par values.
         */
        private int setAreaContext(com.galrifen.icaddie.item.Area area){
            int total = 0;
            for(int i=0; i<area.Hole.size(); i++){
                total += setAreaColumn(i, area.Hole.get(i));
            }
            return total;
        }

        /**
         * Only the first nine holes have columns. A higher index writes nothing, but its par is
         * still returned.
         */
        private int setAreaColumn(int index, Hole hole){
            switch (index){
                case 0:
                    hole1.setText(String.valueOf(hole.HoleName));
                    par1.setText(String.valueOf(hole.PAR));
                    break;
                case 1:
                    hole2.setText(String.valueOf(hole.HoleName));
                    par2.setText(String.valueOf(hole.PAR));
                    break;
                case 2:
                    hole3.setText(String.valueOf(hole.HoleName));
                    par3.setText(String.valueOf(hole.PAR));
                    break;
                case 3:
                    hole4.setText(String.valueOf(hole.HoleName));
                    par4.setText(String.valueOf(hole.PAR));
                    break;
                case 4:
                    hole5.setText(String.valueOf(hole.HoleName));
                    par5.setText(String.valueOf(hole.PAR));
                    break;
                case 5:
                    hole6.setText(String.valueOf(hole.HoleName));
                    par6.setText(String.valueOf(hole.PAR));
                    break;
                case 6:
                    hole7.setText(String.valueOf(hole.HoleName));
                    par7.setText(String.valueOf(hole.PAR));
                    break;
                case 7:
                    hole8.setText(String.valueOf(hole.HoleName));
                    par8.setText(String.valueOf(hole.PAR));
                    break;
                case 8:
                    hole9.setText(String.valueOf(hole.HoleName));
                    par9.setText(String.valueOf(hole.PAR));
                    break;
            }
            return hole.PAR;
        }

        /**
         * Placeholder for a grid with no area: a dash in every hole and par cell.
         */
        private void setEmpty(){
            hole1.setText("-");
            hole2.setText("-");
            hole3.setText("-");
            hole4.setText("-");
            hole5.setText("-");
            hole6.setText("-");
            hole7.setText("-");
            hole8.setText("-");
            hole9.setText("-");
            par1.setText("-");
            par2.setText("-");
            par3.setText("-");
            par4.setText("-");
            par5.setText("-");
            par6.setText("-");
            par7.setText("-");
            par8.setText("-");
            par9.setText("-");
        }

        private void buildListView(int areaIndex) {
            adapter = new PlayerScoreListViewAdapter(areaIndex);
            listView.setAdapter(adapter);
            // The listener's index is the size before adding, which is the position this list
            // takes in listviewArray.
            listView.setOnScrollListener(new TogetherScrollListener(listviewArray.size()));
            listviewArray.add(listView);
        }

        private void notifyDataSetChanged(){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the name list and all score lists on the same row. The list the user drags sets
     * scrollingIndex, and only its onScroll moves the others. The others' own scroll events are
     * ignored because their index differs, so the moves do not echo back.
     */
    private class TogetherScrollListener implements AbsListView.OnScrollListener {
        int index;

        private TogetherScrollListener(int index){
            this.index = index;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only a touch drag changes the leader. A fling that follows keeps the same leader,
            // because its state is not a touch scroll.
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                scrollingIndex = index;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (visibleItemCount == 0) return;
            if (scrollingIndex == index){
                for (ListView other : listviewArray) {
                    if (view.getChildAt(0) == null) continue;
                    // Each other list is moved to the leader's first visible item with the same
                    // pixel offset of the top child, so the rows line up across lists.
                    if (index != listviewArray.indexOf(other)) other.setSelectionFromTop(firstVisibleItem, view.getChildAt(0).getTop() + 0);
                }
            }
        }
    }

    /**
     * Listens for card updates while the fragment is resumed. An update with the same LocalId as
     * data copies its Id into data, so a later save carries it.
     */
    private class SyncBroadcaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.swing.icaddie.ACTION_USERCARD_UPDATE".equals(intent.getAction())){
                UserCard temp = intent.getExtras().getParcelable("DATA");
                if(temp != null){
                    if(temp.LocalId == data.LocalId){
                        data.Id = temp.Id;
                    }
                }
            }
        }
    };

    /**
     * Adapter for the player-name list. Its rows are data.Score, read again at each call.
     */
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.Score.size();
        }

        @Override
        public Object getItem(int i) {
            return data.Score.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if(contentArray != null){
                for(ScorecardContent temp:contentArray){
                    temp.notifyDataSetChanged();
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.cell_playername_edit, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            UserCardScore score = data.Score.get(position);
            // The insert row uses the empty-text color at 18sp, and player rows use green at 14sp.
            // Both branches set color and size because recycled views keep their last style.
            if(score.IsAdd) {
                holder.txt_name.setTextColor(ContextCompat.getColor(getContext(), R.color.color_empty_text));
                holder.txt_name.setTextSize(18F);
            }else{
                holder.txt_name.setTextColor(ContextCompat.getColor(getContext(), R.color.color_scorecard_light_green));
                holder.txt_name.setTextSize(14F);
            }
            holder.txt_name.setText(score.PlayerName);

            return convertView;
        }

        private class ViewHolder{

            private ViewHolder(View view){
                txt_name = view.findViewById(R.id.txt_name);
            }


            TextView txt_name;
        }
    }

    /**
     * Adapter for one area's score list, with a row for each entry of data.Score. area_index picks
     * which nine-hole block of each row it shows.
     */
    private class PlayerScoreListViewAdapter extends BaseAdapter{

        int area_index;
        public PlayerScoreListViewAdapter(int areaIndex){
            this.area_index = areaIndex;
        }

        @Override
        public int getCount() {
            return data.Score.size();
        }

        @Override
        public Object getItem(int i) {
            return data.Score.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.cell_playerscore_edit, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            holder.setContent(data.Score.get(position));

            return convertView;
        }

        private class ViewHolder{
            TextView txt_score1, txt_score2, txt_score3, txt_score4, txt_score5, txt_score6, txt_score7, txt_score8, txt_score9;

            private ViewHolder(View view){
                txt_score1 = (TextView) view.findViewById(R.id.txt_sc_score1);
                txt_score2 = (TextView) view.findViewById(R.id.txt_sc_score2);
                txt_score3 = (TextView) view.findViewById(R.id.txt_sc_score3);
                txt_score4 = (TextView) view.findViewById(R.id.txt_sc_score4);
                txt_score5 = (TextView) view.findViewById(R.id.txt_sc_score5);
                txt_score6 = (TextView) view.findViewById(R.id.txt_sc_score6);
                txt_score7 = (TextView) view.findViewById(R.id.txt_sc_score7);
                txt_score8 = (TextView) view.findViewById(R.id.txt_sc_score8);
                txt_score9 = (TextView) view.findViewById(R.id.txt_sc_score9);
            }

            public void setContent(UserCardScore score){
                // Scores are shown only for non-blank rows whose area exists. Par comes from the
                // area's holes 0–8, so each area needs at least nine holes here.
                if(!score.IsEmpty && area_index < data.Area.size()){
                    switch (area_index){
                        // Block area_index shows Hole(area_index*9+1) to Hole(area_index*9+9);
                        // case 1, for example, shows Hole10–Hole18.
                        case 0:
                            set(txt_score1, score.Hole1, data.Area.get(area_index).Hole.get(0).PAR);
                            set(txt_score2, score.Hole2, data.Area.get(area_index).Hole.get(1).PAR);
                            set(txt_score3, score.Hole3, data.Area.get(area_index).Hole.get(2).PAR);
                            set(txt_score4, score.Hole4, data.Area.get(area_index).Hole.get(3).PAR);
                            set(txt_score5, score.Hole5, data.Area.get(area_index).Hole.get(4).PAR);
                            set(txt_score6, score.Hole6, data.Area.get(area_index).Hole.get(5).PAR);
                            set(txt_score7, score.Hole7, data.Area.get(area_index).Hole.get(6).PAR);
                            set(txt_score8, score.Hole8, data.Area.get(area_index).Hole.get(7).PAR);
                            set(txt_score9, score.Hole9, data.Area.get(area_index).Hole.get(8).PAR);
                            break;
                        case 1:
                            set(txt_score1, score.Hole10, data.Area.get(area_index).Hole.get(0).PAR);
                            set(txt_score2, score.Hole11, data.Area.get(area_index).Hole.get(1).PAR);
                            set(txt_score3, score.Hole12, data.Area.get(area_index).Hole.get(2).PAR);
                            set(txt_score4, score.Hole13, data.Area.get(area_index).Hole.get(3).PAR);
                            set(txt_score5, score.Hole14, data.Area.get(area_index).Hole.get(4).PAR);
                            set(txt_score6, score.Hole15, data.Area.get(area_index).Hole.get(5).PAR);
                            set(txt_score7, score.Hole16, data.Area.get(area_index).Hole.get(6).PAR);
                            set(txt_score8, score.Hole17, data.Area.get(area_index).Hole.get(7).PAR);
                            set(txt_score9, score.Hole18, data.Area.get(area_index).Hole.get(8).PAR);
                            break;
                        case 2:
                            set(txt_score1, score.Hole19, data.Area.get(area_index).Hole.get(0).PAR);
                            set(txt_score2, score.Hole20, data.Area.get(area_index).Hole.get(1).PAR);
                            set(txt_score3, score.Hole21, data.Area.get(area_index).Hole.get(2).PAR);
                            set(txt_score4, score.Hole22, data.Area.get(area_index).Hole.get(3).PAR);
                            set(txt_score5, score.Hole23, data.Area.get(area_index).Hole.get(4).PAR);
                            set(txt_score6, score.Hole24, data.Area.get(area_index).Hole.get(5).PAR);
                            set(txt_score7, score.Hole25, data.Area.get(area_index).Hole.get(6).PAR);
                            set(txt_score8, score.Hole26, data.Area.get(area_index).Hole.get(7).PAR);
                            set(txt_score9, score.Hole27, data.Area.get(area_index).Hole.get(8).PAR);
                            break;
                        case 3:
                            set(txt_score1, score.Hole28, data.Area.get(area_index).Hole.get(0).PAR);
                            set(txt_score2, score.Hole29, data.Area.get(area_index).Hole.get(1).PAR);
                            set(txt_score3, score.Hole30, data.Area.get(area_index).Hole.get(2).PAR);
                            set(txt_score4, score.Hole31, data.Area.get(area_index).Hole.get(3).PAR);
                            set(txt_score5, score.Hole32, data.Area.get(area_index).Hole.get(4).PAR);
                            set(txt_score6, score.Hole33, data.Area.get(area_index).Hole.get(5).PAR);
                            set(txt_score7, score.Hole34, data.Area.get(area_index).Hole.get(6).PAR);
                            set(txt_score8, score.Hole35, data.Area.get(area_index).Hole.get(7).PAR);
                            set(txt_score9, score.Hole36, data.Area.get(area_index).Hole.get(8).PAR);
                            break;
                    }
                    // Each cell passes its hole number across the whole card, counted from 0.
                    // Example: area 1, column 4 gives 1*9+3 = 12, which is Hole13.
                    txt_score1.setOnClickListener(new ScoreClickListener(area_index * 9 + 0, score));
                    txt_score2.setOnClickListener(new ScoreClickListener(area_index * 9 + 1, score));
                    txt_score3.setOnClickListener(new ScoreClickListener(area_index * 9 + 2, score));
                    txt_score4.setOnClickListener(new ScoreClickListener(area_index * 9 + 3, score));
                    txt_score5.setOnClickListener(new ScoreClickListener(area_index * 9 + 4, score));
                    txt_score6.setOnClickListener(new ScoreClickListener(area_index * 9 + 5, score));
                    txt_score7.setOnClickListener(new ScoreClickListener(area_index * 9 + 6, score));
                    txt_score8.setOnClickListener(new ScoreClickListener(area_index * 9 + 7, score));
                    txt_score9.setOnClickListener(new ScoreClickListener(area_index * 9 + 8, score));
                }else{
                    // Blank rows get empty cells with no markers, since a recycled view may still
                    // show an earlier row.
                    setEmpty();
                }
            }

            private void set(TextView text, int score, int par){
                // A value of 0 means no strokes were entered, so the cell is blank with no marker.
                // Otherwise the marker follows strokes minus par.
                if(score == 0) {
                    text.setText(null);
                    text.setBackgroundResource(0);
                }else {
                    text.setText(String.valueOf(score));
                    setGolfImage(text, score - par);
                }
            }

            /**
             * Strokes minus par chooses the marker: 2 or more gets the double square, 1 the
             * square, -1 the circle, -2 or less the double circle, and 0 none. With par 4: 6 gives
             * the double square, 5 the square, 4 none, 3 the circle and 2 the double circle.
             */
            private void setGolfImage(View v, int result){
                if(result >= 2) {
                    v.setBackgroundResource(R.mipmap.icon_squarex2_big);
                }else if(result == 1) {
                    v.setBackgroundResource(R.mipmap.icon_squarex1_big);
                }else if(result == -1){
                    v.setBackgroundResource(R.mipmap.icon_circlex1_big);
                }else if(result <= -2){
                    v.setBackgroundResource(R.mipmap.icon_circlex2_big);
                }else{
                    v.setBackgroundResource(0);
                }
            }

            public void setEmpty(){
                txt_score1.setText(null);
                txt_score2.setText(null);
                txt_score3.setText(null);
                txt_score4.setText(null);
                txt_score5.setText(null);
                txt_score6.setText(null);
                txt_score7.setText(null);
                txt_score8.setText(null);
                txt_score9.setText(null);
                txt_score1.setBackgroundResource(0);
                txt_score2.setBackgroundResource(0);
                txt_score3.setBackgroundResource(0);
                txt_score4.setBackgroundResource(0);
                txt_score5.setBackgroundResource(0);
                txt_score6.setBackgroundResource(0);
                txt_score7.setBackgroundResource(0);
                txt_score8.setBackgroundResource(0);
                txt_score9.setBackgroundResource(0);
            }

            /**
             * Opens the input screen for one cell, passing the row, the whole card and the cell's
             * hole number. The field data here hides the fragment's card, so the card is reached
             * as ScoreCardEditFragment.this.data.
             */
            private class ScoreClickListener implements View.OnClickListener{
                int index;
                UserCardScore data;

                private ScoreClickListener(int index, UserCardScore data){
                    this.index = index;
                    this.data = data;
                }

                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("USER_CARD_SCORE", data);
                    bundle.putParcelable("USER_CARD", ScoreCardEditFragment.this.data);
                    bundle.putInt("INDEX", index);
                    ScoreCardInputFragment fragment = new ScoreCardInputFragment();
                    ((MainActivity)getActivity()).changeFragment(fragment, bundle);
                }
            }
        }
    }
}
