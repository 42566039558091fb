/*
 * Shows one saved game as a card: a title with the game's name and number, its date, a bitmap
 * drawn in code with fixed row labels and player names down the left, and a horizontally scrolling
 * strip of score columns beside it. bind reads the game's map, fills the text, sizes and draws the
 * header, hands the same map to ScoreCardAdapter, and posts a task that restores the saved
 * horizontal offset. The map's "scrollX" entry is state shared with the scroll listener, which
 * keeps adding to it and moves the selected page dot to match. unbind should run before the card
 * is reused for another map.
 */
package com.pelvonia.ui.Game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.icaddie.item.Area;
import com.galrifen.icaddie.item.GameSetting;
import com.galrifen.libs.CommonUtilities;
import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.Map;

public class GameCardView extends LinearLayout {
    private GameSetting gameSetting;
    /**
     * Game map given to bind; it must hold "GameSetting", "GamePlayer" and an Integer "scrollX",
     * and "scrollX" is written back on every scroll.
     */
    private Map<String, Object> data;
    private ArrayList<Map<String, String>> playerOptions;
    private Context mContext;

    LinearLayout content;

    TextView txt_game;

    TextView txt_date;

    public ImageButton btn_more;

    ImageView img_card_header;

    ImageView img_dot1;

    ImageView img_dot2;

    ImageView img_dot3;

    ImageView img_dot4;

    RecyclerView recyclerView;

    ScoreCardAdapter adapter;

    /**
     * Kept so unbind can cancel the restore if it is still waiting in the queue.
     */
    private Runnable restoreTask;

    public GameCardView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Works only after the child views are looked up (see GameCardView_.build); index is
     * zero-based and shown as index + 1.
     */
    public void bind(Map<String, Object> data, int index) {
        this.data = data;
        this.gameSetting = (GameSetting) data.get("GameSetting");
        this.playerOptions = (ArrayList<Map<String, String>>) this.data.get("GamePlayer");
        
        String gameName = "";

        // Play types 0 to 4 each pick a name; only types 3 and 4 append a bracketed GameType
        // suffix, and any other play type leaves the name empty.
        if (gameSetting.GamePlayType == 0) {
            gameName = mContext.getString(R.string.game_1_name);
        } else if (gameSetting.GamePlayType == 1) {
            gameName = mContext.getString(R.string.game_2_name);
        } else if (gameSetting.GamePlayType == 2) {
            gameName = mContext.getString(R.string.game_3_name);
        } else if (gameSetting.GamePlayType == 3) {
            gameName = mContext.getString(R.string.game_4_name);
            if (gameSetting.GameType == 0) {
                gameName += "(" + mContext.getString(R.string.game_type_one_to_group) + ")";
            } else if (gameSetting.GameType == 1) {
                gameName += "(" + mContext.getString(R.string.game_type_group_to_group) + ")";
            } else if (gameSetting.GameType == 2) {
                gameName += "(" + mContext.getString(R.string.game_type_one_to_one) + ")";
            }
        } else if (gameSetting.GamePlayType == 4) {
            gameName = mContext.getString(R.string.game_5_name);
            if (gameSetting.GameType == 0) {
                gameName += "(" + mContext.getString(R.string.game_type_one_to_group) + ")";
            } else if (gameSetting.GameType == 1) {
                gameName += "(" + mContext.getString(R.string.game_type_group_to_group) + ")";
            } else if (gameSetting.GameType == 2) {
                gameName += "(" + mContext.getString(R.string.game_type_one_to_one) + ")";
            }
        }

        // White game name followed by a green bracketed label with the 1-based number, so index 0
        // shows 1.
        String html = String.format("<font color=#ffffff>%s</font> <font color=#7db32e>(遊戲%d)</font>", gameName, index + 1);

        txt_game.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        txt_date.setText(gameSetting.CreateDate);

        // Only two dots show, matching the two areas setArea can select.
        img_dot1.setVisibility(View.VISIBLE);
        img_dot2.setVisibility(View.VISIBLE);
        img_dot3.setVisibility(View.GONE);
        img_dot4.setVisibility(View.GONE);

        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(llm);
        this.recyclerView.setAdapter(adapter);
        // Posted to the RecyclerView's queue, so it runs after bind returns rather than inside it.
        restoreTask = new Runnable() {
            @Override
            public void run() {
                GameCardView.this.recyclerView.scrollBy((int) GameCardView.this.data.get("scrollX"), 0);
                GameCardView.this.calculateCurrentArea((int) GameCardView.this.data.get("scrollX"));
                // Added only after the restoring scrollBy, otherwise onScrolled would add that
                // same dx to scrollX again and double the saved offset.
                GameCardView.this.recyclerView.addOnScrollListener(scrollListener);
            }
        };
        this.recyclerView.post(restoreTask);

        updateScoreCard();
    }

    /**
     * Stops a restore that has not run and detaches the listener, so a reused card no longer
     * writes offsets into the previous game's map.
     */
    public void unbind() {
        if (restoreTask != null) {
            recyclerView.removeCallbacks(restoreTask);
        }
        recyclerView.removeOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Guards scrolls that arrive before any bind has set the map.
            if (GameCardView.this.data == null) return;

            // Running total of horizontal scroll in pixels: a saved 300 plus dx 40 stores 340.
            int offset = (int) GameCardView.this.data.get("scrollX");
            offset += dx;

            GameCardView.this.data.put("scrollX", offset);

            calculateCurrentArea(offset);
        }
    };

    private void updateScoreCard() {

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(getScoreCardHeaderWidth(), getScoreCardHeight());
        // Header image is as tall as the score card and sits 24dp below the title area.
        layout.setMargins(0, (int) CommonUtilities.convertDpToPixel(24, mContext), 0, 0);
        this.img_card_header.setLayoutParams(layout);

        Bitmap bm = drawScoreCardHeader();
        img_card_header.setImageBitmap(bm);

        // Score columns get the screen width left after the header.
        float screenSize = CommonUtilities.getScreenWidth(mContext);
        adapter.setData(this.data, screenSize - getScoreCardHeaderWidth(), getScoreCardHeight(), getPlayerCount());
    }

    /**
     * Picks the area from the middle of the visible strip: with a 1080px screen and a 270px
     * header, total_width is 810, so x 0 gives 405 / 1620 = 0 and x 1300 gives 1705 / 1620 = 1.
     */
    private void calculateCurrentArea(int x) {
        float total_width = CommonUtilities.getScreenWidth(mContext) - getScoreCardHeaderWidth();
        int current_x = (int)(x + total_width / 2);
        // Each area spans two visible widths, since 24 columns of total_width / 6 make four widths
        // in all.
        int index = (int)(current_x / (total_width * 2));

        setArea(index);
    }

    private void setArea(int index) {
        // Indexes outside 0 and 1 leave both dots unchanged.
        if (index >= 0 && index < 2) {
            img_dot1.setSelected(index == 0 ? true : false);
            img_dot2.setSelected(index == 1 ? true : false);

        }
    }

    private int getScoreCardHeight() {
        // Three header rows plus two rows per player at 33dp each; with 4 players that is 11 rows,
        // 363dp.
        return (int) CommonUtilities.convertDpToPixel(33 * (3 + getPlayerCount() * 2), mContext);
    }

    private int getScoreCardHeaderWidth() {
        return (int) CommonUtilities.convertDpToPixel(HEADER_WIDTH, mContext);
    }

    /**
     * Paints the left column: HOLE, HDCP and PAR rows, then one two-row block per player slot with
     * the name and a separator under it.
     */
    private Bitmap drawScoreCardHeader() {
        Bitmap mutableBitmap = Bitmap.createBitmap(getScoreCardHeaderWidth(), getScoreCardHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawColor(DEFAULT_BACKGROUND_COLOR);

        int total_rows = 3 + getPlayerCount() * 2;

        // Integer division of the pixel height, so 726px over 11 rows gives 66px rows and any
        // remainder stays unused at the bottom.
        float rowHeight = mutableBitmap.getHeight() / total_rows;

        float textX = CommonUtilities.convertDpToPixel(6, mContext);
        double textHeight = rowHeight * 0.66;
        float textSize = CommonUtilities.convertDpToPixel(TEXT_HEADER_SIZE, mContext);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        Paint stroke_paint = new Paint();
        stroke_paint.setStyle(Paint.Style.FILL);
        stroke_paint.setAntiAlias(true);

        for (int i = 0; i < total_rows; i++) {
            String text = "";

            // Colours are reset for each row because the HDCP and PAR rows change them.
            paint.setColor(DEFAULT_TEXT_HEADER_COLOR);
            stroke_paint.setColor(DEFAULT_LINE_COLOR);



            if (i == 0) { // HOLE
                text = "HOLE";
            }
            else if (i == 1) { // HDCP
                text = "HDCP";
                // HDCP's separator matches the background, so no line shows between HDCP and PAR.
                stroke_paint.setColor(DEFAULT_BACKGROUND_COLOR);
            }
            else if (i == 2) { // PAR
                text = "PAR";

                paint.setColor(PAR_TEXT_HEADER_COLOR);
                // PAR is the only row with a filled dark band and white text.
                stroke_paint.setColor(PAR_BACKGROUND_COLOR);

                // background
                Rect rect = new Rect(0, (int)(i * rowHeight), mutableBitmap.getWidth(), (int) rowHeight + (int)(i * rowHeight));
                canvas.drawRect(rect, stroke_paint);
            }
            else {
                int index = i - 3;
                // Slots past the end of playerOptions still get a separator but no name.
                if (index < playerOptions.size()) {
                    // draw player name
                    Map<String, String> option = playerOptions.get(index);
                    String playerName = option.get("PlayerName");
                    // Player block k starts at row 3 + 2k, because i + index = 3 + 2k; with 66px
                    // rows player 0 starts at 198 and its baseline is 198 + 75 = 273, just into
                    // the block's second row.
                    float textY = (i + index) * rowHeight + (int)(rowHeight + rowHeight * 0.15);
                    canvas.drawText(playerName, textX, textY, paint);

                    // Separator on the last pixel row of the block's second row: for player 0 at
                    // 66px rows, 65 + 198 + 66 = 329.
                    int lineY = (int)(rowHeight - 1.0f + (i + index) * rowHeight + rowHeight);
                    Rect rect = new Rect(0, lineY, mutableBitmap.getWidth(), lineY + 1);
                    canvas.drawRect(rect, stroke_paint);

                    continue;
                } else if (index < getPlayerCount()) {
                    // empty player slot: separator at the bottom of its two-row block
                    int lineY = (int)(rowHeight - 1.0f + (i + index) * rowHeight + rowHeight);
                    Rect rect = new Rect(0, lineY, mutableBitmap.getWidth(), lineY + 1);
                    canvas.drawRect(rect, stroke_paint);

                    continue;
                }
            }

            // Handles the header rows and the last row. For the last
            // row only, the separator is drawn in the background colour.
            if (i < 7 || i == total_rows - 1) {
                // With 4 players, rows 3 to 6 always take a continue above, and rows 7 to 9 reach
                // this check but draw nothing; the last row, 10, draws its empty text.
                if (i == total_rows - 1) {
                    stroke_paint.setColor(DEFAULT_BACKGROUND_COLOR);
                }

                // Baseline two thirds of the way down the row.
                float textY = i * rowHeight + (int)(textHeight);
                canvas.drawText(text, textX, textY, paint);
                // One-pixel line on the last pixel row of the row.
                int lineY = (int)(rowHeight - 1.0f + i * rowHeight);
                Rect rect = new Rect(0, lineY, mutableBitmap.getWidth(), lineY + 1);
                canvas.drawRect(rect, stroke_paint);
            }
        }

        return mutableBitmap;
    }

    /**
     * Converts dp to pixels and edits content's existing params in place; content's params must be
     * FrameLayout.LayoutParams or the cast throws.
     */
    public void setTopMargin(float topMargin) {
        int margin = (int) CommonUtilities.convertDpToPixel(topMargin, mContext);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, margin, params.rightMargin, params.bottomMargin);
    }

    public void setBottomMargin(float bottomMargin) {
        int margin = (int) CommonUtilities.convertDpToPixel(bottomMargin, mContext);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin);
    }

    /**
     * Fixed at 4 slots; row count, bitmap height and the adapter all follow it, however many
     * entries playerOptions has.
     */
    private int getPlayerCount() {
        return 4;
    }

    /**
     * Supplies the 24 score columns; each column receives the whole game map and its own position.
     */
    public static class ScoreCardAdapter extends RecyclerViewAdapterBase<Area, GameCardColumnView> {
        Context context;
        private Map<String, Object> data;
        private int width;
        private int height;
        private int playerCount;

        public void setData(Map<String, Object> data, float width, int height, int playerCount) {
            // Six columns fill the visible strip, so 810px gives 135px per column.
            this.width = (int) (width / 6);
            this.height = height;
            this.data = data;
            this.playerCount = playerCount;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Zero columns until setData has supplied a map.
            if (this.data == null) return 0;

            return 24;
        }

        @Override
        protected GameCardColumnView onCreateItemView(ViewGroup parent, int viewType) {
            // context is set only by the ScoreCardAdapter_ subclass.
            GameCardColumnView view = GameCardColumnView_.build(context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(this.width, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            return view;
        }

        @Override
        public void onBindViewHolder(ViewWrapper<GameCardColumnView> holder, int position) {
            GameCardColumnView view = holder.getView();
            view.bind(this.data, position, this.width, this.height, this.playerCount);
        }
    }

    /**
     * Header width and text size are in dp and converted where used.
     */
    private static final int HEADER_WIDTH = 90;
    private static final int ROW_HEIGHT = 33;
    private static final int TEXT_HEADER_SIZE = 14;

    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#b0bdc6");
    private static final int DEFAULT_TEXT_HEADER_COLOR = Color.parseColor("#0e2826");
    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#CDCDCD");

    private static final int PAR_TEXT_HEADER_COLOR = Color.parseColor("#FFFFFF");
    private static final int PAR_BACKGROUND_COLOR = Color.parseColor("#0e2826");
}
