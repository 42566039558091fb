/*
 * Renders one column of a score card as a bitmap on a background task and shows it in img_column.
 * bind clears the image and starts a DrawTask, whose constructor pulls holes, per-player game
 * scores, card scores and settings out of the item map. doInBackground paints the column, and
 * onPostExecute puts the result on the ImageView. The column position picks either a hole or a
 * summary column (area, Total or SUB). Rows are a header, a handicap row and a par row, then a
 * two-row block per player. img_column is only set by GameCardColumnView_, so views must come from
 * its build before bind.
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
import com.galrifen.icaddie.item.GameSetting;
import com.galrifen.icaddie.item.Hole;
import com.galrifen.icaddie.item.UserCardScore;
import com.galrifen.libs.CommonUtilities;

import java.util.ArrayList;
import java.util.Map;

public class GameCardColumnView extends FrameLayout {

    private Context mContext;
    /**
     * Used while drawing to turn each UserCardScore into a map, so its per-hole values can be read
     * by the key "Hole<n>".
     */
    ObjectMapper objectMapper = new ObjectMapper();

    ImageView img_column;

    /**
     * Parsed once when the class loads. Paint colors in drawScoreCardHeader are reset from these
     * constants at the start of every row.
     */
    private final static int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#FFFFFF");
    private final static int DEFAULT_TEXT_COLOR = Color.parseColor("#0e2826");
    private final static int DEFAULT_LINE_COLOR = Color.parseColor("#CDCDCD");
    private final static int HIGHLIGHT_BACKGROUND_COLOR = Color.parseColor("#faaaaa");
    private final static int HEADER_TEXT_COLOR = Color.parseColor("#0e2826");
    private final static int HEADER_BACKGROUND_COLOR = Color.parseColor("#b0bdc6");
    private final static int PAR_TEXT_COLOR = Color.parseColor("#FFFFFF");
    private final static int PAR_BACKGROUND_COLOR = Color.parseColor("#0e2826");


    /**
     * Size in dp; it is converted to pixels with the view's context each time a column is drawn.
     */
    private final static int TEXT_HEADER_SIZE = 14;
    public GameCardColumnView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Clearing the bitmap first stops the previous column's image from showing while the new one
     * is drawn. width and height become the bitmap size and must be positive, since
     * Bitmap.createBitmap rejects zero or negative sizes.
     */
    public void bind(Map<String, Object> item, int position, int width, int height, int playerCount) {
        img_column.setImageBitmap(null);

        DrawTask drawTask = new DrawTask(img_column, item, position, width, height, playerCount);
        drawTask.execute();

    }

    /**
     * Holds everything needed to paint one column, so drawing never touches a view. Only
     * onPostExecute, which runs on the main thread, writes to the ImageView.
     */
    private class DrawTask extends AsyncTask<Void, Void, Bitmap> {
        private ImageView imageView;
        private Map<String, Object> item;
        int position;
        int width;
        int height;
        int playerCount;

        private ArrayList<Hole> holes;
        private ArrayList<Map<String, Object>> gameScores;
        private ArrayList<UserCardScore> cardScores;
        private GameSetting gameSetting;


        public DrawTask(ImageView imageView, Map<String, Object> item, int position, int width, int height, int playerCount) {
            this.imageView = imageView;
            this.item = item;
            this.position = position;
            this.width = width;
            this.height = height;
            this.playerCount = playerCount;

            // These casts are unchecked, so an item holding another type under these keys fails
            // only when the elements are used during drawing. cardScores and gameScores are read
            // in parallel by the same player index.
            holes = (ArrayList<Hole>)item.get("GameHole");

            gameScores = (ArrayList<Map<String, Object>>)item.get("GameScore");
            cardScores = (ArrayList<UserCardScore>)item.get("GameCardScore");
            gameSetting = (GameSetting)item.get("GameSetting");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the main thread, so this is the one place the ImageView is updated.
            imageView.setImageBitmap(bitmap);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {

            return drawScoreCardHeader(item, position, width, height, playerCount);
        }

        /**
         * Fills the bitmap with the background color, then walks the rows top to bottom. It draws
         * the header text, handicap, par and each player's values, along with the separator lines.
         */
        private Bitmap drawScoreCardHeader(Map<String, Object> item, int position, int width, int height, int playerCount)
        {

            Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            Hole hole = null;
            UserCardScore cardScore;
            Map<String, Object> gameScore;


            // Positions 0–8 map to holes 0–8, and positions 12–20 map to holes 9–17, skipping
            // three summary columns after the first nine. For example, position 14 reads
            // holes.get(11). Every other position leaves hole null and is drawn as a summary or
            // blank column. holes needs at least 18 entries to serve the second range.
            if (position <= 8) {
                hole = holes.get(position);
            } else if (position >= 12 && position <= 20) {
                hole = holes.get(position - 3);
            }

            // Folds both halves onto one summary code: positions 9 and 21 give 9 (area), 10 and 22
            // give 10 (Total), and 11 and 23 give 11 (SUB).
            int longIndex = position % 12;

            canvas.drawColor(DEFAULT_BACKGROUND_COLOR);



            // header, handicap and par rows, then two rows per player
            int totalRows = playerCount * 2 + 3;
            // Integer division leaves any remainder as unused space at the bottom. For example,
            // with two players there are 7 rows, and a height of 700 or 705 both give 100 px rows.
            int rowHeight = (image.getHeight() / totalRows);



            float textSize = CommonUtilities.convertDpToPixel(TEXT_HEADER_SIZE, mContext);

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            paint.setTypeface(typeface);

            Paint paintBack = new Paint();
            paintBack.setStyle(Paint.Style.FILL);
            paintBack.setAntiAlias(true);

            String drawText;
            // Both paints go back to the default text and line colors at the top of each row, so a
            // color set for one row never carries into the next.
            for (int i = 0; i < totalRows; i++) {
                paint.setColor(DEFAULT_TEXT_COLOR);
                paintBack.setColor(DEFAULT_LINE_COLOR);
                // The header fill is drawn before the text. paintBack is then reset to the line
                // color, so the bottom separator drawn later differs from the fill.
                if (i == 0) {
                    paint.setColor(HEADER_TEXT_COLOR);
                    paintBack.setColor(HEADER_BACKGROUND_COLOR);

                    Rect rect = new Rect(0, 0, image.getWidth(), rowHeight);
                    canvas.drawRect(rect, paintBack);
                    paintBack.setColor(DEFAULT_LINE_COLOR);

                    if (hole != null) {
                        drawText = String.valueOf(hole.HoleName);
                    } else {
                        if (longIndex == 9) {
                            // Only position 9 shows the first area name; the other area column
                            // (position 21) shows the second.
                            drawText = position == 9 ? gameSetting.AreaName1 : gameSetting.AreaName2;
                        } else if (longIndex == 10) {
                            drawText = "Total";
                        } else if (longIndex == 11) {
                            drawText = "SUB";
                        } else {
                            drawText = "";
                        }
                    }
                } else if (i == 1) {
                    // With the background color in paintBack, this row's bottom separator is drawn
                    // in the background color and does not show.
                    paintBack.setColor(DEFAULT_BACKGROUND_COLOR);
                    if (hole == null) {
                        drawText = "";
                    } else {
                        drawText = String.valueOf(hole.HDCP);
                    }
                } else if (i == 2) {
                    paint.setColor(PAR_TEXT_COLOR);
                    paintBack.setColor(PAR_BACKGROUND_COLOR);

                    // paintBack keeps PAR_BACKGROUND_COLOR, so this row's later bottom separator
                    // matches its fill.
                    Rect rect = new Rect(0, i * rowHeight, image.getWidth(), rowHeight + i * rowHeight);
                    canvas.drawRect(rect, paintBack);
                    if (hole != null) {
                        drawText = String.valueOf(hole.PAR);
                    } else {
                        drawText = "";
                    }
                } else {
                    // Each player uses two rows starting at row i + index, so index 0 covers rows
                    // 3–4 and index 1 covers rows 5–6. An empty player slot gets "-" in the first
                    // row of its own block.
                    int index = i - 3;

                    if (index < cardScores.size()) {
                        cardScore = cardScores.get(index);
                        gameScore = gameScores.get(index);

                        // Jackson's convertValue turns the card score's properties into a map
                        // keyed by property name. The values read from it and from gameScore must
                        // be Integers, because the (int) casts unbox them and a null from a
                        // missing key throws.
                        Map<String, Object> cardScoreMap = objectMapper.convertValue(cardScore, Map.class);
                        int scoreValue1 = 0;
                        int scoreValue2 = 0;
                        if (longIndex == 11) {
                            // SUB columns draw a single per-player total from the item key
                            // "Total<index>" instead of two values, then skip the shared value
                            // drawing below by using continue.
                            int total = (int)item.get(String.format("Total%d",index));
                            drawText = String.valueOf(total);
                            // The baseline offset uses a full row height rather than half of one.
                            // This places the single value lower in the player's two-row block
                            // than a first-row value.
                            int dyTxt = (int) (rowHeight - (paint.descent() + paint.ascent()));
                            canvas.drawText(drawText, width / 2, (i + index) * rowHeight + dyTxt, paint);

                            //라인
                            paintBack.setColor(DEFAULT_LINE_COLOR);
                            canvas.drawRect(new Rect(width - 1 + i * width, 0, width - 1 + i * width + 1, image.getHeight()), paintBack);
                            // A 3 px bar in the text color, starting one pixel above the block's
                            // top, marks the start of each player's block.
                            Rect boxRect = new Rect(0, (i + index) * rowHeight + -1, image.getWidth(), (i + index) * rowHeight + 2);
                            paintBack.setColor(DEFAULT_TEXT_COLOR);
                            canvas.drawRect(boxRect, paintBack);

                            continue;
                        } else if (longIndex == 9) {
                            int value1 = 0;
                            int value2 = 0;

                            // Here position > 10 means position 21, which sums holes 10–18 (list
                            // indexes 9–17); position 9 sums the first nine. The hole's Hole
                            // number, not its list index, names the key. For example, a hole with
                            // Hole 12 reads "Hole12" from both maps.
                            if (position > 10) {
                                for (int j = 10; j <= 18; j++) {
                                    int correctHoleNo = holes.get(j - 1).Hole;
                                    value1 += (int) cardScoreMap.get("Hole" + String.valueOf(correctHoleNo));
                                    value2 += (int) gameScore.get(String.format("Hole%d", correctHoleNo));

                                }
                            } else {
                                for (int j = 1; j <= 9; j++) {
                                    int correctHoleNo = holes.get(j - 1).Hole;
                                    value1 += (int) cardScoreMap.get("Hole" + String.valueOf(correctHoleNo));
                                    value2 += (int) gameScore.get(String.format("Hole%d", correctHoleNo));

                                }
                            }
                            // The card-score sum is drawn in the block's first row and the
                            // game-score sum in its second.
                            scoreValue1 = value1;
                            scoreValue2 = value2;

                        } else if (longIndex == 10) {
                            // Total columns draw the card score's own Total first. The second
                            // value is the area total stored in item: "Area1Total<index>" at
                            // position 10 and "Area2Total<index>" at position 22.
                            scoreValue1 = cardScore.Total;
                            if (position > 10) {
                                scoreValue2 = (int)item.get(String.format("Area2Total%d",index));
                            } else {
                                scoreValue2 = (int)item.get(String.format("Area1Total%d",index));
                            }
                        }
                        else {
                            // Relies on hole being set, which holds for positions 0–8 and 12–20.
                            // The player's values are read under this hole's number, and both rows
                            // are tinted with the int color stored in gameScore as "Color<n>".
                            int value1 = (int) cardScoreMap.get("Hole" + String.valueOf(hole.Hole));
                            int value2 = (int) gameScore.get(String.format("Hole%d", hole.Hole));
                            String colorKey = "Color";
                            int color = (int) gameScore.get(colorKey + String.format("%d", hole.Hole));
                            paintBack.setColor(color);
                            // The tint starts one pixel above the block and spans two rows. It
                            // stops one pixel short of the right edge, so the full-height line
                            // drawn at x = width - 1 for row 0 stays visible.
                            Rect boxRect = new Rect(0, (i + index) * rowHeight + -1, image.getWidth() - 1, (i + index) * rowHeight + -1 + rowHeight * 2);
                            canvas.drawRect(boxRect, paintBack);
                            scoreValue1 = value1;
                            scoreValue2 = value2;

                        }

                        // Centers the text within a row by taking half the row height minus half
                        // of (descent + ascent). For example, rowHeight 100, ascent -30 and
                        // descent 8 give a baseline 50 + 11 = 61 px below the row top.
                        int dyTxt = (int) ((rowHeight / 2f) - ((paint.descent() + paint.ascent()) / 2f));
                        canvas.drawText(String.valueOf(scoreValue1), width / 2, (i + index) * rowHeight + dyTxt, paint);


                        // The second value goes one row lower, in the same player block.
                        canvas.drawText(String.valueOf(scoreValue2), width / 2, (i + index + 1) * rowHeight + dyTxt, paint);

                        paintBack.setColor(DEFAULT_LINE_COLOR);
                        canvas.drawRect(new Rect(width - 1 + i * width, 0, width - 1 + i * width + 1, image.getHeight()), paintBack);

                        Rect boxRect = new Rect(0, (i + index) * rowHeight + -1, image.getWidth(), (i + index) * rowHeight + 2);
                        paintBack.setColor(DEFAULT_TEXT_COLOR);
                        canvas.drawRect(boxRect, paintBack);

                        // separator between the player's two rows
                        paintBack.setColor(DEFAULT_LINE_COLOR);
                        // The line straddles the boundary between the block's two rows, one pixel
                        // on each side.
                        Rect boxRect2 = new Rect(0, (i + index + 1) * rowHeight - 1, image.getWidth(), (i + index + 1) * rowHeight + 1);
                        canvas.drawRect(boxRect2, paintBack);

                        continue;
                    } else if (index < playerCount) {
                        // empty player slot: "-" in its first row, separator at the bottom of its
                        // two-row block
                        int dyTxt = (int) ((rowHeight / 2f) - ((paint.descent() + paint.ascent()) / 2f));
                        canvas.drawText("-", width / 2, (i + index) * rowHeight + dyTxt, paint);
                        canvas.drawRect(new Rect(0, rowHeight - 1 + (i + index + 1) * rowHeight, image.getWidth(), rowHeight + (i + index + 1) * rowHeight), paintBack);
                        canvas.drawRect(new Rect(width - 1 + i * width, 0, width - 1 + i * width + 1, image.getHeight()), paintBack);
                        continue;
                    } else {
                        // The loop makes 2 × playerCount player-row iterations, but each iteration
                        // handles a whole block. Indexes from playerCount upward therefore land
                        // here.
                        drawText = "-";
                    }
                }

                // Only the header rows and the last row draw here, since player blocks skip via
                // continue.
                // On the last row the text is blanked and the lines use the background color.
                if (i < 7 || i == totalRows -1) {
                    if (i == totalRows - 1) {
                        paintBack.setColor(DEFAULT_BACKGROUND_COLOR);
                        drawText = "";
                    }
                    int dyTxt = (int) ((rowHeight / 2f) - ((paint.descent() + paint.ascent()) / 2f));
                    // The y position uses i alone, since each of these rows keeps its own row
                    // slot.
                    canvas.drawText(drawText, width / 2, i * rowHeight + dyTxt, paint);

                    // Draws a 1 px line along the bottom of row i in paintBack's current color.
                    // For example, with rowHeight 100 and i = 2, it spans y 299 to 300.
                    canvas.drawRect(new Rect(0, rowHeight - 1 + i * rowHeight, image.getWidth(), rowHeight + i * rowHeight), paintBack);

                    // When i is 0, this is the full-height vertical line at the column's right
                    // edge, x = width - 1.
                    canvas.drawRect(new Rect(width - 1 + i * width, 0, width - 1 + i * width + 1, image.getHeight()), paintBack);

                }
            }

            // Handed to onPostExecute, which sets it on the ImageView.
            return image;
        }
    }

}
