/*
 * Draws one column of a golf score card into a bitmap on a background task and shows it in
 * img_column. position selects an area (position / 12) and a slot within it: slots below the
 * area's hole count are holes, slot 9 is the area subtotal, slot 10 the grand total, and slot 11
 * stays blank for player rows. From the top, the rows are the column name, handicap and par, then
 * one row per player, whose strokes are read from UserCardScore through a Jackson map by the keys
 * "Hole<n>" and "Putter<n>". When isPutter is set, putt counts are drawn under each score, which
 * pushes the later player rows down.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrifen.icaddie.item.Area;
import com.galrifen.icaddie.item.Hole;
import com.galrifen.icaddie.item.UserCard;
import com.galrifen.icaddie.item.UserCardScore;
import com.galrifen.libs.CommonUtilities;
import com.swing.icaddie.R;

import java.util.Map;

public class ScoreCardNewColumnView extends FrameLayout {

    //코스, 핸디캡, PAR, 홀 스코어, 합계, 퍼팅
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#0e2826");
    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#CDCDCD");
    private static final int HEADER_TEXT_COLOR = Color.parseColor("#FFFFFF");
    private static final int HEADER_BACKGROUND_COLOR = Color.parseColor("#333333");
    private static final int PAR_BACKGROUND_COLOR = Color.parseColor("#7DB32E");

    /**
     * Given in dp and converted to pixels with CommonUtilities when drawing.
     */
    private static final int TEXT_HEADER_SIZE = 14;

    /**
     * Turns a UserCardScore into a map so that per-hole stroke and putt fields can be looked up by
     * a built name.
     */
    ObjectMapper objectMapper = new ObjectMapper();

    ImageView img_column;

    private final Context mContext;


    public ScoreCardNewColumnView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The old bitmap is cleared first so that a reused view doesn't show another column while the
     * new one draws.
     */
    public void bind(UserCard data, int position, int width, int height, int playerCount){

        img_column.setImageBitmap(null);
        new DrawTask(img_column,  data, position, width, height, playerCount).execute();

    }


    /**
     * The bitmap is built in doInBackground, and onPostExecute sets it on the captured ImageView
     * on the UI thread.
     */
    private class DrawTask extends AsyncTask<Void, Void, Bitmap> {

        private ImageView imageView;

        private UserCard data;

        int position, width, height, playerCount;

        public DrawTask(ImageView img, UserCard data, int position, int width, int height, int playerCount) {
            this.imageView = img;
            this.data = data;
            this.position = position;
            this.width = width;
            this.height = height;
            this.playerCount = playerCount;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            imageView.setImageBitmap(bitmap);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return drawScoreCardHeader(data, position, width, height, playerCount);
        }


        private Bitmap drawScoreCardHeader(UserCard data, int position, int width, int height, int playerCount){
            Bitmap b = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);

            // Each area takes 12 columns; column 9 is the area subtotal and column 10 the grand total
            int areaIndex = position / 12;
            // For example, position 26 gives area 2, slot 2, and position 21 gives area 1, slot 9,
            // its subtotal column.
            int holeIndex = position % 12;

            Area area = data.Area.get(areaIndex);

            // hole stays null for the subtotal, total and blank slots, and for any slot past the
            // area's holes.
            Hole hole = null;
            if (holeIndex < area.Hole.size()) {
                hole = area.Hole.get(holeIndex);
            }

            canvas.drawColor(DEFAULT_BACKGROUND_COLOR);


            int cellCount = 3 + playerCount;

            // The division is on integers before it becomes a float: a height of 500 with 6 cells
            // gives 83, and the leftover pixels stay at the bottom.
            float cellHeight = b.getHeight() / cellCount;

            float textSize = CommonUtilities.convertDpToPixel(TEXT_HEADER_SIZE, mContext);
            Paint textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

            // Fills both the header and par backgrounds and the one-pixel separators, so its color
            // is reset row by row.
            Paint linePaint = new Paint();
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setAntiAlias(true);

            for (int i = 0; i < cellCount; i++){

                // The header and par rows change both colors, so the defaults are restored at the
                // start of each row.
                textPaint.setColor(DEFAULT_TEXT_COLOR);
                linePaint.setColor(DEFAULT_LINE_COLOR);

                String title = "";

                if (i == 0){

                    textPaint.setColor(HEADER_TEXT_COLOR);
                    linePaint.setColor(HEADER_BACKGROUND_COLOR);
                    Rect r = new Rect(0, 0, b.getWidth(), (int) cellHeight);
                    canvas.drawRect(r, linePaint);

                    // After the dark header fill, the separator goes back to gray.
                    linePaint.setColor(DEFAULT_LINE_COLOR);

                    if (hole != null) {
                        title = String.valueOf(hole.HoleName);
                    } else if (holeIndex == 9){
                        title = area.Name;
                    } else if (holeIndex == 10){
                        title = "Total";
                    }

                } else if (i == 1){
                    // The handicap row's separator uses the background color, so it doesn't show.
                    linePaint.setColor(DEFAULT_BACKGROUND_COLOR);

                    if (hole != null) {
                        title = String.valueOf(hole.HDCP);
                    }

                } else if (i == 2){

                    textPaint.setColor(HEADER_TEXT_COLOR);
                    linePaint.setColor(PAR_BACKGROUND_COLOR);

                    Rect r = new Rect(0, (int)(i*cellHeight), b.getWidth(), (int)(i*cellHeight) + (int)cellHeight);
                    canvas.drawRect(r, linePaint);



                    if (hole != null) {
                        title = String.valueOf(hole.PAR);
                    } else if (holeIndex == 10){

                        // The grand total par adds every hole of every area, not just the current
                        // one.
                        int parTotal = 0;
                        for (Area a : data.Area){

                            for (Hole h : a.Hole){
                                parTotal += h.PAR;
                            }

                        }

                        title = String.valueOf(parTotal);

                    } else if (holeIndex == 9) {

                        int parTotal = 0;

                        for (Hole h : area.Hole){
                            parTotal += h.PAR;
                        }

                        title = String.valueOf(parTotal);
                    }

                } else {

                    int scoreIndex = i - 3;
                    int holeNum = 0;



                    if (scoreIndex < data.Score.size()) {

                        UserCardScore score = data.Score.get(scoreIndex);
                        Map<String, Integer> map = objectMapper.convertValue(score, Map.class);

                        // With ScoreCardId 0 the hole number assumes nine holes per area, so area
                        // 1, slot 2 gives 1*9+1+2 = 12. Otherwise it is the hole's own number, and
                        // it stays 0 for slots without a hole.
                        if (data.ScoreCardId == 0){
                            holeNum = ((areaIndex * 9 ) + 1 + holeIndex);
                        } else if (hole != null) {
                            holeNum = hole.Hole;
                        }

                        // "-" remains when the total or subtotal below is not positive.
                        title = "-";

                        if (holeIndex == 11){
                            //TODO user or group total
                            title = "";
                        } else if (holeIndex == 10){
                            if (score.Total > 0){
                                title = String.valueOf(score.Total);
                            }

                            if (data.isPutter && score.PutterTotal > 0){
                                // Putts go one row below the score, at row scoreIndex + i + 1. The
                                // first player (i 3) has the score on row 3 and putts on row 4;
                                // the second (i 4) uses rows 5 and 6.
                                int y = (int) (cellHeight / 2 - ((textPaint.descent() + textPaint.ascent()) / 2));
                                canvas.drawText(String.valueOf(score.PutterTotal), width/2, (int)(y +  cellHeight * (scoreIndex + i) + cellHeight), textPaint);
                            }
                        } else if (holeIndex == 9){

                            // The subtotal always covers holes 1 to 9 of the area. When
                            // ScoreCardId is not 0 the area needs at least nine holes, and every
                            // "Hole<n>" and "Putter<n>" key must map to a number, or the unboxing
                            // fails.
                            int areaTotal = 0, areaPuttTotal = 0;

                            //TODO: dynamic subtotal
                            for (int holeNumOfArea = 1; holeNumOfArea <= 9; holeNumOfArea++){

                                int areaHoleNum = 0;
                                if (data.ScoreCardId == 0){
                                    areaHoleNum = (areaIndex * 9 ) + holeNumOfArea;
                                } else {
                                    areaHoleNum = area.Hole.get(holeNumOfArea - 1).Hole;
                                }

                                areaTotal += map.get("Hole" + String.valueOf(areaHoleNum));
                                areaPuttTotal += map.get("Putter" + String.valueOf(areaHoleNum));

                            }

                            if (areaTotal > 0){
                                title = String.valueOf(areaTotal);
                            }

                            if (data.isPutter){
                                String puttTitle = "";
                                if (areaPuttTotal > 0){
                                    puttTitle = String.valueOf(areaPuttTotal);
                                }
                                int y = (int) (cellHeight / 2 - ((textPaint.descent() + textPaint.ascent()) / 2));
                                canvas.drawText(puttTitle, width/2, (int)(y +  cellHeight * (scoreIndex + i) + cellHeight), textPaint);
                            }



                        } else {
                            // A hole slot: a positive stroke count is shown, together with an icon
                            // chosen by its difference from par.
                            int score0 = map.get("Hole" + String.valueOf(holeNum));
                            if (score0 > 0) {
                                title = String.valueOf(score0);

                                // For example, 6 strokes on a par 4 gives +2 and the two-square
                                // icon; a score equal to par gives no icon.
                                Bitmap icon = getGolfImage(score0 - hole.PAR);

                                if (icon != null) {
                                    int aW = icon.getWidth();
                                    int aH = icon.getHeight();

                                    int scaledH, scaledW;

                                    // The icon's width-to-height ratio, computed with integer
                                    // division, is compared with the cell's. For a 40×40 icon, a
                                    // width of 100 and a cell 60 tall, 1 is not greater than about
                                    // 1.67, so the else branch scales to 60×60, and l below
                                    // becomes (100-60)/2 = 20.
                                    if (aW / aH > width / cellHeight) {
                                        aW = width / icon.getWidth();
                                        aH = aH * aW;
                                        scaledW = width;
                                        scaledH = aH;

                                    } else {
                                        scaledW = (int) (aW * (cellHeight / aH));
                                        scaledH = (int) (cellHeight);
                                    }

                                    Rect firstRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
                                    Rect secondRect = null;
                                    int l = (width - scaledW) / 2;
                                    // With putts on, the icon is offset by scoreIndex rows as
                                    // well, which matches where this player's score text is drawn.
                                    if (data.isPutter) {
                                        int t = (int) ((cellHeight - scaledH) / 2 + (i + scoreIndex) * cellHeight);
                                        secondRect = new Rect(l, t, l + scaledW, t + scaledH);
                                    } else {
                                        int t = (int) ((cellHeight - scaledH) / 2 + ((i) * cellHeight));
                                        secondRect = new Rect(l, t, l + scaledW, t + scaledH);
                                    }

                                    // The icon is drawn before the title text further down, so the
                                    // number sits on top of it.
                                    canvas.drawBitmap(icon, firstRect, secondRect, textPaint);
                                }

                            }

                            if (data.isPutter) {
                                // Unlike the totals, the putt count is drawn even when it is 0.
                                String puttTitle = String.valueOf(map.get("Putter" + String.valueOf(holeNum)).intValue());

                                int y = (int) (cellHeight / 2 - ((textPaint.descent() + textPaint.ascent()) / 2));
                                canvas.drawText(puttTitle, width/2, (int)(y +  cellHeight * (scoreIndex + i) + cellHeight), textPaint);

                            }
                        }

                    } else {
                        // Player rows beyond the score list show "-".
                        title = "-";
                    }

                    // Slot 11 is blank on every player row, whatever was set above.
                    if (holeIndex == 11){
                        title = "";
                    }

                }

                // The last row's bottom separator takes the background color, so no line shows
                // under the final row.
                if (i == cellCount - 1){
                    linePaint.setColor(DEFAULT_BACKGROUND_COLOR);
                }

                // This centers the text vertically in a cell: half the cell height minus the
                // midpoint of ascent (negative) and descent.
                int y = (int) (cellHeight / 2 - ((textPaint.descent() + textPaint.ascent()) / 2));

                // With putts on, a player's score goes on row scoreIndex + i, and rows without a
                // score draw no text at all, where otherwise they would show "-".
                if (data.isPutter && i > 2){

                    int scoreIndex = i - 3;

                    if (scoreIndex < data.Score.size()) {

                        canvas.drawText(title, width / 2, (int) (y + cellHeight * (scoreIndex + i)), textPaint);
                    }

                } else {

                    canvas.drawText(title, width/2, (int)(y +  (cellHeight * i)), textPaint);
                }


                // A one-pixel band along the bottom edge of row i.
                Rect r = new Rect(0, (int)(cellHeight - 1 + i * cellHeight), b.getWidth(), (int)(cellHeight + i * cellHeight));
                canvas.drawRect(r, linePaint);

                //vertical line
                Rect r1 = new Rect(width - 1 + i * width, 0, width - 1 + 1 + i * width, b.getHeight());
                canvas.drawRect(r1, linePaint);

            }





            return b;
        }


        /**
         * A fresh bitmap is decoded from resources on each call, on the background thread; a score
         * equal to par returns null, so no icon is drawn.
         */
        private Bitmap getGolfImage(int scoreDiff){

            if (scoreDiff >= 2) {
                //2オーバー以上
                return BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_squarex2_small);
            } else if (scoreDiff == 1) {
                //1オーバー
                return BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_squarex1_small);
            } else if (scoreDiff == -1) {
                //1アンダー
                return BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_circlex1_small);
            } else if (scoreDiff <= -2) {
                //2アンダー以上
                return BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_circlex2_small);
            }

            return null;

        }

    }

}
