/*
 * Lets the user enter one player's golf scorecard hole by hole, on a horizontally scrolling strip
 * of hole panels with an on-screen number pad. The fragment arguments supply the score record and
 * the card layout. Each ScorecardInputContent wraps one panel and reads and writes its hole's
 * strokes and putts in that record, while the fragment keeps the running total. Keypad and delete
 * clicks act on the panel at currentIndex and then move that index, scrolling the strip. Scroll
 * events rescale the panels near the centre and snap to the nearest hole when scrolling stops. The
 * mode in queryType decides whether the keypad edits strokes or putts, and a broadcast receiver,
 * live only between onResume and onPause, copies a server id onto the card.
 */
package com.swing.icaddie.ScoreCard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.galrifen.icaddie.item.UserCard;
import com.galrifen.icaddie.item.UserCardScore;
import com.galrifen.icaddie.view.SCScrollView;
import com.pelvonia.ui.FilterButton_;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Owns the score record and card for its whole life. It builds its views in onCreateView and wires
 * listeners and panels in onActivityCreated, in that order, because the panels need the views and
 * the listeners read fields that buildContent fills.
 */
public class ScoreCardInputFragment extends BaseFragment{
    public static final String TAG = "ScoreCardListFragment";

    /**
     * Stays null when the host activity does not implement the interface, so every use is
     * null-checked.
     */
    OnFragmentInteractionMainListener mListener;

    View toobarView;

    TextView txt_player, txt_info;
    LinearLayout layout_content;

    /**
     * Nine keypad buttons whose labels read 1 to 9 or 10 to 18, depending on current_kb_type.
     */
    Button btn_kb1,btn_kb2,btn_kb3,btn_kb4,btn_kb5,btn_kb6,btn_kb7,btn_kb8,btn_kb9;
    FilterButton_ btn_Total, btn_Putter;
    ImageButton btn_kb_toggle,btn_kb_delete;
    Switch switch_button;

    // UserCard Info
    private UserCardScore data;
    /**
     * Holds the areas, each with its holes. Panel index i maps to area i/9 and hole i%9, so the
     * mapping assumes nine holes per area.
     */
    private UserCard card;

    // Keyboard Type
    private final static int KEYBOARD_1_9 = 0;
    private final static int KEYBOARD_10_18 = 1;
    /**
     * Starts on the 1 to 9 layout. The toggle button flips it, and KeyboardClickListener adds 9 to
     * the pressed value in the 10 to 18 layout.
     */
    private int current_kb_type = KEYBOARD_1_9;

    // index status
    private int currentIndex = 0;

    // animation
    SCScrollView scrollView;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    /**
     * One entry per hole, in scroll order. The invisible spacer views at both ends of the strip
     * are not in this list.
     */
    ArrayList<ScorecardInputContent> contentArray;
    /**
     * A third of the screen width, set in buildContent. Scroll offsets are divided by it to get a
     * fractional panel position.
     */
    private int contentWidth;

    // filter status
    private final static int QUERY_TYPE_FILTER_TOTAL = 0;
    private final static int QUERY_TYPE_FILTER_PUTTER = 1;
    /**
     * Defaults to 0, the total mode, because it is an int field that is not initialised. The
     * annotation has source retention only, so it has no effect at runtime.
     */
    private @QueryType int queryType;
    /**
     * Mirrors the putter switch, which findViews sets to checked, so both start as true.
     */
    private boolean displayPutter = true;

    /**
     * The selection state of the two filter buttons is cleared first, then exactly one matching
     * button is selected. For any other value, neither button stays selected.
     */
    private void setQueryType(@QueryType int type){
        queryType = type;

        btn_Total.setSelected(false);
        btn_Putter.setSelected(false);

        switch (queryType){
            case QUERY_TYPE_FILTER_TOTAL:
                btn_Total.setSelected(true);
                break;
            case QUERY_TYPE_FILTER_PUTTER:
                btn_Putter.setSelected(true);
                break;
        }

        // contentArray is null until buildContent runs, so a mode change made before that only
        // updates the buttons.
        if(contentArray!=null) {
            for (ScorecardInputContent content : contentArray) {
                content.updateQueryType();
            }
        }
    }

    /**
     * Wraps the views of one inflated hole panel and binds them to the hole at index. It keeps the
     * panel's last scale in prev_percent, so that each new animation starts where the last one
     * ended.
     */
    private class ScorecardInputContent{

        TextView hole,par,score, putter;
        ImageView status;

        View content;

        int index;

        private ScorecardInputContent(int index,View contentView) {
            this.index = index;
            hole = (TextView) contentView.findViewById(R.id.txt_hole);
            par = (TextView) contentView.findViewById(R.id.txt_par);
            score = (TextView) contentView.findViewById(R.id.txt_score);
            putter = (TextView) contentView.findViewById(R.id.txt_putter);
            status = (ImageView) contentView.findViewById(R.id.img_status);
            content = contentView.findViewById(R.id.content);
        }

        /**
         * The full flag picks the status frame. The panel at currentIndex gets the frame for a
         * fully centred panel, and every other panel gets the frame for 0.
         */
        private void setContent(boolean full){
            hole.setText("Hole "+card.Area.get(index/9).Hole.get(index%9).HoleName);
            par.setText("Par "+card.Area.get(index/9).Hole.get(index%9).PAR);

            setStatusImage(full?1.0f:0.0f);

            setScore();
            setPutter();
        }

        /**
         * Enlarges and brightens whichever value the current mode edits, at 56 against 28 in
         * TextView's default scaled units, and dims the other to half alpha. INVISIBLE rather than
         * GONE keeps the putts field's space, so the layout does not shift when the switch is
         * turned off.
         */
        public void updateQueryType(){
            putter.setVisibility(displayPutter?View.VISIBLE:View.INVISIBLE);

            switch (queryType){
                case QUERY_TYPE_FILTER_TOTAL:
                    score.setAlpha(1.0f);
                    putter.setAlpha(0.5f);
                    score.setTextSize(56);
                    putter.setTextSize(28);
                    break;
                case QUERY_TYPE_FILTER_PUTTER:
                    score.setAlpha(0.5f);
                    putter.setAlpha(1.0f);
                    score.setTextSize(28);
                    putter.setTextSize(56);
                    break;
            }
        }

        /**
         * The record keys are 1-based, so panel index 0 reads "Hole1" and index 17 reads "Hole18".
         */
        private int getScore(){
            int holeIndex = index+1;
            return data.getInt("Hole"+holeIndex);
        }

        private int getPutter(){
            int holeIndex = index+1;
            return data.getInt("Putter"+holeIndex);
        }

        private void setScore(){
            int sc = getScore();

            // A score of 0 or less means the hole has not been entered, so the field is left
            // blank. Putts, by contrast, always show their number, including 0.
            if(sc>0){
                score.setText(String.valueOf(sc));
            }else {
                score.setText(null);
            }
        }

        private void setPutter(){
            int pu = getPutter();
            putter.setText(String.valueOf(pu));
        }

        /**
         * Writes only the hole value and refreshes the text. The caller adjusts data.Total itself.
         */
        private void setScoreData(int value){
            int holeIndex = index+1;
            data.setInt("Hole"+holeIndex,value);
            setScore();
        }

        private void setPutterData(int value){
            int holeIndex = index+1;
            data.setInt("Putter"+holeIndex,value);
            setPutter();
        }

        /**
         * Clamps percent to the range 0 to 1, then picks one of ten frames from (int)(percent*10).
         * For example, 0.75 gives 7 and the frame numbered 03, while 1.0 gives 10 and falls to the
         * default frame 01. The first and last holes use separate frame sets from the middle
         * holes.
         */
        private void setStatusImage(float percent){

            if(percent>1.0f){
                percent = 1.0f;
            }

            if(percent<0.0f){
                percent = 0.0f;
            }

            if(index == 0){//left

                switch ((int)(percent*10)){
                    case 0 : status.setImageResource(R.mipmap.animation_right_10); break;
                    case 1 : status.setImageResource(R.mipmap.animation_right_09); break;
                    case 2 : status.setImageResource(R.mipmap.animation_right_08); break;
                    case 3 : status.setImageResource(R.mipmap.animation_right_07); break;
                    case 4 : status.setImageResource(R.mipmap.animation_right_06); break;
                    case 5 : status.setImageResource(R.mipmap.animation_right_05); break;
                    case 6 : status.setImageResource(R.mipmap.animation_right_04); break;
                    case 7 : status.setImageResource(R.mipmap.animation_right_03); break;
                    case 8 : status.setImageResource(R.mipmap.animation_right_02); break;
                    case 9 : status.setImageResource(R.mipmap.animation_right_01); break;
                    default: status.setImageResource(R.mipmap.animation_right_01); break;
                }

            }else if(index == card.Area.size()*9-1){//right

                switch ((int)(percent*10)){
                    case 0 : status.setImageResource(R.mipmap.animation_left_10); break;
                    case 1 : status.setImageResource(R.mipmap.animation_left_09); break;
                    case 2 : status.setImageResource(R.mipmap.animation_left_08); break;
                    case 3 : status.setImageResource(R.mipmap.animation_left_07); break;
                    case 4 : status.setImageResource(R.mipmap.animation_left_06); break;
                    case 5 : status.setImageResource(R.mipmap.animation_left_05); break;
                    case 6 : status.setImageResource(R.mipmap.animation_left_04); break;
                    case 7 : status.setImageResource(R.mipmap.animation_left_03); break;
                    case 8 : status.setImageResource(R.mipmap.animation_left_02); break;
                    case 9 : status.setImageResource(R.mipmap.animation_left_01); break;
                    default: status.setImageResource(R.mipmap.animation_left_01); break;
                }
            }else{//center

                switch ((int)(percent*10)){
                    case 0 : status.setImageResource(R.mipmap.animation_10); break;
                    case 1 : status.setImageResource(R.mipmap.animation_09); break;
                    case 2 : status.setImageResource(R.mipmap.animation_08); break;
                    case 3 : status.setImageResource(R.mipmap.animation_07); break;
                    case 4 : status.setImageResource(R.mipmap.animation_06); break;
                    case 5 : status.setImageResource(R.mipmap.animation_05); break;
                    case 6 : status.setImageResource(R.mipmap.animation_04); break;
                    case 7 : status.setImageResource(R.mipmap.animation_03); break;
                    case 8 : status.setImageResource(R.mipmap.animation_02); break;
                    case 9 : status.setImageResource(R.mipmap.animation_01); break;
                    default: status.setImageResource(R.mipmap.animation_01); break;
                }
            }
        }

        /**
         * Starts at 1.0, because a panel is laid out at full size before any animation has run.
         */
        float prev_percent = 1.0f;

        /**
         * Called on every scroll step with a closeness value, where 1 means centred. The status
         * frame uses the raw value, but the panel scale is the value times 1.5, clamped between
         * 0.6 and 1. For example, 0.5 scales to 0.75, 0.2 rises to the 0.6 floor, and 0.8 caps at
         * 1.
         */
        private void scaleOut(float percent){

            setStatusImage(percent);

            percent = (float)(percent*1.5);

            if(percent>1){
                percent = 1;
            }

            if(percent<0.6f){
                percent = 0.6f;
            }

            AnimationSet as = new AnimationSet(true);
            // The pivot is at the horizontal centre and the top edge, so panels shrink toward the
            // top centre. setFillAfter keeps the final scale once the animation ends.
            ScaleAnimation s = new ScaleAnimation(prev_percent,percent,prev_percent,percent, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.f);
            s.setFillAfter(true);
            as.addAnimation(s);
            content.startAnimation(s);

            // Refreshes the header on every scroll step, so the area name follows currentIndex.
            updateInfo();

            prev_percent = percent;
        }

        /**
         * Animates from the last scale back to full size and records 1.0, so the next scaleOut
         * starts from full size.
         */
        private void scaleIn(){
            AnimationSet as = new AnimationSet(true);
            ScaleAnimation s = new ScaleAnimation(prev_percent,1.0f,prev_percent,1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.f);
            s.setFillAfter(true);
            as.addAnimation(s);
            content.startAnimation(s);

            prev_percent = 1.0f;
        }
    }

    public ScoreCardInputFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast runs only after the instanceof check succeeds. A host that does not implement
        // the interface simply leaves mListener null.
        try {
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(TAG, context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh receiver and filter are made on each resume and dropped on pause, so updates are
        // received only while the fragment is resumed.
        receiver = new SyncBroadcastReceiver();
        filter = new IntentFilter("com.swing.icaddie.ACTION_USERCARD_UPDATE");
        if (getActivity() != null)
            getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() != null)
            getActivity().unregisterReceiver(receiver);
        receiver = null;
        filter = null;
    }


    SyncBroadcastReceiver receiver;
    IntentFilter filter;

    private class SyncBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an update for the same local card is applied: it copies the id from the
            // broadcast card onto the card being edited.
            if ("com.swing.icaddie.ACTION_USERCARD_UPDATE".equals(intent.getAction())) {
                UserCard data = intent.getExtras().getParcelable("DATA");
                if (data != null && data.LocalId == card.LocalId) {
                    card.Id = data.Id;
                }
            }
        }
    }

    /**
     * The argument keys USER_CARD_SCORE, USER_CARD and INDEX must be present, because the view
     * code dereferences data and card without further checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            data = getArguments().getParcelable("USER_CARD_SCORE");
            card = getArguments().getParcelable("USER_CARD");
            currentIndex = getArguments().getInt("INDEX");
        }
        // onAttach runs before onCreate, so the listener is already known here. The drawer stays
        // disabled until onDetach re-enables it.
        if(mListener!=null) mListener.enableDrawer(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_score_card_input, container, false);
        findViews();
        return mView;
    }

    /**
     * The order matters. The header and keypad need the views from onCreateView, the listeners are
     * attached before the panels exist, and buildContent then sets contentWidth and contentArray,
     * which those listeners read.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateInfo();
        updateKeyBoardStatus();
        addListener();
        buildToolBar();
        buildContent();
    }

    @Override
    public void onDestroyView() {
        // The view is already out of the window here, so the listener is removed from the
        // window's observer, which it joined when the view was attached.
        if (getActivity() != null && scrollChangedListener != null) {
            ViewTreeObserver observer = getActivity().getWindow().getDecorView().getViewTreeObserver();
            if (observer.isAlive()) observer.removeOnScrollChangedListener(scrollChangedListener);
            // Clearing the field means a second onDestroyView does not try to remove the listener
            // again.
            scrollChangedListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Re-enables the drawer that onCreate disabled, before the listener reference is dropped.
        if(mListener!=null) mListener.enableDrawer(true);
        mListener = null;
    }

    private void findViews(){
        txt_player = (TextView) mView.findViewById(R.id.txt_player);
        txt_info = (TextView) mView.findViewById(R.id.txt_info);

        btn_kb1 = (Button)mView.findViewById(R.id.btn_kb_1);
        btn_kb2 = (Button)mView.findViewById(R.id.btn_kb_2);
        btn_kb3 = (Button)mView.findViewById(R.id.btn_kb_3);
        btn_kb4 = (Button)mView.findViewById(R.id.btn_kb_4);
        btn_kb5 = (Button)mView.findViewById(R.id.btn_kb_5);
        btn_kb6 = (Button)mView.findViewById(R.id.btn_kb_6);
        btn_kb7 = (Button)mView.findViewById(R.id.btn_kb_7);
        btn_kb8 = (Button)mView.findViewById(R.id.btn_kb_8);
        btn_kb9 = (Button)mView.findViewById(R.id.btn_kb_9);

        btn_Total = (FilterButton_) mView.findViewById(R.id.btn_Total);
        btn_Putter = (FilterButton_) mView.findViewById(R.id.btn_Putter);

        btn_kb_toggle = (ImageButton)mView.findViewById(R.id.btn_kb_toggle);
        btn_kb_delete = (ImageButton)mView.findViewById(R.id.btn_kb_delete);

        layout_content = (LinearLayout) mView.findViewById(R.id.content);

        scrollView = (SCScrollView) mView.findViewById(R.id.scrollView);
        // The strip scrolls under program control through snapping and smoothScrollTo, so no
        // scroll bar is shown.
        scrollView.setHorizontalScrollBarEnabled(false);

        switch_button = (Switch) mView.findViewById(R.id.switchPutter);

        btn_Total.setText(getString(R.string.action_filter_total));
        btn_Putter.setText(getString(R.string.action_filter_putter));

        btn_Total.setImageType(0);
        btn_Putter.setImageType(0);

        // Set before addListener attaches the change listener, so this initial state fires no
        // callback and matches displayPutter's default.
        switch_button.setChecked(true);
    }

    private void buildToolBar(){
        // Inflated without a parent and handed to the host, which places it in its own toolbar.
        // Only a back action is wired, and the done action is hidden.
        toobarView = getLayoutInflater().inflate(R.layout.tool_scorecard_edit, null);

        if (mListener != null) {
            mListener.buildToolBar(toobarView,getString(R.string.actionbar_title_scorecard_input));
        }

        toobarView.findViewById(R.id.action_done).setVisibility(View.INVISIBLE);

        addToolBarAction();
    }

    private void addToolBarAction(){
        toobarView.findViewById(R.id.action_back).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onBackPressed();
            }
        });
    }

    /**
     * Shows the player name with the running total and the stroke unit. It also shows the course
     * name with the name of the area that holds currentIndex; for example, index 10 shows area 1.
     */
    private void updateInfo(){

        if(data!=null) {
            txt_player.setText(data.PlayerName + " (" + data.Total + "桿)");
            txt_info.setText(card.GolfCourseName + " " + card.Area.get(currentIndex / 9).Name);
        }

    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface QueryType{}

    /**
     * The toggle icon always shows the other range, which the next toggle press will switch to.
     */
    private void updateKeyBoardStatus(){

        if(current_kb_type == KEYBOARD_1_9) {
            btn_kb1.setText(String.valueOf(1));
            btn_kb2.setText(String.valueOf(2));
            btn_kb3.setText(String.valueOf(3));
            btn_kb4.setText(String.valueOf(4));
            btn_kb5.setText(String.valueOf(5));
            btn_kb6.setText(String.valueOf(6));
            btn_kb7.setText(String.valueOf(7));
            btn_kb8.setText(String.valueOf(8));
            btn_kb9.setText(String.valueOf(9));
            btn_kb_toggle.setImageResource(R.drawable.selector_btn_kb_toggle_10_18);
        }else{
            btn_kb1.setText(String.valueOf(10));
            btn_kb2.setText(String.valueOf(11));
            btn_kb3.setText(String.valueOf(12));
            btn_kb4.setText(String.valueOf(13));
            btn_kb5.setText(String.valueOf(14));
            btn_kb6.setText(String.valueOf(15));
            btn_kb7.setText(String.valueOf(16));
            btn_kb8.setText(String.valueOf(17));
            btn_kb9.setText(String.valueOf(18));
            btn_kb_toggle.setImageResource(R.drawable.selector_btn_kb_toggle_1_9);
        }
    }

    private void addListener(){

        // A click on the mode that is already active is ignored, so the panels are not restyled
        // for no change.
        btn_Total.setOnClickListener(view -> {
            if(queryType == QUERY_TYPE_FILTER_TOTAL) return;
            setQueryType(QUERY_TYPE_FILTER_TOTAL);
        });

        btn_Putter.setOnClickListener(view -> {
            if(queryType == QUERY_TYPE_FILTER_PUTTER) return;
            setQueryType(QUERY_TYPE_FILTER_PUTTER);
        });

        btn_kb_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(current_kb_type==KEYBOARD_1_9){
                    current_kb_type = KEYBOARD_10_18;
                }else if(current_kb_type==KEYBOARD_10_18){
                    current_kb_type = KEYBOARD_1_9;
                }

                updateKeyBoardStatus();
            }
        });

        // Turning putts off dims and disables the Putter button, hides the putts on every panel,
        // and forces the total mode, so the keypad can no longer edit putts.
        switch_button.setOnCheckedChangeListener((buttonView,isChecked)->{
            btn_Putter.setAlpha(isChecked?1.0f:0.3f);
            btn_Putter.setEnabled(isChecked);
            displayPutter = isChecked;
            setQueryType(QUERY_TYPE_FILTER_TOTAL);
        });

        // scroll
        scrollChangedListener = ()->{
            updateAnimImages(scrollView.getScrollX()*1.0f/contentWidth);
        };
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);

        // Snaps to the nearest hole and makes it current. For example, scrollX 500 with width 360
        // gives 1.39, which rounds to 1, and the strip scrolls to 360.
        scrollView.setOnScrollStoppedListener(()->{
            currentIndex = Math.round(scrollView.getScrollX()*1.0f/contentWidth);
            scrollView.smoothScrollTo(currentIndex*contentWidth,scrollView.getScrollY());
        });

        // Starts the stop detection when the finger lifts. Returning false leaves the touch to the
        // scroll view, so normal scrolling still works.
        scrollView.setOnTouchListener((v,event)->{
            if(event.getAction() == MotionEvent.ACTION_UP){
                scrollView.startScrollerTask();
            }
            return false;
        });



        btn_kb1.setOnClickListener(new KeyboardClickListener(1));
        btn_kb2.setOnClickListener(new KeyboardClickListener(2));
        btn_kb3.setOnClickListener(new KeyboardClickListener(3));
        btn_kb4.setOnClickListener(new KeyboardClickListener(4));
        btn_kb5.setOnClickListener(new KeyboardClickListener(5));
        btn_kb6.setOnClickListener(new KeyboardClickListener(6));
        btn_kb7.setOnClickListener(new KeyboardClickListener(7));
        btn_kb8.setOnClickListener(new KeyboardClickListener(8));
        btn_kb9.setOnClickListener(new KeyboardClickListener(9));

        btn_kb_delete.setOnClickListener(view->{
            // In the total mode, the first delete clears the hole's strokes and takes them off the
            // total. A delete on an already empty hole moves back one hole instead, switching to
            // the putts mode if putts are shown, so the next delete clears that hole's putts.
            if(queryType == QUERY_TYPE_FILTER_TOTAL){
                ScorecardInputContent scContent = contentArray.get(currentIndex);

                int score = scContent.getScore();
                if(score>0){
                    data.Total = data.Total - score;
                    scContent.setScoreData(0);
                }else{
                    if(currentIndex>0){
                        if(displayPutter) {
                            setQueryType(QUERY_TYPE_FILTER_PUTTER);
                        }
                        currentIndex--;
                        scrollView.smoothScrollTo(currentIndex*contentWidth,scrollView.getScrollY());
                    }
                }
            }else {
                ScorecardInputContent pContent = contentArray.get(currentIndex);
                int putter = pContent.getPutter();
                if(putter>0){
                    pContent.setPutterData(0);
                }
                setQueryType(QUERY_TYPE_FILTER_TOTAL);
            }
        });
    }

    /**
     * Rebuilds the strip from scratch. It places an invisible spacer panel, one panel per hole,
     * then another spacer, each a third of the screen wide. With the spacers, scrolling to
     * index*contentWidth centres hole index. For example, on a 1080 pixel screen, hole 4 occupies
     * 1800 to 2160, and scrollX 1440 shows 1440 to 2520, whose middle third is exactly that panel.
     */
    private void buildContent(){
        layout_content.removeAllViews();

        contentArray = new ArrayList<>();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        contentWidth = metrics.widthPixels / 3;

        // first
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View firstView = layoutInflater.inflate(R.layout.tmp_scorecard_input_content, null);
        firstView.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        firstView.setVisibility(View.INVISIBLE);
        layout_content.addView(firstView);

        //content
        for(int area=0;area<card.Area.size();area++){
            for(int hole=0;hole<card.Area.get(area).Hole.size();hole++){
                View contentView = layoutInflater.inflate(R.layout.tmp_scorecard_input_content, null);
                contentView.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.MATCH_PARENT));

                // Assumes nine holes per area, matching the index/9 and index%9 lookups in
                // ScorecardInputContent.
                int index = area*9+hole;

                ScorecardInputContent content = new ScorecardInputContent(index,contentView);
                content.setContent(currentIndex==(index));

                if(currentIndex != (index)) {
                    // Panels away from the current hole start shrunk to the 0.6 floor, with the
                    // empty status frame.
                    content.scaleOut(0.0f);
                }

                contentArray.add(content);

                layout_content.addView(contentView);
            }
        }

        // Applies the starting mode to the panels, which now exist in contentArray.
        setQueryType(QUERY_TYPE_FILTER_TOTAL);

        // last
        View lastView = layoutInflater.inflate(R.layout.tmp_scorecard_input_content, null);
        lastView.setVisibility(View.INVISIBLE);
        lastView.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        layout_content.addView(lastView);

        // Posted so that it runs after layout, when the strip has its full width and the scroll
        // target can be reached.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(currentIndex*contentWidth,scrollView.getScrollY());
            }
        });
    }

    /**
     * Rescales only the nearest panel and its two neighbours, each by one minus its distance from
     * the scroll position. For example, at position 1.5 the centre is 2 (rounded), and both panel
     * 2 and panel 1 get 0.5, while panel 3 gets -0.5, which scaleOut clamps to the smallest size.
     */
    private void updateAnimImages(float position){

        int center = Math.round(position);
        int left = center-1;
        int right = center+1;

        float perc = Math.abs(center*1.0f-position);
        contentArray.get(center).scaleOut(1.0f-perc);

        if(left>=0){
            float lPerc = Math.abs(left*1.0f-position);
            contentArray.get(left).scaleOut(1.0f-lPerc);
        }

        if(right<=contentArray.size()-1){
            float rPerc = Math.abs(right*1.0f-position);
            contentArray.get(right).scaleOut(1.0f-rPerc);
        }
    }

    /**
     * Each of the nine keypad buttons gets its own instance, holding that button's value in the 1
     * to 9 layout.
     */
    private class KeyboardClickListener implements View.OnClickListener{

        int value;

        private KeyboardClickListener(int value){
            this.value = value;
        }

        @Override
        public void onClick(View view) {

            if(queryType==QUERY_TYPE_FILTER_TOTAL) {

                ScorecardInputContent scContent = contentArray.get(currentIndex);

                int score = scContent.getScore();
                // Shifts the value by 9 in the 10 to 18 layout; for example, the third button
                // enters 12.
                int clickValue = (current_kb_type==KEYBOARD_1_9?this.value:this.value+9);

                // Updates the total by the difference. For example, a total of 40 with an old
                // score of 5 and a new score of 4 gives 39, and an empty hole adds the full value.
                data.Total = data.Total - score + clickValue;
                scContent.setScoreData(clickValue);

                // Putts must stay below the score, so existing putts equal to or above the new
                // score are reset to 0.
                if(scContent.getPutter()>=clickValue){
                    scContent.setPutterData(0);
                }

                // A score of 1 leaves no valid putt count above 0, and hidden putts cannot be
                // entered. In either case the strip moves straight to the next hole; otherwise the
                // same hole switches to putt entry.
                if(clickValue==1||!displayPutter){
                    // switch content
                    if (currentIndex < contentArray.size() - 1) {
                        currentIndex++;
                        scrollView.smoothScrollTo(currentIndex * contentWidth,
                                scrollView.getScrollY());
                    }
                }else{
                    setQueryType(QUERY_TYPE_FILTER_PUTTER);
                }

            }else{

                ScorecardInputContent pContent = contentArray.get(currentIndex);

                int score = pContent.getScore();

                int clickValue = (current_kb_type==KEYBOARD_1_9?this.value:this.value+9);

                // Accepts putts only below the score. For example, with a score of 4, a 2 is kept,
                // but a 4 is stored as 0 and a long toast is shown. Without an entered score (0),
                // every value is rejected.
                if(clickValue<score) {
                    pContent.setPutterData(clickValue);
                }else{
                    pContent.setPutterData(0);
                    if(mListener!=null){
                        mListener.showToast("推桿數不能大於總桿",Toast.LENGTH_LONG);
                    }
                }

                // switch content
                setQueryType(QUERY_TYPE_FILTER_TOTAL);

                if (currentIndex < contentArray.size() - 1) {
                    currentIndex++;
                    scrollView.smoothScrollTo(currentIndex * contentWidth,
                            scrollView.getScrollY());
                }

            }

            // Refreshes the header so the running total reflects the change.
            updateInfo();
        }
    }
}
