/*
 * Shows one card as a fixed header image on the left plus a horizontal RecyclerView of columns,
 * both given the same height so their rows line up. bind counts the player rows, draws the header
 * bitmap and hands the column adapter the card and the screen width left after the header. The tap
 * listeners are attached only on the first bind, so a reused view keeps them. unbind drops the
 * card and the bitmap, and a tap afterwards does nothing.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.icaddie.item.UserCard;
import com.galrifen.icaddie.item.UserCardScore;
import com.galrifen.libs.CommonUtilities;
import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;
import com.swing.icaddie.ScoreCard.ScoreCardFullActivity;

import java.util.ArrayList;

/**
 * One score card: course, date, a fixed header bitmap (HOLE/HDCP/PAR and the players) and a
 * horizontal list of ScoreCardNewColumnView columns, per area its holes and subtotal, then the
 * total. A tap opens the card in ScoreCardFullActivity.
 */
public class ScoreCardNewView extends FrameLayout {
    private Context mContext;
    private UserCard data;

    LinearLayout content;
    TextView txt_course;
    TextView txt_date;
    public ImageButton btn_more;
    ImageView img_card_header;
    RecyclerView recyclerView;

    ColumnAdapter adapter;

    public ScoreCardNewView(Context context) {
        super(context);
        mContext = context;
    }

    public void bind(UserCard data) {
        this.data = data;
        // Resets the flag and then recomputes it from the scores, so a value set earlier cannot
        // add putt rows that the scores do not have.
        data.isPutter = false;
        for (UserCardScore score : data.Score) {
            if (score.PutterTotal > 0) data.isPutter = true;
        }
        txt_course.setText(data.GolfCourseName);
        txt_date.setText(data.PlayDate);

        // Each player gets a putt row under the stroke row when any player has putts: for example,
        // 3 players give 6 rows with putts and 3 rows without.
        int rows = data.Score.size() * (data.isPutter ? 2 : 1);
        // Adds the three fixed rows HOLE, HDCP and PAR; with 6 player rows that is 33 × 9 = 297
        // dp. The columns get the same height.
        int height = (int) CommonUtilities.convertDpToPixel(ROW_HEIGHT * (3 + rows), mContext);
        int headerWidth = (int) CommonUtilities.convertDpToPixel(HEADER_WIDTH, mContext);
        img_card_header.setLayoutParams(new LinearLayout.LayoutParams(headerWidth, height));
        img_card_header.setImageBitmap(drawScoreCardHeader(headerWidth, height, rows));
        recyclerView.getLayoutParams().height = height;

        // The layout manager is null only on this view's first bind, so the adapter and listeners
        // are set up once.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            GestureDetector detector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    openFullScreen();
                    return true;
                }
            });
            // Passes every touch to the detector but returns false, so the list still scrolls
            // sideways and only a single tap opens the full card.
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    detector.onTouchEvent(e);
                    return false;
                }
            });
            content.setOnClickListener(v -> openFullScreen());
        }
        // A reused view would otherwise keep the scroll position of the card it showed before.
        recyclerView.scrollToPosition(0);
        // The adapter splits the width that is left after the header into six columns.
        adapter.setData(data, CommonUtilities.getScreenWidth(mContext) - headerWidth, height, rows);
    }

    public void unbind() {
        data = null;
        img_card_header.setImageBitmap(null);
    }

    private void openFullScreen() {
        // A card with no areas has no columns, so there is nothing to open.
        if (data == null || data.Area.isEmpty()) return;
        Intent intent = new Intent(mContext, ScoreCardFullActivity.class);
        // UserCard is Parcelable, so the whole card, with its areas and scores, travels in the
        // Intent.
        intent.putExtra("UserCard", data);
        mContext.startActivity(intent);
    }

    private Bitmap drawScoreCardHeader(int width, int height, int rows) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(DEFAULT_BACKGROUND_COLOR);
        // The header rows have the same height as the columns' rows, because height was built from
        // ROW_HEIGHT times the same row count.
        float rowHeight = height / (3 + rows);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(CommonUtilities.convertDpToPixel(TEXT_HEADER_SIZE, mContext));
        text.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        Paint fill = new Paint();
        float x = CommonUtilities.convertDpToPixel(6, mContext);
        // Baseline offset that centres the text vertically within a row.
        float baseline = rowHeight / 2 - (text.descent() + text.ascent()) / 2;
        for (int i = 0; i < 3 + rows; i++) {
            String title;
            int textColor = DEFAULT_TEXT_COLOR;
            if (i == 0) {
                title = "HOLE";
                textColor = HEADER_TEXT_COLOR;
                fill.setColor(HEADER_BACKGROUND_COLOR);
                canvas.drawRect(0, 0, width, rowHeight, fill);
            } else if (i == 1) {
                title = "HDCP";
            } else if (i == 2) {
                title = "PAR";
                textColor = HEADER_TEXT_COLOR;
                fill.setColor(PAR_BACKGROUND_COLOR);
                canvas.drawRect(0, 2 * rowHeight, width, 3 * rowHeight, fill);
            } else {
                // With putts, each player takes two rows, strokes then putts: i = 3 and 4 are
                // player 0, i = 5 is player 1. Rows at an odd offset carry the putt label instead
                // of a name.
                int player = data.isPutter ? (i - 3) / 2 : i - 3;
                title = data.isPutter && (i - 3) % 2 == 1 ? "  推桿" : data.Score.get(player).PlayerName;
            }
            text.setColor(textColor);
            canvas.drawText(title, x, i * rowHeight + baseline, text);
            fill.setColor(DEFAULT_LINE_COLOR);
            // A 1 px divider along the bottom of each row.
            canvas.drawRect(0, (i + 1) * rowHeight - 1, width, (i + 1) * rowHeight, fill);
        }
        // A 1 px right border in the line colour, the last colour set on fill.
        canvas.drawRect(width - 1, 0, width, height, fill);
        return b;
    }

    public void setTopMargin(float topMargin) {
        int margin = (int) CommonUtilities.convertDpToPixel(topMargin, mContext);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        // Changes the margin on the existing params object and keeps the other three margins.
        params.setMargins(params.leftMargin, margin, params.rightMargin, params.bottomMargin);
    }

    public void setBottomMargin(float bottomMargin) {
        int margin = (int) CommonUtilities.convertDpToPixel(bottomMargin, mContext);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin);
    }

    /**
     * Items are ScoreCardNewColumnView positions (12 per area): holes 0-8 and the subtotal 9 of
     * every area, then the total 10 of the last area. Six columns fill the visible width.
     */
    public static class ColumnAdapter extends RecyclerViewAdapterBase<Integer, ScoreCardNewColumnView> {
        Context context;
        private UserCard data;
        private int width;
        private int height;
        private int rows;

        /**
         * Keeps everything a column needs to bind, so every column gets the same width, height and
         * row count.
         */
        public void setData(UserCard data, float width, int height, int rows) {
            this.data = data;
            // Six columns fill the visible width; for example, 900 px left after the header gives
            // columns 150 px wide.
            this.width = (int) (width / 6);
            this.height = height;
            this.rows = rows;
            // For 2 areas the items are 0 to 9, 12 to 21 and then 22, 21 columns in all.
            items = new ArrayList<>();
            for (int a = 0; a < data.Area.size(); a++) {
                for (int j = 0; j <= 9; j++) items.add(a * 12 + j);
            }
            // Only one total column follows the last area's subtotal, and there is none when the
            // card has no areas.
            if (!data.Area.isEmpty()) items.add((data.Area.size() - 1) * 12 + 10);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        protected ScoreCardNewColumnView onCreateItemView(ViewGroup parent, int viewType) {
            ScoreCardNewColumnView view = ScoreCardNewColumnView_.build(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
            return view;
        }

        @Override
        public void onBindViewHolder(ViewWrapper<ScoreCardNewColumnView> holder, int position) {
            ScoreCardNewColumnView view = holder.getView();
            // Sets the size again on each bind, because the view may have been created under an
            // earlier setData with a different width or height.
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            view.bind(data, items.get(position), width, height, rows);
        }
    }

    /**
     * Sizes in dp, converted to pixels where they are used; ROW_HEIGHT must match the row height
     * the columns draw with, or the rows will not line up.
     */
    private static final int HEADER_WIDTH = 90;
    private static final int ROW_HEIGHT = 33;
    private static final int TEXT_HEADER_SIZE = 14;

    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#0e2826");
    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#CDCDCD");
    private static final int HEADER_TEXT_COLOR = Color.parseColor("#FFFFFF");
    private static final int HEADER_BACKGROUND_COLOR = Color.parseColor("#333333");
    private static final int PAR_BACKGROUND_COLOR = Color.parseColor("#7DB32E");
}
