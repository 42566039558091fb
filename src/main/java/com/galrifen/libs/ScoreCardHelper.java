package com.galrifen.libs;

import com.galrifen.icaddie.item.UserCard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the data rows of api/sync/scorecard (cards recorded on a course's iSwing terminal) into
 * UserCards for DBHelper.updateUserCardList, which matches them to stored cards by ScoreCardId.
 */
public final class ScoreCardHelper {

	/**
	 * Each row is a card as UserCard(JSONObject) reads it, with its iSwing id in ScoreCardId and
	 * each player's strokes under the course hole numbers (GolfCourse_Hole.Hole) of its areas. Rows
	 * without a ScoreCardId or without scores are skipped. The cards come marked as synced, so
	 * they are neither uploaded again nor counted as new rounds.
	 */
	public static ArrayList<UserCard> convertToData(JSONArray rows) {
		ArrayList<UserCard> cards = new ArrayList<>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row == null) continue;
			UserCard card = new UserCard(row);
			if (card.ScoreCardId > 0 && card.Score.size() > 0) cards.add(card);
		}
		return cards;
	}
}
