/*
 * Renders one column of a golf scorecard into a bitmap on a background thread and shows it in an
 * ImageView. bind clears the image and starts a DrawTask. The task's doInBackground paints seven
 * equal-height rows into a new bitmap of the given size, and its onPostExecute hands the bitmap to
 * the ImageView. Any position other than 18 indexes data.gameHole and shows that hole's name,
 * HDCP, PAR and per-player scores; position 18 is a totals column. img_column must be assigned
 * before bind is called, because bind dereferences it.
 */
package com.pelvonia.ui.Game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrifen.icaddie.item.GameHelper;
import com.galrifen.icaddie.item.UserCardScore;
import com.galrifen.libs.CommonUtilities;
import com.swing.icaddie.R;

import java.lang.reflect.Field;
import java.util.Map;

public class GameCardContentColumnView extends FrameLayout {
    private static final int TEXT_HEADER_SIZE = 16;
    private final static int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#FFFFFF");
    private final static int DEFAULT_TEXT_COLOR = Color.parseColor("#0e2826");
    private final static int DEFAULT_LINE_COLOR = Color.parseColor("#4A4A4A");

    private final static int GROUP1_COLOR = Color.parseColor("#faaaaa");
    private final static int GROUP2_COLOR = Color.parseColor("#97d1f2");

    private final static int HEADER_TEXT_COLOR = Color.parseColor("#84b532");
    private final static int HEADER_BACKGROUND_COLOR = Color.parseColor("#1d2123");

    private final static int PAR_TEXT_COLOR = Color.parseColor("#FFFFFF");
    private final static int PAR_BACKGROUND_COLOR = Color.parseColor("#84b532");

    /**
     * Never assigned by this class; the subclass's onViewChanged fills it from the inflated
     * layout.
     */
    ImageView img_column;

    private Context mContext;
    public GameCardContentColumnView(Context context) {
        super(context);
        mContext = context;
    }

    ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Clearing the bitmap first leaves the cell blank until the new drawing arrives, rather than
     * showing an earlier column.
     */
    public void bind(GameHelper data, int position, int width, int height, int playerCount) {
        img_column.setImageBitmap(null);
        new DrawTask(img_column, data, position, width, height, playerCount).execute();
    }

    /**
     * Captures bind's arguments as fields so the background draw does not read the outer view's
     * state, apart from mContext, which it uses for strings and dp conversion.
     */
    private class DrawTask extends AsyncTask<Void, Void, Bitmap> {
        private GameHelper data;
        private ImageView imageView;
        private int position;
        private int width;
        private int height;
        private int playerCount;

        public DrawTask(ImageView imageView, GameHelper data, int position, int width, int height, int playerCount) {
            this.imageView = imageView;
            this.data = data;
            this.position = position;
            this.width= width;
            this.height = height;
            this.playerCount = playerCount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            super.onPostExecute(bm);
            // AsyncTask runs this on the UI thread, which is why the ImageView may be touched here
            // and not in doInBackground.
            imageView.setImageBitmap(bm);
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            return drawScoreCardHeader(data, position, width, height, playerCount);
        }

        private Bitmap drawScoreCardHeader(GameHelper data, int position, int width, int height, int playerCount) {
            Bitmap.Config conf = Bitmap.Config.ARGB_8888;
            // createBitmap throws if width or height is zero or negative, so bind must be given a
            // measured size.
            Bitmap bm = Bitmap.createBitmap(width, height, conf);
            Canvas canvas = new Canvas(bm);
            canvas.drawColor(Color.parseColor("#000000"));

            // The division is done on ints before conversion, so a height of 703 gives h = 100 and
            // leaves the bottom 3 pixels with the black fill.
            float h = bm.getHeight() / 7;
            String text = "";
            float TEXT_SIZE = CommonUtilities.convertDpToPixel(TEXT_HEADER_SIZE, mContext);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setTextSize(TEXT_SIZE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

            Paint paintLine = new Paint();
            paintLine.setStyle(Paint.Style.FILL);
            paintLine.setAntiAlias(true);
            // Rows: 0 header, 1 HDCP, 2 PAR, 3..6 one row per player
            for (int i=0; i<7; i++) {
                text = "";
                paint.setColor(DEFAULT_TEXT_COLOR);
                // Reset on every row so colours picked for an earlier row do not carry into this
                // one.
                paintLine.setColor(DEFAULT_LINE_COLOR);
                if (i == 0) {
                    paint.setColor(HEADER_TEXT_COLOR);
                    paintLine.setColor(HEADER_BACKGROUND_COLOR);
                    // Starting at x = 1 leaves pixel column 0 showing the black fill.
                    canvas.drawRect(new Rect(1, 0, bm.getWidth(), (int)h), paintLine);

                    // Restored so the separator under the header uses the default line colour, not
                    // the header background.
                    paintLine.setColor(DEFAULT_LINE_COLOR);
                    // The totals column shows the game_score string; every other column shows the
                    // hole's area name.
                    text = (position == 18)? mContext.getString(R.string.game_score) : data.gameHole.get(position).HoleAreaName;
                } else if (i == 1) {
                    paint.setColor(PAR_TEXT_COLOR);
                    paintLine.setColor(PAR_BACKGROUND_COLOR);
                    // The top edge is offset by one pixel so the separator drawn at the bottom of
                    // the previous row stays visible.
                    canvas.drawRect(new Rect(1, (int)(i * h) + 1, bm.getWidth() + 1, (int)(i * h) + (int)h), paintLine);

                    // In the totals column the HDCP and PAR rows are coloured but carry no text.
                    if (position != 18) {
                        text = String.valueOf(data.gameHole.get(position).HDCP);
                    }
                } else if (i == 2){
                    paint.setColor(PAR_TEXT_COLOR);
                    paintLine.setColor(PAR_BACKGROUND_COLOR);
                    canvas.drawRect(new Rect(1, (int)(i * h) + 1, bm.getWidth() + 1, (int)(i * h) + (int)h), paintLine);

                    if (position != 18) {
                        text = String.valueOf(data.gameHole.get(position).PAR);
                    }
                } else {
                    // Rows for absent players keep empty text and the default line colour; for
                    // example, with playerCount 2, rows 5 and 6 stay blank.
                    if (i-3 < playerCount) {
                        try {
                            if (position == 18) {
                                int area1 = 0;
                                int area2 = 0;
                                // Indexes 0 and 9 pick the first hole of each nine, so data.holes
                                // must hold at least ten entries.
                                int hole1 = data.holes.get(0).Hole;
                                int hole2 = data.holes.get(9).Hole;
                                // A local card always reports the first two nine-hole totals,
                                // whatever the hole numbers are.
                                if (data.IsLocalCard) {
                                    area1 += data.cardScore.get(i - 3).getArea1Total();
                                    area2 += data.cardScore.get(i - 3).getArea2Total();
                                } else {
                                    // Maps a hole number to its nine-hole block: holes 1–9 give 1,
                                    // 10–18 give 2, and hole 19 gives 18 / 9 + 1 = 3. A block
                                    // above 4 matches no case and adds nothing.
                                    int Area = (hole1 - 1) / 9 + 1;
                                    switch (Area) {
                                        case 1:
                                            area1 += data.cardScore.get(i - 3).getArea1Total();
                                            break;
                                        case 2:
                                            area1 += data.cardScore.get(i - 3).getArea2Total();
                                            break;
                                        case 3:
                                            area1 += data.cardScore.get(i - 3).getArea3Total();
                                            break;
                                        case 4:
                                            area1 += data.cardScore.get(i - 3).getArea4Total();
                                            break;
                                    }

                                    Area = (hole2 - 1) / 9 + 1;
                                    switch (Area) {
                                        case 1:
                                            area2 += data.cardScore.get(i - 3).getArea1Total();
                                            break;
                                        case 2:
                                            area2 += data.cardScore.get(i - 3).getArea2Total();
                                            break;
                                        case 3:
                                            area2 += data.cardScore.get(i - 3).getArea3Total();
                                            break;
                                        case 4:
                                            area2 += data.cardScore.get(i - 3).getArea4Total();
                                            break;
                                    }
                                }

                                // The first number is the sum of the two nine-hole totals; the
                                // second comes from data.getTotalAtPlayer for the same player
                                // index.
                                text = String.format("%d | %d",
                                        area1 + area2, data.getTotalAtPlayer(i - 3));

                                // Total rows get a white background instead of a per-hole colour.
                                paintLine.setColor(DEFAULT_BACKGROUND_COLOR);
                                canvas.drawRect(new Rect(1, (int)(i * h) + 1, bm.getWidth() + 1, (int)(i * h) + (int)h), paintLine);
                            } else {
                                UserCardScore userScore = data.cardScore.get(i - 3);
                                Map<String, Object> gameScore = data.gameScore.get(i - 3);

                                // The per-hole score is read from the "Hole<n>" field by reflection
                                Class cls = userScore.getClass();
                                // UserCardScore must declare an int field named after the hole
                                // number, such as Hole7 for hole 7; if it does not, the exception
                                // is caught below.
                                Field field = cls.getDeclaredField(String.format("Hole%d", data.gameHole.get(position).Hole));
                                field.setAccessible(true);
                                int nNowScore = field.getInt(userScore);

                                // The player's gameScore map must hold Integer values under both
                                // "Hole<n>" and "Color<n>" for this hole, because a missing key
                                // fails on unboxing, and that failure is not among the caught
                                // exceptions.
                                int nNowTotalScore = (Integer) gameScore.get(String.format("Hole%d", data.gameHole.get(position).Hole));
                                text = String.format("%d | %d", nNowScore, nNowTotalScore);

                                paintLine.setColor((Integer) gameScore.get(String.format("Color%d", data.gameHole.get(position).Hole)));
                                canvas.drawRect(new Rect(1, (int)(i * h) + 1, bm.getWidth() + 1, (int)(i * h) + (int)h), paintLine);
                            }
                        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ex) {
                            // A reflection failure is only logged; text was not yet set, so the
                            // row is drawn with empty text and no background.
                            ex.printStackTrace();
                        }
                    }

                }
                // On the last row, the bottom separator and the vertical line below are drawn in
                // white.
                if (i == 6)
                    paintLine.setColor(DEFAULT_BACKGROUND_COLOR);

                // Converts the row's vertical centre into a text baseline; with h = 100, ascent
                // −15 and descent 4, this gives 50 + 5.5, truncated to 55.
                int heightText = (int)(h / 2  - (paint.descent() + paint.ascent()) / 2);
                // Horizontally centred, because the paint uses Align.CENTER.
                canvas.drawText(text, (int)(width/ 2 ), (int)(h * i + heightText), paint);
                // One-pixel separator on the row's last pixel line, at y = h·(i+1) − 1.
                canvas.drawRect(new Rect(0, (int)(h * i  - 1 + h), bm.getWidth(), (int)(h * i  - 1 + h)+1), paintLine);

                // One-pixel vertical line at x = width·(i+1) − 1; for i = 0 this is the bitmap's
                // rightmost column.
                canvas.drawRect(new Rect(width * i - 1 + width, 0, width * i - 1 + width + 1, bm.getHeight()), paintLine);
            }
            return bm;
        }
    }
}
