/*
 * Shows a saved score card full screen, one page per course area, with the hole data of that area
 * above a list of player scores, and a separate list of player names beside the pages. onCreate
 * loads the card's score rows from the local database, pads them to at least four rows, then
 * builds the name list and the pager in that order. Every player list is registered in
 * listviewArray, and TogetherScrollListener uses that array to scroll the lists together. A tap on
 * the content shows a shadow overlay with the page number, date, course, area name, the user's
 * total and the paging buttons; a tap on the overlay hides it again.
 */
package com.swing.icaddie.ScoreCard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrifen.icaddie.item.Area;
import com.galrifen.icaddie.item.Hole;
import com.galrifen.icaddie.item.UserCard;
import com.galrifen.icaddie.item.UserCardScore;
import com.galrifen.libs.DBHelper;
import com.swing.icaddie.Base.BaseActivity;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.Map;

public class ScoreCardFullActivity extends BaseActivity{

    /**
     * Card received through the intent, with its Score list replaced from the database in
     * onCreate. Both list adapters and the pager adapter read from this one object, so its Area
     * and Score lists must not change while the views are shown.
     */
    private UserCard data;

    private ViewPager viewpager;
    private ScoreCardContentPagerAdapter adapter;

    private FrameLayout layoutShadow;
    private TextView txt_page;
    private TextView txt_date;
    private TextView txt_golfcourse;
    private TextView txt_area;
    private TextView txt_score;
    private ImageButton btn_left;
    private ImageButton btn_right;

    private ListView listView;
    private ListViewAdapter listAdapter;
    /**
     * Every ListView that is kept scrolled together. It holds the name list and the list of each
     * page the ViewPager currently has, and it shrinks when destroyItem drops a page.
     */
    private ArrayList<ListView> listviewArray;

    /**
     * Sync index of the list the user last began to drag. It starts at 0, which is the name list's
     * index, so only the name list can drive the others until a page list is touched.
     */
    private int scrollingIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag is set before setContentView so that the layout is laid out without the
        // status bar from the first pass.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_score_card_full);

        // This needs an extras bundle holding a "UserCard" parcelable; if the intent has no
        // extras, getExtras returns null and this line throws.
        UserCard cardForView = getIntent().getExtras().getParcelable("UserCard");
        this.data = cardForView;
        // The score rows are loaded by the card's LocalId and replace whatever Score list came
        // with the parcel.
        data.Score = DBHelper.getScoreCardContent(data.LocalId, 1, this);
        // Pads the list with new UserCardScore(true) rows until it has at least four. For example,
        // 2 loaded rows get 2 added and 5 loaded rows are left as they are; both adapters size
        // themselves from this list, so each player list shows at least four rows.
        while(data.Score.size() < 4){
            data.Score.add(new UserCardScore(true));
        }

        // Must exist before buildListView and buildPager. The name list takes its scroll-sync
        // index from the current size of this array.
        listviewArray = new ArrayList<ListView>();

        // findViews must run first because every later step uses the view fields it sets.
        // buildPager comes after buildListView so the name list takes sync index 0 before any page
        // list is registered.
        findViews();
        addListener();
        buildListView();
        buildPager();
        // This fills the overlay for page 0, since the pager's selection listener only fires on
        // later page changes.
        updateShadowInfo();
    }

    private void findViews(){
        viewpager = (ViewPager) findViewById(R.id.pager);
        listView =(ListView)findViewById(R.id.listView);
        layoutShadow = (FrameLayout)findViewById(R.id.layout_shadow);
        txt_page = (TextView)findViewById(R.id.txt_page);
        txt_date = (TextView)findViewById(R.id.txt_date);
        txt_golfcourse = (TextView)findViewById(R.id.txt_golfcourse);
        txt_area = (TextView)findViewById(R.id.txt_area);
        txt_score = (TextView)findViewById(R.id.txt_score);
        btn_left = (ImageButton)findViewById(R.id.btn_left);
        btn_right = (ImageButton)findViewById(R.id.btn_right);
    }

    /**
     * The overlay is only switched when its state differs. GONE in hideShadowView keeps the hidden
     * overlay from taking space or catching taps.
     */
    private void showShadowView(){
        if(layoutShadow.getVisibility() != View.VISIBLE)
            layoutShadow.setVisibility(View.VISIBLE);
    }

    private void hideShadowView(){
        if(layoutShadow.getVisibility() == View.VISIBLE)
            layoutShadow.setVisibility(View.GONE);
    }

    private void addListener(){
        // Taps on the root content show the overlay. The name list, each page view and each page
        // list set their own listeners to do the same, because they take the clicks made on them.
        findViewById(android.R.id.content).setOnClickListener(v -> {
            showShadowView();
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            showShadowView();
        });

        layoutShadow.setOnClickListener(v -> {
            hideShadowView();
        });

        findViewById(R.id.btn_exit).setOnClickListener(v ->{
            finish();
        });

        // Stops at the first page; otherwise it moves one page back with a smooth scroll.
        btn_left.setOnClickListener(v -> {
            int item = viewpager.getCurrentItem();
            if(item == 0)
                return;
            else
                item--;

            viewpager.setCurrentItem(item, true);
        });

        btn_right.setOnClickListener(v -> {
            int item = viewpager.getCurrentItem();
            // Stops at the last area. For example, with 3 areas a press on page index 2 does
            // nothing, and a press on index 1 moves to index 2.
            if(item >=  data.Area.size() - 1){
                return;
            }else
                item++;
            viewpager.setCurrentItem(item, true);
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes the page text, area name and button visibility on every page change,
                // whether it comes from a swipe or from the arrow buttons.
                updateShadowInfo();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fills the overlay from the card and the pager's current item. This expects at least one
     * area, because it reads data.Area at the current index, which is 0 when the pager is empty.
     */
    private void updateShadowInfo(){
        int total = data.Area.size();
        // The page number is 1-based. For example, current item 1 with 3 areas shows "page 2/3".
        txt_page.setText("page "+(viewpager.getCurrentItem()+1)+"/"+total);

        txt_date.setText(data.PlayDate);
        txt_golfcourse.setText(data.GolfCourseName);
        txt_area.setText(data.Area.get(viewpager.getCurrentItem()).Name);

        // Shows the Total of the first row marked IsUser. If no row is marked, txt_score keeps
        // whatever text it had before.
        for(UserCardScore score:data.Score){
            if(score.IsUser){
                txt_score.setText(String.valueOf(score.Total));
                break;
            }
        }

        // The left button is hidden on the first page and the right button on the last, so with a
        // single area both are hidden.
        if(viewpager.getCurrentItem() == 0){
            btn_left.setVisibility(View.GONE);
        }else{
            btn_left.setVisibility(View.VISIBLE);
        }

        if(viewpager.getCurrentItem() == (total -1)){
            btn_right.setVisibility(View.GONE);
        }else{
            btn_right.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The name list is registered with the array's current size as its sync index, which is 0
     * because the array is still empty here. Page lists use position + 1, so no two registered
     * lists share an index.
     */
    private void buildListView(){
        listAdapter = new ListViewAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(new TogetherScrollListener(listviewArray.size()));
        listviewArray.add(listView);
    }

    private void buildPager(){
        adapter = new ScoreCardContentPagerAdapter(this);
        viewpager.setAdapter(adapter);
    }

    /**
     * Builds one page per area by inflating the page layout. It fills the hole columns and par
     * totals and gives each page its own player score list.
     */
    private class ScoreCardContentPagerAdapter extends PagerAdapter {
        Context mContext;

        private ScoreCardContentPagerAdapter(Context context){
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // One page per entry in data.Area.
            return data.Area.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated without a parent and then attached to the container below.
            View view = inflater.inflate(R.layout.tmp_scorecard_pager_content, null);
            // The ScorecardContent constructor also builds this page's score list and adds it to
            // listviewArray, so it starts scrolling with the other lists right away.
            ScorecardContent scorecardContent = new ScorecardContent(view, position);

            setAreaContext(data.Area.get(position), scorecardContent);

            // Sums PAR over every hole of every area, not only the area on this page, so all pages
            // show the same total. For example, areas with par 36 and 35 give 71 on each page.
            int par_total = 0;
            for(Area area:data.Area){
                for(Hole hole:area.Hole){
                    par_total += hole.PAR;
                }
            }
            scorecardContent.par_total.setText(String.valueOf(par_total));

            // The view must be added to the container here, because ViewPager only shows views
            // that the adapter attaches to it.
            container.addView(view);

            view.setOnClickListener(v -> {
                showShadowView();
            });

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's ListView is also taken out of listviewArray, so scrolling no longer
            // drives a list whose page the ViewPager has destroyed.
            container.removeView((View)object);
            listviewArray.remove(((View)object).findViewById(R.id.listView));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a plain identity check
            // matches the view to its key.
            return view == object;
        }


        /**
         * Writes each hole of the area into its column, then the area's par sum and name. It
         * returns that par sum.
         */
        private int setAreaContext(Area area, ScorecardContent content){
            int par_area = 0;

            for(int i=0; i<area.Hole.size();i++){
                par_area += setAreaColumn(i, area.Hole.get(i), content);
            }

            content.par_area.setText(String.valueOf(par_area));
            content.hole_area.setText(area.Name);

            return par_area;
        }

        /**
         * Maps hole position 0 to 8 onto column fields 1 to 9. A position past 8 matches no case,
         * so nothing is written for it, but its PAR is still returned and added to the area's par.
         */
        private int setAreaColumn(int index, Hole hole, ScorecardContent content){
            switch(index){
                case 0:
                    content.hole1.setText(String.valueOf(hole.HoleName));
                    content.level11.setText(String.valueOf(hole.Level1));
                    content.level21.setText(String.valueOf(hole.Level2));
                    content.level31.setText(String.valueOf(hole.Level3));
                    content.level41.setText(String.valueOf(hole.Level4));
                    content.level51.setText(String.valueOf(hole.Level5));
                    content.hdcp1.setText(String.valueOf(hole.HDCP));
                    content.par1.setText(String.valueOf(hole.PAR));
                    break;
                case 1:
                    content.hole2.setText(String.valueOf(hole.HoleName));
                    content.level12.setText(String.valueOf(hole.Level1));
                    content.level22.setText(String.valueOf(hole.Level2));
                    content.level32.setText(String.valueOf(hole.Level3));
                    content.level42.setText(String.valueOf(hole.Level4));
                    content.level52.setText(String.valueOf(hole.Level5));
                    content.hdcp2.setText(String.valueOf(hole.HDCP));
                    content.par2.setText(String.valueOf(hole.PAR));
                    break;
                case 2:
                    content.hole3.setText(String.valueOf(hole.HoleName));
                    content.level13.setText(String.valueOf(hole.Level1));
                    content.level23.setText(String.valueOf(hole.Level2));
                    content.level33.setText(String.valueOf(hole.Level3));
                    content.level43.setText(String.valueOf(hole.Level4));
                    content.level53.setText(String.valueOf(hole.Level5));
                    content.hdcp3.setText(String.valueOf(hole.HDCP));
                    content.par3.setText(String.valueOf(hole.PAR));
                    break;
                case 3:
                    content.hole4.setText(String.valueOf(hole.HoleName));
                    content.level14.setText(String.valueOf(hole.Level1));
                    content.level24.setText(String.valueOf(hole.Level2));
                    content.level34.setText(String.valueOf(hole.Level3));
                    content.level44.setText(String.valueOf(hole.Level4));
                    content.level54.setText(String.valueOf(hole.Level5));
                    content.hdcp4.setText(String.valueOf(hole.HDCP));
                    content.par4.setText(String.valueOf(hole.PAR));
                    break;
                case 4:
                    content.hole5.setText(String.valueOf(hole.HoleName));
                    content.level15.setText(String.valueOf(hole.Level1));
                    content.level25.setText(String.valueOf(hole.Level2));
                    content.level35.setText(String.valueOf(hole.Level3));
                    content.level45.setText(String.valueOf(hole.Level4));
                    content.level55.setText(String.valueOf(hole.Level5));
                    content.hdcp5.setText(String.valueOf(hole.HDCP));
                    content.par5.setText(String.valueOf(hole.PAR));
                    break;
                case 5:
                    content.hole6.setText(String.valueOf(hole.HoleName));
                    content.level16.setText(String.valueOf(hole.Level1));
                    content.level26.setText(String.valueOf(hole.Level2));
                    content.level36.setText(String.valueOf(hole.Level3));
                    content.level46.setText(String.valueOf(hole.Level4));
                    content.level56.setText(String.valueOf(hole.Level5));
                    content.hdcp6.setText(String.valueOf(hole.HDCP));
                    content.par6.setText(String.valueOf(hole.PAR));
                    break;
                case 6:
                    content.hole7.setText(String.valueOf(hole.HoleName));
                    content.level17.setText(String.valueOf(hole.Level1));
                    content.level27.setText(String.valueOf(hole.Level2));
                    content.level37.setText(String.valueOf(hole.Level3));
                    content.level47.setText(String.valueOf(hole.Level4));
                    content.level57.setText(String.valueOf(hole.Level5));
                    content.hdcp7.setText(String.valueOf(hole.HDCP));
                    content.par7.setText(String.valueOf(hole.PAR));
                    break;
                case 7:
                    content.hole8.setText(String.valueOf(hole.HoleName));
                    content.level18.setText(String.valueOf(hole.Level1));
                    content.level28.setText(String.valueOf(hole.Level2));
                    content.level38.setText(String.valueOf(hole.Level3));
                    content.level48.setText(String.valueOf(hole.Level4));
                    content.level58.setText(String.valueOf(hole.Level5));
                    content.hdcp8.setText(String.valueOf(hole.HDCP));
                    content.par8.setText(String.valueOf(hole.PAR));
                    break;
                case 8:
                    content.hole9.setText(String.valueOf(hole.HoleName));
                    content.level19.setText(String.valueOf(hole.Level1));
                    content.level29.setText(String.valueOf(hole.Level2));
                    content.level39.setText(String.valueOf(hole.Level3));
                    content.level49.setText(String.valueOf(hole.Level4));
                    content.level59.setText(String.valueOf(hole.Level5));
                    content.hdcp9.setText(String.valueOf(hole.HDCP));
                    content.par9.setText(String.valueOf(hole.PAR));
                    break;
            }
            return hole.PAR;
        }
    }

    /**
     * Holds the views of one page: nine hole columns, the area and par totals, and the page's
     * player score list. It is built once per page in instantiateItem.
     */
    private class ScorecardContent{
        /**
         * Position of the page in the pager, which is also the area index its score list reads.
         */
        int index;

        public ScorecardContent(View view, int index){
            this.index = index;

            // Every lookup is made inside the page view, so each page has its own TextView
            // references.
            hole1 = (TextView)view.findViewById(R.id.txt_sc_hole1);
            hole2 = (TextView)view.findViewById(R.id.txt_sc_hole2);
            hole3 = (TextView)view.findViewById(R.id.txt_sc_hole3);
            hole4 = (TextView)view.findViewById(R.id.txt_sc_hole4);
            hole5 = (TextView)view.findViewById(R.id.txt_sc_hole5);
            hole6 = (TextView)view.findViewById(R.id.txt_sc_hole6);
            hole7 = (TextView)view.findViewById(R.id.txt_sc_hole7);
            hole8 = (TextView)view.findViewById(R.id.txt_sc_hole8);
            hole9 = (TextView)view.findViewById(R.id.txt_sc_hole9);
            hole_area = (TextView)view.findViewById(R.id.txt_sc_area);

            level11 = (TextView)view.findViewById(R.id.txt_sc_level11);
            level12 = (TextView)view.findViewById(R.id.txt_sc_level12);
            level13 = (TextView)view.findViewById(R.id.txt_sc_level13);
            level14 = (TextView)view.findViewById(R.id.txt_sc_level14);
            level15 = (TextView)view.findViewById(R.id.txt_sc_level15);
            level16 = (TextView)view.findViewById(R.id.txt_sc_level16);
            level17 = (TextView)view.findViewById(R.id.txt_sc_level17);
            level18 = (TextView)view.findViewById(R.id.txt_sc_level18);
            level19 = (TextView)view.findViewById(R.id.txt_sc_level19);
            level21 = (TextView)view.findViewById(R.id.txt_sc_level21);
            level22 = (TextView)view.findViewById(R.id.txt_sc_level22);
            level23 = (TextView)view.findViewById(R.id.txt_sc_level23);
            level24 = (TextView)view.findViewById(R.id.txt_sc_level24);
            level25 = (TextView)view.findViewById(R.id.txt_sc_level25);
            level26 = (TextView)view.findViewById(R.id.txt_sc_level26);
            level27 = (TextView)view.findViewById(R.id.txt_sc_level27);
            level28 = (TextView)view.findViewById(R.id.txt_sc_level28);
            level29 = (TextView)view.findViewById(R.id.txt_sc_level29);
            level31 = (TextView)view.findViewById(R.id.txt_sc_level31);
            level32 = (TextView)view.findViewById(R.id.txt_sc_level32);
            level33 = (TextView)view.findViewById(R.id.txt_sc_level33);
            level34 = (TextView)view.findViewById(R.id.txt_sc_level34);
            level35 = (TextView)view.findViewById(R.id.txt_sc_level35);
            level36 = (TextView)view.findViewById(R.id.txt_sc_level36);
            level37 = (TextView)view.findViewById(R.id.txt_sc_level37);
            level38 = (TextView)view.findViewById(R.id.txt_sc_level38);
            level39 = (TextView)view.findViewById(R.id.txt_sc_level39);
            level41 = (TextView)view.findViewById(R.id.txt_sc_level41);
            level42 = (TextView)view.findViewById(R.id.txt_sc_level42);
            level43 = (TextView)view.findViewById(R.id.txt_sc_level43);
            level44 = (TextView)view.findViewById(R.id.txt_sc_level44);
            level45 = (TextView)view.findViewById(R.id.txt_sc_level45);
            level46 = (TextView)view.findViewById(R.id.txt_sc_level46);
            level47 = (TextView)view.findViewById(R.id.txt_sc_level47);
            level48 = (TextView)view.findViewById(R.id.txt_sc_level48);
            level49 = (TextView)view.findViewById(R.id.txt_sc_level49);
            level51 = (TextView)view.findViewById(R.id.txt_sc_level51);
            level52 = (TextView)view.findViewById(R.id.txt_sc_level52);
            level53 = (TextView)view.findViewById(R.id.txt_sc_level53);
            level54 = (TextView)view.findViewById(R.id.txt_sc_level54);
            level55 = (TextView)view.findViewById(R.id.txt_sc_level55);
            level56 = (TextView)view.findViewById(R.id.txt_sc_level56);
            level57 = (TextView)view.findViewById(R.id.txt_sc_level57);
            level58 = (TextView)view.findViewById(R.id.txt_sc_level58);
            level59 = (TextView)view.findViewById(R.id.txt_sc_level59);

            hdcp1 = (TextView)view.findViewById(R.id.txt_sc_hdcp1);
            hdcp2 = (TextView)view.findViewById(R.id.txt_sc_hdcp2);
            hdcp3 = (TextView)view.findViewById(R.id.txt_sc_hdcp3);
            hdcp4 = (TextView)view.findViewById(R.id.txt_sc_hdcp4);
            hdcp5 = (TextView)view.findViewById(R.id.txt_sc_hdcp5);
            hdcp6 = (TextView)view.findViewById(R.id.txt_sc_hdcp6);
            hdcp7 = (TextView)view.findViewById(R.id.txt_sc_hdcp7);
            hdcp8 = (TextView)view.findViewById(R.id.txt_sc_hdcp8);
            hdcp9 = (TextView)view.findViewById(R.id.txt_sc_hdcp9);

            par1 = (TextView)view.findViewById(R.id.txt_sc_par1);
            par2 = (TextView)view.findViewById(R.id.txt_sc_par2);
            par3 = (TextView)view.findViewById(R.id.txt_sc_par3);
            par4 = (TextView)view.findViewById(R.id.txt_sc_par4);
            par5 = (TextView)view.findViewById(R.id.txt_sc_par5);
            par6 = (TextView)view.findViewById(R.id.txt_sc_par6);
            par7 = (TextView)view.findViewById(R.id.txt_sc_par7);
            par8 = (TextView)view.findViewById(R.id.txt_sc_par8);
            par9 = (TextView)view.findViewById(R.id.txt_sc_par9);
            par_area = (TextView)view.findViewById(R.id.txt_sc_par_area);
            par_total = (TextView)view.findViewById(R.id.txt_sc_par_total);

            listView = (ListView) view.findViewById(R.id.listView);
            buildListView(index);

        }
        TextView hole1;
        TextView hole2;
        TextView hole3;
        TextView hole4;
        TextView hole5;
        TextView hole6;
        TextView hole7;
        TextView hole8;
        TextView hole9;
        TextView hole_area;

        /**
         * In levelRC the first digit is the Level field (1 to 5) and the second is the column (1
         * to 9). For example, level32 shows Level3 of the hole in column 2.
         */
        TextView level11;
        TextView level12;
        TextView level13;
        TextView level14;
        TextView level15;
        TextView level16;
        TextView level17;
        TextView level18;
        TextView level19;
        TextView level21;
        TextView level22;
        TextView level23;
        TextView level24;
        TextView level25;
        TextView level26;
        TextView level27;
        TextView level28;
        TextView level29;
        TextView level31;
        TextView level32;
        TextView level33;
        TextView level34;
        TextView level35;
        TextView level36;
        TextView level37;
        TextView level38;
        TextView level39;
        TextView level41;
        TextView level42;
        TextView level43;
        TextView level44;
        TextView level45;
        TextView level46;
        TextView level47;
        TextView level48;
        TextView level49;
        TextView level51;
        TextView level52;
        TextView level53;
        TextView level54;
        TextView level55;
        TextView level56;
        TextView level57;
        TextView level58;
        TextView level59;

        TextView hdcp1;
        TextView hdcp2;
        TextView hdcp3;
        TextView hdcp4;
        TextView hdcp5;
        TextView hdcp6;
        TextView hdcp7;
        TextView hdcp8;
        TextView hdcp9;

        TextView par1;
        TextView par2;
        TextView par3;
        TextView par4;
        TextView par5;
        TextView par6;
        TextView par7;
        TextView par8;
        TextView par9;
        TextView par_area;
        TextView par_total;

        ListView listView;
        PlayerScoreListViewAdapter adapter;




        /**
         * Connects the page list to a score adapter for this area and registers it for scroll sync
         * with index + 1. For example, page 0 gets sync index 1, because 0 belongs to the name
         * list.
         */
        private void buildListView(int index){
            adapter = new PlayerScoreListViewAdapter(index);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new TogetherScrollListener(index + 1));
            listviewArray.add(listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showShadowView();
                }
            });
        }

    }


    /**
     * Keeps all lists in listviewArray at the same scroll position. Each list gets its own
     * listener carrying a distinct sync index, and only the list whose index equals scrollingIndex
     * passes its position on to the others.
     */
    private class TogetherScrollListener implements AbsListView.OnScrollListener {

        int index;

        private TogetherScrollListener(int index) {
            this.index = index;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only the start of a drag changes the driving list. Fling and idle states keep it, so
            // a fling after a drag still moves the other lists.
            switch (scrollState) {
                case SCROLL_STATE_TOUCH_SCROLL:
                    scrollingIndex = index;
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // A list with no visible rows has no first child to take an offset from, so it is
            // skipped.
            if (0 == visibleItemCount) {
                return;
            }
            // Moving the other lists fires their own onScroll calls. They stop here because their
            // index is not the driver's, so the updates do not echo back and forth.
            if (scrollingIndex != index) {
                return;
            }
            for (ListView tempListView : listviewArray) {
                if (null == view.getChildAt(0)
                        || view == tempListView) {
                    continue;
                }
                // Each other list is placed at the same first row and the same pixel offset of
                // that row, so rows at the same position line up across the name list and the
                // pages.
                tempListView.setSelectionFromTop(firstVisibleItem, (view.getChildAt(0).getTop() + 0));
            }
        }
    }

    /**
     * Shows each player's strokes for the nine holes of one area, with that area's sum and the
     * card total. It has the same row count as the name list, which the row-by-row scroll sync
     * depends on.
     */
    private class PlayerScoreListViewAdapter extends BaseAdapter {

        int area_index;

        public PlayerScoreListViewAdapter(int area_index){
            this.area_index = area_index;
        }

        @Override
        public int getCount() {
            // Matches ListViewAdapter's count, so row N here is the same player as row N in the
            // name list.
            return data.Score.size();
        }

        @Override
        public Object getItem(int position) {
            return data.Score.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh = null;
            // A new row is inflated and its holder is stored as a tag. A recycled row reuses its
            // holder, so every cell must be rewritten on each call.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.cell_playerscore_full, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            UserCardScore score = data.Score.get(position);
            vh.setContent(score);

            return convertView;
        }

        /**
         * Caches the row's view and its two total cells. The nine score cells are looked up by
         * resource name each time they are set.
         */
        private class ViewHolder {
            View contentView;
            /**
             * Each holder has its own mapper, used to turn a score object into a property map.
             */
            ObjectMapper objectMapper = new ObjectMapper();
            TextView txt_score_area;
            TextView txt_score_total;

            private ViewHolder(View view) {
                contentView = view;

                txt_score_area = (TextView)view.findViewById(R.id.txt_sc_score_area);
                txt_score_total = (TextView)view.findViewById(R.id.txt_sc_score_total);
            }

            /**
             * Finds the cell by its id resource name at runtime, for example "txt_sc_score3", and
             * sets its text. A null text leaves the cell empty.
             */
            private TextView setTextByName(String name, String text){
                int  resId = getResources().getIdentifier(name, "id", mContext.getPackageName());
                TextView textview = (TextView) contentView.findViewById(resId);
                textview.setText(text);
                return textview;
            }

            /**
             * Writes one player's row for this holder's area. Each cell gets the stroke count and
             * a background from its difference to par, and the area sum and the card total are
             * written at the end.
             */
            public void setContent(UserCardScore score){
                // setEmpty clears all nine cells first; the loop below then writes every cell
                // again from the map.
                if(score.IsEmpty)
                    setEmpty();

                int area_total = 0;
                // Jackson turns the score's properties into a map keyed by property name, so the
                // hole columns can be read by building their key as a string.
                Map map = objectMapper.convertValue(score, Map.class);

                for(int i=1; i<=9; i++) {
                    // The loop reads positions 0 to 8 of the area's Hole list, so the area must
                    // have at least nine holes.
                    Hole hole = data.Area.get(area_index).Hole.get(i-1);

                    // A local card (ScoreCardId 0) keeps strokes by position, 9 per area; a
                    // terminal card by the hole's own Hole number (as ScoreCardNewColumnView
                    // reads them). The value must be a non-null Integer for the int cast.
                    int userHole = (int)map.get("Hole"+String.valueOf(data.ScoreCardId == 0 ? area_index*9+i : hole.Hole))  ;
                    // Only positive stroke counts are written and added to area_total. Other
                    // cells are cleared.
                    if(userHole >0){
                        TextView txt = setTextByName( "txt_sc_score"+String.valueOf(i),String.valueOf(userHole));
                        // The background comes from strokes minus par. For example, 5 strokes on a
                        // par 4 gives +1 and icon_squarex1_big.
                        setGolfImage(txt, userHole-hole.PAR);
                        area_total += userHole;
                    }else{
                        setGolfImage(setTextByName("txt_sc_score"+String.valueOf(i), null), 0);
                    }
                }

                // The area sum counts only positive cells. For example, 4, 5, 0 and so on up to
                // nine cells sums the non-zero strokes, and a sum of 0 shows "-".
                if(area_total >0)
                   txt_score_area.setText(String.valueOf(area_total));
                else
                    txt_score_area.setText("-");

                // The card total comes from the score row itself, not from the area sums, and a
                // total of 0 or less shows "-".
                if(score.Total > 0)
                    txt_score_total.setText(String.valueOf(score.Total));
                else
                    txt_score_total.setText("-");
            }

            private void set(TextView txt, int score, int  par){
                if(score == 0){
                    txt.setText("-");
                    txt.setBackgroundResource(0);
                }else{
                    txt.setText(String.valueOf(score));
                    setGolfImage(txt, score-par);
                }
            }

            /**
             * Chooses the background from the difference to par: +2 or more gives
             * icon_squarex2_big, +1 gives icon_squarex1_big, -1 gives icon_circlex1_big, -2 or
             * less gives icon_circlex2_big, and 0 removes the background.
             */
            private void setGolfImage(View view, int score){
                if(score >=2){
                    view.setBackgroundResource(R.mipmap.icon_squarex2_big);
                }else if(score ==1){
                    view.setBackgroundResource(R.mipmap.icon_squarex1_big);
                }else if( score  == -1){
                    view.setBackgroundResource(R.mipmap.icon_circlex1_big);
                }else if( score  <= -2){
                    view.setBackgroundResource(R.mipmap.icon_circlex2_big);
                }else{
                    view.setBackgroundResource(0);
                }
            }

            /**
             * Empties all nine score cells and removes their backgrounds.
             */
            public void setEmpty(){
                for(int i=1; i<=9; i++) {
                    TextView txt = setTextByName( "txt_sc_score"+String.valueOf(i),null);
                    setGolfImage(txt, 0);
                }
            }
        }
    }



    /**
     * Shows one player name per score row, in the same order as the page lists. This list has sync
     * index 0.
     */
    private class ListViewAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return data.Score.size();
        }

        @Override
        public Object getItem(int position) {
            return data.Score.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh = null;
            if(convertView == null){
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.cell_playername_full, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder)convertView.getTag();
            }

            // The text is written on every call, because recycled rows still hold the name of
            // their earlier position.
            vh.txt_name.setText(data.Score.get(position).PlayerName);

            return convertView;
        }

        private class ViewHolder {
            TextView txt_name;

            private ViewHolder(View view){
                txt_name = (TextView)view.findViewById(R.id.txt_name);
            }
        }
    }
}
