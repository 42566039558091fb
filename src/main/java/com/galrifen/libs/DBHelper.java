/*
 * Keeps the app's local SQLite store in step with server data and hands it back as model objects,
 * all through static methods over the one SqliteDataAdapter held in sda. Callers must create sda
 * first, through newInstance or initSqliteDataAdapter; the methods that take a Context do this
 * themselves, and the others use sda directly. Server JSON for courses, areas, holes and greens,
 * and lists of scorecards, friends, handicap lets and game records, are written with replace,
 * insert, update and delete, several of them inside one transaction. Readers query a table, build
 * a model object from each cursor row and, for scorecards, attach areas, holes, greens and player
 * score rows through further nested queries.
 */
package com.galrifen.libs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.galrifen.icaddie.ParcelItem.Area_Extend;
import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.icaddie.ParcelItem.Weather;
import com.galrifen.icaddie.item.Area;
import com.galrifen.icaddie.item.Friends;
import com.galrifen.icaddie.item.GameSetting;
import com.galrifen.icaddie.item.GameSettingCloud;
import com.galrifen.icaddie.item.Green;
import com.galrifen.icaddie.item.Hole;
import com.galrifen.icaddie.item.LetRank;
import com.galrifen.icaddie.item.UserCard;
import com.galrifen.icaddie.item.UserCardScore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBHelper {

	/**
	 * Adapter shared by every method. It is null until initSqliteDataAdapter runs, and methods
	 * without a Context parameter assume it already exists.
	 */
	public static SqliteDataAdapter sda;

	/**
	 * Selectors for getScoreCardContent. SMALL returns at most four score rows, FULL returns every
	 * row sorted by Total, and EDIT returns every row with the user's row first.
	 */
	public static final int QUERY_TYPE_SCORECARD_SMALL = 0;
	public static final int QUERY_TYPE_SCORECARD_FULL = 1;
	public static final int QUERY_TYPE_SCORECARD_EDIT = 2;

	/**
	 * Only delegates, so calling it again keeps the adapter built on the first call.
	 */
	public static void newInstance(Context context) {
		initSqliteDataAdapter(context);
	}

	public static void initSqliteDataAdapter(Context context) {
		// The adapter is built once per process. Later calls reuse it and ignore their Context.
		if (sda == null) {
			sda = new SqliteDataAdapter(context);
		}
		// wait until the database is no longer locked by other threads
		while (sda.GetDataObject().isDbLockedByOtherThreads()) {
			// The loop body is empty. Each pass asks the database again whether another thread
			// holds its lock, and the method returns once it does not.
			continue;
		}
	}

	// 球場備份資料
	public static void updateGolfCourseList(JSONArray GolfCourseList) {
		// Nothing is written when the database is closed. One transaction covers every course
		// together with its areas, holes and greens. Any exception is printed,
		// setTransactionSuccessful is skipped, and endTransaction rolls back the whole batch,
		// including courses written before the failing one.
		if (sda.GetDataObject().isOpen()) {
			sda.GetDataObject().beginTransaction();
			try {
				// Course ids come from the JSON key ID here. The child rows read GolfCourseId from
				// their own objects.
				for (int i = 0; i < GolfCourseList.length(); i++) {
					ContentValues values = new ContentValues();
					JSONObject jo = GolfCourseList.optJSONObject(i);
					values.put("GolfCourseId", jo.optInt("ID"));
					values.put("Name", jo.optString("Name"));
					values.put("Location", jo.optString("Location"));
					values.put("IsRecommend", jo.optInt("IsRecommend"));
					values.put("Enable", jo.optInt("Enable"));
					values.put("NavFlag", jo.optInt("NavFlag"));
					values.put("TicketFlag", jo.optInt("TicketFlag"));
					// Cover is put only when CoverURL is present and not JSON null. Otherwise the
					// row is written without a Cover value.
					if (!jo.isNull("CoverURL")) {
						values.put("Cover", jo.optString("CoverURL"));
					}
					// In SQLite, replace first removes any row that clashes with the new one on a
					// unique constraint, then inserts it.
					sda.GetDataObject().replace("GolfCourseList", null, values);
					// Children are written inside the same transaction. Each helper returns at
					// once when optJSONArray gave null because the key is missing.
					updateGolfCourseArea(jo.optJSONArray("Area"));
					updateGolfCourseHole(jo.optJSONArray("Hole"));
					updateGolfCourseGreen(jo.optJSONArray("Green"));
				}
				sda.GetDataObject().setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				sda.GetDataObject().endTransaction();
			}
		}

	}

	/**
	 * Refreshes per-course play statistics on rows that already exist. The update matches on the
	 * JSON field GolfCourseId, so an id that is not stored locally changes nothing. There is no
	 * transaction, so rows updated before an exception stay updated.
	 */
	public static void updateCountSC(JSONArray GolfCourseList) {
		if (sda.GetDataObject().isOpen()) {
			try {
				for (int i = 0; i < GolfCourseList.length(); i++) {
					ContentValues values = new ContentValues();
					JSONObject jo = GolfCourseList.optJSONObject(i);
					values.put("Cover", jo.optString("CoverURL"));
					values.put("PlayCount", jo.optInt("PlayCount"));
					values.put("LastDate", jo.optString("LastDate"));
					// Unlike the opt calls, getDouble throws JSONException when HDCP is absent or
					// not numeric. The catch then ends the loop, and the remaining courses in the
					// array are not updated.
					values.put("HDCP", jo.getDouble("HDCP"));
					sda.GetDataObject().update("GolfCourseList", values, "GolfCourseId = ?",
							new String[] { jo.optString("GolfCourseId") });
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs only within updateGolfCourseList's transaction. Each element becomes one replace into
	 * GolfCourse_Area, with missing numbers stored as 0 by optInt, or NaN by optDouble.
	 */
	private static void updateGolfCourseArea(JSONArray area) {
		if (area == null)
			return;
		for (int i = 0; i < area.length(); i++) {

			ContentValues values = new ContentValues();
			JSONObject jo = area.optJSONObject(i);
			values.put("GolfCourseId", jo.optInt("GolfCourseId"));
			values.put("AreaId", jo.optInt("AreaId"));
			values.put("Name", jo.optString("Name"));
			values.put("GreenSpeed", jo.optDouble("GreenSpeed"));
			sda.GetDataObject().replace("GolfCourse_Area", null, values);

		}
	}

	/**
	 * One replace per hole. The JSON Fairway_* keys map to shorter column names, for example
	 * Fairway_LU_lat to LU_Lat and Fairway_Angle to Angle. Missing int keys become 0 and missing
	 * double keys become NaN.
	 */
	private static void updateGolfCourseHole(JSONArray hole) {
		if (hole == null)
			return;
		for (int i = 0; i < hole.length(); i++) {

			ContentValues values = new ContentValues();
			JSONObject jo = hole.optJSONObject(i);
			values.put("GolfCourseId", jo.optInt("GolfCourseId"));
			values.put("AreaId", jo.optInt("AreaId"));
			values.put("Hole", jo.optInt("Hole"));
			// HoleName is read with optInt, so a value that cannot be read as a number is stored
			// as 0.
			values.put("HoleName", jo.optInt("HoleName"));
			values.put("HDCP", jo.optInt("HDCP"));
			values.put("PAR", jo.optInt("PAR"));
			values.put("Level1", jo.optInt("Level1"));
			values.put("Level2", jo.optInt("Level2"));
			values.put("Level3", jo.optInt("Level3"));
			values.put("Level4", jo.optInt("Level4"));
			values.put("Level5", jo.optInt("Level5"));
			values.put("Level6", jo.optInt("Level6"));
			values.put("LU_Lat", jo.optDouble("Fairway_LU_lat"));
			values.put("LU_Lng", jo.optDouble("Fairway_LU_lng"));
			values.put("RD_Lat", jo.optDouble("Fairway_RD_lat"));
			values.put("RD_Lng", jo.optDouble("Fairway_RD_lng"));
			values.put("Angle", jo.optInt("Fairway_Angle"));
			values.put("Ratio", jo.optInt("Fairway_Ratio"));

			sda.GetDataObject().replace("GolfCourse_Hole", null, values);

		}
	}

	/**
	 * Same pattern as the hole rows, for each green's latitude and longitude, X and Y, angle, and
	 * the L, R, D, ShowL and ShowR values.
	 */
	private static void updateGolfCourseGreen(JSONArray green) {
		if (green == null)
			return;
		for (int i = 0; i < green.length(); i++) {

			ContentValues values = new ContentValues();
			JSONObject jo = green.optJSONObject(i);
			values.put("GolfCourseId", jo.optInt("GolfCourseId"));
			values.put("AreaId", jo.optInt("AreaId"));
			values.put("Hole", jo.optInt("Hole"));
			values.put("Lat", jo.optDouble("Fairway_Greens_lat"));
			values.put("Lng", jo.optDouble("Fairway_Greens_lng"));
			values.put("X", jo.optInt("Fairway_Greens_X"));
			values.put("Y", jo.optInt("Fairway_Greens_Y"));
			values.put("Angle", jo.optInt("Greens_Angle"));
			values.put("L", jo.optInt("Green_L"));
			values.put("R", jo.optInt("Green_R"));
			values.put("D", jo.optInt("Green_D"));
			values.put("ShowL", jo.optInt("GreenShowL"));
			values.put("ShowR", jo.optInt("GreenShowR"));

			sda.GetDataObject().replace("GolfCourse_Green", null, values);

		}
	}

	// 我的最愛備份資料
	public static void updateFavoriteList(JSONArray MyFavorite) {
		// Replaces the whole favourites table with the given ids: every row is deleted, then one
		// row is inserted per array element. An element that is not a number is inserted as 0 by
		// optInt.
		if (sda.GetDataObject().isOpen()) {
			sda.GetDataObject().delete("MyFavorite", null, null);
			for (int i = 0; i < MyFavorite.length(); i++) {
				ContentValues values = new ContentValues();
				values.put("GolfCourseId", MyFavorite.optInt(i));
				sda.GetDataObject().insert("MyFavorite", null, values);
			}
		}
	}

	/**
	 * Removes every favourite row with this id, so repeated addFavorite calls are undone together.
	 */
	public static void deleteFavorite(int GolfCourseId) {
		if (sda.GetDataObject().isOpen()) {
			sda.GetDataObject().delete("MyFavorite", "GolfCourseId = ?",
					new String[] { String.valueOf(GolfCourseId) });
		}
	}

	/**
	 * Plain insert with no check for an existing row.
	 */
	public static void addFavorite(int GolfCourseId) {
		if (sda.GetDataObject().isOpen()) {
			ContentValues values = new ContentValues();
			values.put("GolfCourseId", GolfCourseId);
			sda.GetDataObject().insert("MyFavorite", null, values);
		}
	}

	public static void clearUserData() {
		// Empties the six per-user tables: cards, their scores, favourites, friends, lets and game
		// records. Course data, the PlayCount and HDCP columns of GolfCourseList, and News are
		// kept.
		if (sda.GetDataObject().isOpen()) {
			sda.GetDataObject().delete("User_Card", null, null);
			sda.GetDataObject().delete("User_Card_Score", null, null);
			sda.GetDataObject().delete("MyFavorite", null, null);
			sda.GetDataObject().delete("Friends", null, null);
			sda.GetDataObject().delete("Lets", null, null);
			sda.GetDataObject().delete("Game_Record", null, null);
		}
	}

	public static void clearNews() {
		if (sda.GetDataObject().isOpen()) {
			sda.GetDataObject().delete("News", null, null);
		}
	}

	/**
	 * Builds a card template for a course: its name from GolfCourseList and every area row of that
	 * course. A closed database or an unknown id returns the card with its default fields.
	 */
	public static UserCard getUserCardCourseInfo(int GolfCourseId) {
		UserCard uc = new UserCard();
		if (sda.GetDataObject().isOpen()) {

			Cursor cur = sda.GetDataObject().query("GolfCourseList", new String[] { "Name" },
					"GolfCourseId = ? ", new String[] { String.valueOf(GolfCourseId) }, null, null, null);
			if (cur.moveToFirst()) {
				uc.GolfCourseName = cur.getString(cur.getColumnIndexOrThrow("Name"));
			}
			cur.close();

			cur = sda.GetDataObject().query("GolfCourse_Area", TableHelper.GolfCourse_Area.Field,
					"GolfCourseId = ? ", new String[] { String.valueOf(GolfCourseId) }, null, null, null);
			if (cur.moveToFirst()) {
				do {
					uc.Area.add(new Area(cur));
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return uc;
	}

	/**
	 * Merges server scorecards into the local tables in one transaction. A card with a server id
	 * is matched to an existing local row; the card is then updated or inserted, its scores
	 * written, and play statistics bumped for cards the caller marks unsynced. An exception
	 * anywhere rolls back every card in the list.
	 */
	public static void updateUserCardList(ArrayList<UserCard> uc) {
		if (sda.GetDataObject().isOpen()) {
			sda.GetDataObject().beginTransaction();
			Cursor cur = null;
			try {
				if (sda.GetDataObject().inTransaction()) {
					for (UserCard c : uc) {
						ContentValues values = new ContentValues();
						values.put("Id", c.Id);
						values.put("Area1", c.Area1);
						values.put("Area2", c.Area2);
						values.put("Area3", c.Area3);
						values.put("Area4", c.Area4);
						values.put("AreaName1", c.AreaName1);
						values.put("AreaName2", c.AreaName2);
						values.put("AreaName3", c.AreaName3);
						values.put("AreaName4", c.AreaName4);
						values.put("Total", c.Total);
						values.put("ScoreCardId", c.ScoreCardId);
						values.put("GolfCourseId", c.GolfCourseId);
						values.put("GolfCourseName", c.GolfCourseName);
						values.put("PlayDate", c.PlayDate);
						values.put("IsSync", c.IsSync ? 1 : 0);
						values.put("IsDelete", c.IsDelete ? 1 : 0);
						values.put("IsRecovery", c.IsRecovery ? 1 : 0);
						// Cards whose ScoreCardId is 0 or negative skip the lookup and keep the
						// LocalId the caller set. A LocalId of 0 leads to an insert below.
						if (c.ScoreCardId > 0) {
							cur = sda.GetDataObject().query("User_Card", TableHelper.User_Card.Field,
									"ScoreCardId = ? ", new String[] { String.valueOf(c.ScoreCardId) }, null, null,
									null);
							if (cur.moveToFirst()) {
								// The stored LocalId replaces the caller's, so the update below
								// targets the existing row rather than adding a second one.
								c.LocalId = cur.getInt(cur.getColumnIndexOrThrow("LocalId"));
								if (CommonSettings.DEBUG)
									Log.d("DBHelper", "ScoreCard:" + c.ScoreCardId + " With LocalId:" + c.LocalId);
								// Local sync and delete flags win over the incoming ones. For
								// example, a card the user marked deleted but has not synced yet
								// (IsDelete 1, IsSync 0) stays that way even though the server
								// still sends it.
								values.put("IsSync", cur.getInt(cur.getColumnIndexOrThrow("IsSync")));
								values.put("IsDelete", cur.getInt(cur.getColumnIndexOrThrow("IsDelete")));
								// Closed here because the score queries below reuse the same
								// variable.
								cur.close();
								// Local score rows with Id 0 cannot be matched by server Id in the
								// loop below, so they are removed from this card before the
								// incoming scores are written.
								sda.GetDataObject().delete("User_Card_Score",
										"Id = 0 AND LocalCardId = ? ",
										new String[] { String.valueOf(c.LocalId) });
								// Each incoming score takes the LocalId of this card's stored row
								// with the same Id, so updateUserCardScore updates it in place. An
								// unmatched score keeps the LocalId it came with.
								for (UserCardScore s : c.Score) {
									cur = sda.GetDataObject().query("User_Card_Score", TableHelper.User_Card_Score.Field,
											"LocalCardId = ? AND Id = ?",
											new String[] { String.valueOf(c.LocalId), String.valueOf(s.Id) }, null, null, null);
									if (cur.moveToFirst()) {
										s.LocalId = cur.getInt(cur.getColumnIndexOrThrow("LocalId"));
									}
									cur.close();

								}
							} else {
								if (CommonSettings.DEBUG)
									Log.d("DBHelper", "New ScoreCard:" + c.ScoreCardId);
								cur.close();
							}
						}
						// A positive LocalId comes from the caller or from the lookup above.
						// Otherwise insert returns the new rowid, cast to int, or -1 on failure.
						if (c.LocalId > 0) {
							sda.GetDataObject().update("User_Card", values, "LocalId = ? ",
									new String[] { String.valueOf(c.LocalId) });
						} else {
							c.LocalId = (int) sda.GetDataObject().insert("User_Card", null, values);
						}
						// Scores are written after the card so they can carry its LocalId as
						// LocalCardId.
						updateUserCardScore(c.LocalId, c.Id, c.Score, c.DeleteScore);
						// The test uses the incoming card's IsSync, not the local flag that may
						// have replaced it in values. For an unsynced card, its course's PlayCount
						// rises by one and LastDate becomes the card's PlayDate.
						if (!c.IsSync) {
							sda.GetDataObject().execSQL("UPDATE GolfCourseList SET PlayCount = PlayCount + 1, LastDate = ? WHERE GolfCourseId = ?", new String[] { String.valueOf(c.PlayDate), String.valueOf(c.GolfCourseId)});
						}
					}
				}
				// Reached only when no exception occurred. Otherwise endTransaction rolls back
				// every card written in this call.
				sda.GetDataObject().setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				sda.GetDataObject().endTransaction();
			}
		}
	}

	public static int getScorecardCount() {
		// Counts only cards that have a server id (ScoreCardId > 0), whatever their IsDelete flag.
		// Returns 0 when the database is closed.
		if (sda.GetDataObject().isOpen()) {
			return (int) android.database.DatabaseUtils.queryNumEntries(sda.GetDataObject(), "User_Card", "ScoreCardId > 0");
		}
		return 0;
	}

	/**
	 * Runs within updateUserCardList's transaction. Scores in dus are first deleted by their
	 * LocalId. Each score in us is then updated when its LocalId is positive, or inserted
	 * otherwise, always linked to the card by both LocalCardId and the server card id UserCardId.
	 * us must not be null, while dus may be.
	 */
	private static void updateUserCardScore(int localCardId, int cardId, ArrayList<UserCardScore> us, ArrayList<UserCardScore> dus) {
		if (dus != null) {
			for (UserCardScore s : dus) {
				sda.GetDataObject().delete("User_Card_Score", "LocalId = ? ",
						new String[] { String.valueOf(s.LocalId) });
			}
		}
		for (UserCardScore s : us) {
			ContentValues values = new ContentValues();
			values.put("Id", s.Id);
			values.put("UserCardId", cardId);
			values.put("LocalCardId", localCardId);
			values.put("PlayerName", s.PlayerName);
			values.put("Total", s.Total);
			values.put("IsUser", s.IsUser ? 1 : 0);
			values.put("IsSync", s.IsSync ? 1 : 0);
			// Hole1 to Hole36 and Putter1 to Putter36 are copied one to one from the score fields
			// of the same names.
			values.put("Hole1", s.Hole1);
			values.put("Hole2", s.Hole2);
			values.put("Hole3", s.Hole3);
			values.put("Hole4", s.Hole4);
			values.put("Hole5", s.Hole5);
			values.put("Hole6", s.Hole6);
			values.put("Hole7", s.Hole7);
			values.put("Hole8", s.Hole8);
			values.put("Hole9", s.Hole9);
			values.put("Hole10", s.Hole10);
			values.put("Hole11", s.Hole11);
			values.put("Hole12", s.Hole12);
			values.put("Hole13", s.Hole13);
			values.put("Hole14", s.Hole14);
			values.put("Hole15", s.Hole15);
			values.put("Hole16", s.Hole16);
			values.put("Hole17", s.Hole17);
			values.put("Hole18", s.Hole18);
			values.put("Hole19", s.Hole19);
			values.put("Hole20", s.Hole20);
			values.put("Hole21", s.Hole21);
			values.put("Hole22", s.Hole22);
			values.put("Hole23", s.Hole23);
			values.put("Hole24", s.Hole24);
			values.put("Hole25", s.Hole25);
			values.put("Hole26", s.Hole26);
			values.put("Hole27", s.Hole27);
			values.put("Hole28", s.Hole28);
			values.put("Hole29", s.Hole29);
			values.put("Hole30", s.Hole30);
			values.put("Hole31", s.Hole31);
			values.put("Hole32", s.Hole32);
			values.put("Hole33", s.Hole33);
			values.put("Hole34", s.Hole34);
			values.put("Hole35", s.Hole35);
			values.put("Hole36", s.Hole36);
			values.put("Putter1", s.Putter1);
			values.put("Putter2", s.Putter2);
			values.put("Putter3", s.Putter3);
			values.put("Putter4", s.Putter4);
			values.put("Putter5", s.Putter5);
			values.put("Putter6", s.Putter6);
			values.put("Putter7", s.Putter7);
			values.put("Putter8", s.Putter8);
			values.put("Putter9", s.Putter9);
			values.put("Putter10", s.Putter10);
			values.put("Putter11", s.Putter11);
			values.put("Putter12", s.Putter12);
			values.put("Putter13", s.Putter13);
			values.put("Putter14", s.Putter14);
			values.put("Putter15", s.Putter15);
			values.put("Putter16", s.Putter16);
			values.put("Putter17", s.Putter17);
			values.put("Putter18", s.Putter18);
			values.put("Putter19", s.Putter19);
			values.put("Putter20", s.Putter20);
			values.put("Putter21", s.Putter21);
			values.put("Putter22", s.Putter22);
			values.put("Putter23", s.Putter23);
			values.put("Putter24", s.Putter24);
			values.put("Putter25", s.Putter25);
			values.put("Putter26", s.Putter26);
			values.put("Putter27", s.Putter27);
			values.put("Putter28", s.Putter28);
			values.put("Putter29", s.Putter29);
			values.put("Putter30", s.Putter30);
			values.put("Putter31", s.Putter31);
			values.put("Putter32", s.Putter32);
			values.put("Putter33", s.Putter33);
			values.put("Putter34", s.Putter34);
			values.put("Putter35", s.Putter35);
			values.put("Putter36", s.Putter36);
			values.put("HDCP", s.HDCP);
			if (s.LocalId > 0) {
				sda.GetDataObject().update("User_Card_Score", values, "LocalId = ? ",
						new String[] { String.valueOf(s.LocalId) });
			} else {
				sda.GetDataObject().insert("User_Card_Score", null, values);
			}
		}
	}

	// 記分卡列表
	public static ArrayList<UserCard> getScoreCard(Context context) {
		// Lists every card not marked deleted, newest PlayDate first, each with its areas, holes,
		// greens and all score rows. Each card needs several extra queries: one per area, one per
		// hole for its green, and one for scores. For example, two nine-hole areas cost 2 + 18 + 1
		// = 21 queries.
		initSqliteDataAdapter(context);
		ArrayList<UserCard> us = new ArrayList<UserCard>();
		if (sda.GetDataObject().isOpen()) {
			Cursor cur = sda.GetDataObject().query("User_Card", TableHelper.User_Card.Field,
					"IsDelete = ? ", new String[] { String.valueOf(0) }, null, null, "PlayDate DESC");
			if (cur.moveToFirst()) {
				do {
					UserCard c = new UserCard(cur);
					c.Area = new ArrayList<Area>();
					// An area slot is used only when its id is positive and its name is non-empty;
					// for example, Area1 = 5 with an empty AreaName1 is skipped. The AreaName
					// fields must not be null here.
					if (c.Area1 > 0 && c.AreaName1.length() > 0) {
						Area a = new Area();
						a.AreaId = c.Area1;
						a.Name = c.AreaName1;
						a.Hole = getScoreCardHole(a.AreaId);
						c.Area.add(a);
					}
					if (c.Area2 > 0 && c.AreaName2.length() > 0) {
						Area a = new Area();
						a.AreaId = c.Area2;
						a.Name = c.AreaName2;
						a.Hole = getScoreCardHole(a.AreaId);
						c.Area.add(a);
					}
					if (c.Area3 > 0 && c.AreaName3.length() > 0) {
						Area a = new Area();
						a.AreaId = c.Area3;
						a.Name = c.AreaName3;
						a.Hole = getScoreCardHole(a.AreaId);
						c.Area.add(a);
					}
					if (c.Area4 > 0 && c.AreaName4.length() > 0) {
						Area a = new Area();
						a.AreaId = c.Area4;
						a.Name = c.AreaName4;
						a.Hole = getScoreCardHole(a.AreaId);
						c.Area.add(a);
					}
					// FULL returns every player's row for the card, sorted by lowest Total.
					c.Score = getScoreCardContent(c.LocalId, QUERY_TYPE_SCORECARD_FULL);
					us.add(c);
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return us;
	}

	// 此球場所有記分卡摘要
	public static ArrayList<UserCard> getScoreCardFromGolfCourse(Context context, int GolfCourseId) {
		// Like getScoreCard, but limited to one course, with at most four score rows per card
		// (SMALL).
		initSqliteDataAdapter(context);
		ArrayList<UserCard> us = new ArrayList<UserCard>();
		if (sda.GetDataObject().isOpen()) {

			Cursor cur = sda.GetDataObject().query("User_Card", TableHelper.User_Card.Field,
					"GolfCourseId = ? AND IsDelete = 0",
					new String[] { String.valueOf(GolfCourseId) }, null, null, "PlayDate DESC");
			if (cur.moveToFirst()) {
				do {
					UserCard c = new UserCard(cur);
					// Cards with a Total of 0 are left out of the list.
					if (c.Total != 0) {
						c.Area = new ArrayList<Area>();
						if (c.Area1 > 0 && c.AreaName1.length() > 0) {
							Area a = new Area();
							a.AreaId = c.Area1;
							a.Name = c.AreaName1;
							a.Hole = getScoreCardHole(a.AreaId);
							c.Area.add(a);
						}
						if (c.Area2 > 0 && c.AreaName2.length() > 0) {
							Area a = new Area();
							a.AreaId = c.Area2;
							a.Name = c.AreaName2;
							a.Hole = getScoreCardHole(a.AreaId);
							c.Area.add(a);
						}
						if (c.Area3 > 0 && c.AreaName3.length() > 0) {
							Area a = new Area();
							a.AreaId = c.Area3;
							a.Name = c.AreaName3;
							a.Hole = getScoreCardHole(a.AreaId);
							c.Area.add(a);
						}
						if (c.Area4 > 0 && c.AreaName4.length() > 0) {
							Area a = new Area();
							a.AreaId = c.Area4;
							a.Name = c.AreaName4;
							a.Hole = getScoreCardHole(a.AreaId);
							c.Area.add(a);
						}
						c.Score = getScoreCardContent(c.LocalId, QUERY_TYPE_SCORECARD_SMALL);
						us.add(c);
					}
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return us;
	}
	
	// 單一記分卡摘要
	public static UserCard getScoreCardFromLocalId(Context context, int localId) {
		// Returns an empty UserCard rather than null when nothing matches. A card with Total 0
		// comes back without areas or scores.
		initSqliteDataAdapter(context);
		UserCard c = new UserCard();
		if (sda.GetDataObject().isOpen()) {

			Cursor cur = sda.GetDataObject().query("User_Card", TableHelper.User_Card.Field,
					"LocalId = ? AND IsDelete = 0",
					new String[] { String.valueOf(localId) }, null, null, "PlayDate DESC");
			// LocalId is expected to match at most one row. If several rows matched, the loop
			// would keep the last one read.
			if (cur.moveToFirst()) {
				do {
					c = new UserCard(cur);
					if (c.Total != 0) {
						c.Area = new ArrayList<Area>();
						if (c.Area1 > 0 && c.AreaName1.length() > 0) {
							Area a = new Area();
							a.AreaId = c.Area1;
							a.Name = c.AreaName1;
							a.Hole = getScoreCardHole(a.AreaId);
							c.Area.add(a);
						}
						if (c.Area2 > 0 && c.AreaName2.length() > 0) {
							Area a = new Area();
							a.AreaId = c.Area2;
							a.Name = c.AreaName2;
							a.Hole = getScoreCardHole(a.AreaId);
							c.Area.add(a);
						}
						if (c.Area3 > 0 && c.AreaName3.length() > 0) {
							Area a = new Area();
							a.AreaId = c.Area3;
							a.Name = c.AreaName3;
							a.Hole = getScoreCardHole(a.AreaId);
							c.Area.add(a);
						}
						if (c.Area4 > 0 && c.AreaName4.length() > 0) {
							Area a = new Area();
							a.AreaId = c.Area4;
							a.Name = c.AreaName4;
							a.Hole = getScoreCardHole(a.AreaId);
							c.Area.add(a);
						}
						c.Score = getScoreCardContent(c.LocalId, QUERY_TYPE_SCORECARD_SMALL);
					}
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return c;
	}

	// 所有此球場所有記分卡摘要
	public static ArrayList<UserCard> getAllScoreCardFromGolfCourse(Context context, int GolfCourseId) {

		// Unlike getScoreCardFromGolfCourse, cards with a Total of 0 are included, still with only
		// the SMALL set of score rows.
		initSqliteDataAdapter(context);

		ArrayList<UserCard> us = new ArrayList<UserCard>();
		if (sda.GetDataObject().isOpen()) {

			Cursor cur = sda.GetDataObject().query("User_Card", TableHelper.User_Card.Field,
					"GolfCourseId = ? AND IsDelete = 0",
					new String[] { String.valueOf(GolfCourseId) }, null, null, "PlayDate DESC");
			if (cur.moveToFirst()) {
				do {
					UserCard c = new UserCard(cur);
					c.Area = new ArrayList<Area>();
					if (c.Area1 > 0 && c.AreaName1.length() > 0) {
						Area a = new Area();
						a.AreaId = c.Area1;
						a.Name = c.AreaName1;
						a.Hole = getScoreCardHole(a.AreaId);
						c.Area.add(a);
					}
					if (c.Area2 > 0 && c.AreaName2.length() > 0) {
						Area a = new Area();
						a.AreaId = c.Area2;
						a.Name = c.AreaName2;
						a.Hole = getScoreCardHole(a.AreaId);
						c.Area.add(a);
					}
					if (c.Area3 > 0 && c.AreaName3.length() > 0) {
						Area a = new Area();
						a.AreaId = c.Area3;
						a.Name = c.AreaName3;
						a.Hole = getScoreCardHole(a.AreaId);
						c.Area.add(a);
					}
					if (c.Area4 > 0 && c.AreaName4.length() > 0) {
						Area a = new Area();
						a.AreaId = c.Area4;
						a.Name = c.AreaName4;
						a.Hole = getScoreCardHole(a.AreaId);
						c.Area.add(a);
					}
					c.Score = getScoreCardContent(c.LocalId, QUERY_TYPE_SCORECARD_SMALL);
					us.add(c);
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return us;

	}

	/**
	 * Holes are looked up by AreaId alone, in hole order, so they belong to one course only as
	 * long as area ids are not shared between courses. Each hole gets its green from getGreen, or
	 * null when there is none.
	 */
	private static ArrayList<Hole> getScoreCardHole(int AreaId) {
		ArrayList<Hole> h = new ArrayList<Hole>();

		Cursor curH = sda.GetDataObject().query("GolfCourse_Hole", TableHelper.GolfCourse_Hole.Field,
				"AreaId = ? ", new String[] { String.valueOf(AreaId) }, null, null,
				"Hole ASC");

		if (curH.moveToFirst()) {

			do {
				Hole hole = new Hole(curH);
				hole.Green = getGreen(AreaId, hole.Hole);
				h.add(hole);

			} while (curH.moveToNext());
		}

		curH.close();

		return h;
	}

	/**
	 * Returns the first matching green row, or null. Callers store a null value on the hole
	 * unchanged.
	 */
	private static Green getGreen(int AreaId, int Hole) {
		Green g = null;

		Cursor curG = sda.GetDataObject().query("GolfCourse_Green", TableHelper.GolfCourse_Green.Field,
				"AreaId = ? AND Hole = ? ",
				new String[] { String.valueOf(AreaId), String.valueOf(Hole) }, null, null, null);

		if (curG.moveToFirst()) {
			g = new Green(curG);
		}

		curG.close();

		return g;
	}

	// 分數結果
	public static ArrayList<UserCardScore> getScoreCardContent(int pId, int queryType) {

		ArrayList<UserCardScore> uss = new ArrayList<UserCardScore>();

		Cursor curS = null;

		switch (queryType) {
			case QUERY_TYPE_SCORECARD_SMALL:
				// The user's row comes first, then the lowest Total, then Id, and the limit " 0,4
				// " keeps the first four rows. For example, with the user on 90 and others on 85,
				// 88, 95 and 100, it returns 90, 85, 88, 95.
				curS = sda.GetDataObject().query("User_Card_Score", TableHelper.User_Card_Score.Field,
						"LocalCardId = ? ", new String[] { String.valueOf(pId) }, null, null,
						"IsUser DESC ,Total ASC,Id ASC",
						" 0,4 ");
				break;
			case QUERY_TYPE_SCORECARD_FULL:
				curS = sda.GetDataObject().query("User_Card_Score", TableHelper.User_Card_Score.Field,
						"LocalCardId = ? ", new String[] { String.valueOf(pId) }, null, null,
						"Total ASC ,Id ASC");
				break;
			case QUERY_TYPE_SCORECARD_EDIT:
				curS = sda.GetDataObject().query("User_Card_Score", TableHelper.User_Card_Score.Field,
						"LocalCardId = ? ", new String[] { String.valueOf(pId) }, null, null,
						"IsUser DESC ,Id ASC");
				break;
			default:
				break;
		}

		if (curS.moveToFirst()) {

			do {
				uss.add(new UserCardScore(curS));
			} while (curS.moveToNext());
		}

		curS.close();

		return uss;
	}

	// 分數結果
	public static ArrayList<UserCardScore> getScoreCardContent(int pId, int queryType, Context context) {

		initSqliteDataAdapter(context);

		ArrayList<UserCardScore> uss = new ArrayList<UserCardScore>();
		Cursor curS = null;
		if (sda.GetDataObject().isOpen()) {

			switch (queryType) {
				case QUERY_TYPE_SCORECARD_SMALL:
					curS = sda.GetDataObject().query("User_Card_Score", TableHelper.User_Card_Score.Field,
							"LocalCardId = ? ", new String[] { String.valueOf(pId) }, null, null,
							"IsUser DESC ,Id ASC", " 0,4 ");
					break;
				case QUERY_TYPE_SCORECARD_FULL:
					curS = sda.GetDataObject().query("User_Card_Score", TableHelper.User_Card_Score.Field,
							"LocalCardId = ? ", new String[] { String.valueOf(pId) }, null, null,
							"Total ASC ,Id ASC");
					break;
				case QUERY_TYPE_SCORECARD_EDIT:
					curS = sda.GetDataObject().query("User_Card_Score", TableHelper.User_Card_Score.Field,
							"LocalCardId = ? ", new String[] { String.valueOf(pId) }, null, null,
							"IsUser DESC ,Id ASC");
					break;
				default:
					break;
			}

			if (curS.moveToFirst()) {

				do {
					uss.add(new UserCardScore(curS));
				} while (curS.moveToNext());
			}
		}
		curS.close();

		return uss;
	}

	// 球場列表
	public static ArrayList<GolfCourse> getGolfCourse(Context context) {
		// A null search means no name filter.
		return getGolfCourse(null, context);
	}

	public static ArrayList<GolfCourse> getGolfCourse(String search, Context context) {
		initSqliteDataAdapter(context);
		ArrayList<GolfCourse> golf = new ArrayList<GolfCourse>();
		if (sda.GetDataObject().isOpen()) {
			Cursor cur = null;

			// An empty string also means no filter. LIKE treats the doubled percent signs like
			// single ones, so any name containing search matches; "lake" matches "Pine Lake"
			// because SQLite LIKE ignores ASCII case. A % or _ inside search also acts as a
			// wildcard.
			if (search != null && search.length() > 0) {
				cur = sda.GetDataObject().query("GolfCourseList", TableHelper.GolfCourseList.Field,
						"Name LIKE ? ", new String[] { "%" + "%" + search + "%" + "%" }, null, null, null);
			} else {
				cur = sda.GetDataObject().query("GolfCourseList", TableHelper.GolfCourseList.Field, null, null, null, null,
						null);
			}

			if (cur.moveToFirst()) {
				do {
					// Each course's areas are loaded with their holes, but without greens.
					GolfCourse g = GolfCourse.FromCouser(cur);
					g.Area = DBHelper.getGolfCourseArea(g.ID);
					golf.add(g);
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return golf;
	}

	/**
	 * Returns null when the database is closed or the id is unknown. setScorecardCount reads
	 * further columns from the same GolfCourseList row before the areas are attached.
	 */
	public static GolfCourse getSingleGolfCourse(int GolfCourseId) {
		GolfCourse golf = null;
		if (sda.GetDataObject().isOpen()) {

			Cursor cur = sda.GetDataObject().query("GolfCourseList", TableHelper.GolfCourseList.Field,
					"GolfCourseId = ? ", new String[] { String.valueOf(GolfCourseId) }, null, null, null);

			if (cur.moveToFirst()) {
				golf = GolfCourse.FromCouser(cur);
				golf.setScorecardCount(cur);
				golf.Area = getGolfCourseArea(golf.ID);
			}
			cur.close();
		}
		return golf;
	}

	/**
	 * Areas of one course in AreaId order, each with its holes from getGolfCourseAreaHole. Returns
	 * an empty list when the database is closed.
	 */
	public static ArrayList<com.galrifen.icaddie.ParcelItem.Area> getGolfCourseArea(int GolfCourseId) {
		ArrayList<com.galrifen.icaddie.ParcelItem.Area> aa = new ArrayList<com.galrifen.icaddie.ParcelItem.Area>();

		if (sda.GetDataObject().isOpen()) {

			Cursor cur = sda.GetDataObject().query("GolfCourse_Area", TableHelper.GolfCourse_Area.Field,
					"GolfCourseId = ? ", new String[] { String.valueOf(GolfCourseId) }, null, null,
					"AreaId ASC");

			if (cur.moveToFirst()) {
				do {
					com.galrifen.icaddie.ParcelItem.Area a = com.galrifen.icaddie.ParcelItem.Area.FromCouser(cur);
					a.Hole = getGolfCourseAreaHole(a.AreaId);
					aa.add(a);
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return aa;
	}

	/**
	 * Unlike getScoreCardHole, the holes come without greens. Returns an empty list when the
	 * database is closed.
	 */
	public static ArrayList<Hole> getGolfCourseAreaHole(int AreaId) {
		ArrayList<Hole> hh = new ArrayList<Hole>();

		if (sda.GetDataObject().isOpen()) {

			Cursor cur = sda.GetDataObject().query("GolfCourse_Hole", TableHelper.GolfCourse_Hole.Field,
					"AreaId = ? ", new String[] { String.valueOf(AreaId) }, null, null,
					"Hole ASC");

			if (cur.moveToFirst()) {
				do {
					Hole h = new Hole(cur);
					hh.add(h);
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return hh;
	}

	/**
	 * Returns courses the user has played (PlayCount > 0), filtered by q and ordered by sort,
	 * which is passed to SQL as a raw ORDER BY clause and may be null. Any q outside 0 to 5 leaves
	 * cur null; the resulting NullPointerException is caught and printed, and an empty list is
	 * returned.
	 */
	public static List<GolfCourse> getGolfCourseByQuery(int q, String sort) {

		List<GolfCourse> golf = new ArrayList<GolfCourse>();
		Cursor cur = null;
		try {
			switch (q) {
				// all
				case 0:
					cur = sda.GetDataObject().query("GolfCourseList", TableHelper.GolfCourseList.Field,
							"PlayCount > 0",
							null, null, null, sort, null);
					break;
				// recommanded
				case 1:
					cur = sda.GetDataObject().query("GolfCourseList", TableHelper.GolfCourseList.Field,
							"PlayCount > 0 AND IsRecommend = ? ", new String[] { "1" }, null, null, sort, null);
					break;
				// location
				case 2:
				case 3:
				case 4:
				case 5:
					// Entries 0 and 1 only fill positions so q can index the array directly. For
					// example, q = 4 looks up "S".
					String[] loc = { "", "", "N", "C", "S", "E" };
					cur = sda.GetDataObject().query("GolfCourseList", TableHelper.GolfCourseList.Field,
							"PlayCount > 0 AND Location = ? ", new String[] { loc[q] }, null, null, sort, null);
					break;
				default:
					break;
			}
			if (cur.moveToFirst()) {
				do {
					GolfCourse g = GolfCourse.FromCouser(cur);
					g.setScorecardCount(cur);
					golf.add(g);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return golf;
	}

	/**
	 * Recommended courses regardless of play count, in table order, without areas or scorecard
	 * counts.
	 */
	public static List<GolfCourse> getGolfCourseByRecommand() {
		List<GolfCourse> golf = new ArrayList<GolfCourse>();
		Cursor cur = sda.GetDataObject().query("GolfCourseList", TableHelper.GolfCourseList.Field,
				"IsRecommend = ? ", new String[] { "1" }, null, null, null, null);
		if (cur.moveToFirst()) {
			do {
				GolfCourse g = GolfCourse.FromCouser(cur);
				golf.add(g);
			} while (cur.moveToNext());
		}
		cur.close();
		return golf;
	}

	/**
	 * Same as getGolfCourseByRecommand, but only courses whose NavFlag is also 1.
	 */
	public static List<GolfCourse> getGolfCourseByRecommandAndNav() {
		List<GolfCourse> golf = new ArrayList<GolfCourse>();
		Cursor cur = sda.GetDataObject().query("GolfCourseList", TableHelper.GolfCourseList.Field,
				"IsRecommend = ? AND NavFlag = ? ", new String[] { "1", "1" },
				null, null, null, null);
		if (cur.moveToFirst()) {
			do {
				GolfCourse g = GolfCourse.FromCouser(cur);
				golf.add(g);
			} while (cur.moveToNext());
		}
		cur.close();
		return golf;
	}

	/**
	 * Courses with TicketFlag 1, in table order.
	 */
	public static List<GolfCourse> getGolfCourseByTicket() {
		List<GolfCourse> golf = new ArrayList<GolfCourse>();
		Cursor cur = sda.GetDataObject().query("GolfCourseList", TableHelper.GolfCourseList.Field,
				"TicketFlag = ? ", new String[] { "1" }, null, null, null, null);
		if (cur.moveToFirst()) {
			do {
				GolfCourse g = GolfCourse.FromCouser(cur);
				golf.add(g);
			} while (cur.moveToNext());
		}
		cur.close();
		return golf;
	}

	/**
	 * Runs one course lookup per favourite row, in MyFavorite order. A favourite id with no course
	 * row is skipped, and a duplicated favourite yields the course twice.
	 */
	public static List<GolfCourse> getGolfCourseByFavorite() {
		List<GolfCourse> golf = new ArrayList<GolfCourse>();
		Cursor cur = sda.GetDataObject().query("MyFavorite", TableHelper.MyFavorite.Field, null, null, null, null, null,
				null);
		if (cur.moveToFirst()) {
			do {
				int GolfCourseId = cur.getInt(cur.getColumnIndexOrThrow("GolfCourseId"));
				Cursor cur2 = sda.GetDataObject().query("GolfCourseList", TableHelper.GolfCourseList.Field,
						"GolfCourseId = ? ", new String[] { String.valueOf(GolfCourseId) }, null, null, null,
						null);
				if (cur2.moveToFirst()) {
					GolfCourse g = GolfCourse.FromCouser(cur2);
					golf.add(g);
				}
				cur2.close();
			} while (cur.moveToNext());
		}
		cur.close();
		return golf;
	}

	/**
	 * Same as getGolfCourseByFavorite, but keeps only courses whose NavFlag is 1.
	 */
	public static List<GolfCourse> getGolfCourseByFavoriteAndNav() {
		List<GolfCourse> golf = new ArrayList<GolfCourse>();
		Cursor cur = sda.GetDataObject().query("MyFavorite", TableHelper.MyFavorite.Field, null, null, null, null, null,
				null);
		if (cur.moveToFirst()) {
			do {
				int GolfCourseId = cur.getInt(cur.getColumnIndexOrThrow("GolfCourseId"));
				Cursor cur2 = sda.GetDataObject().query("GolfCourseList", TableHelper.GolfCourseList.Field,
						"GolfCourseId = ? AND NavFlag = ? ",
						new String[] { String.valueOf(GolfCourseId), "1" }, null, null, null, null);
				if (cur2.moveToFirst()) {
					GolfCourse g = GolfCourse.FromCouser(cur2);
					golf.add(g);
				}
				cur2.close();
			} while (cur.moveToNext());
		}
		cur.close();
		return golf;
	}

	/**
	 * Exact match on the Location code, with no play-count filter.
	 */
	public static List<GolfCourse> getGolfCourseByLocation(String loc) {
		List<GolfCourse> golf = new ArrayList<GolfCourse>();
		Cursor cur = sda.GetDataObject().query("GolfCourseList", TableHelper.GolfCourseList.Field,
				"Location = ? ", new String[] { loc }, null, null, null, null);
		if (cur.moveToFirst()) {
			do {
				GolfCourse g = GolfCourse.FromCouser(cur);
				golf.add(g);
			} while (cur.moveToNext());
		}
		cur.close();
		return golf;
	}

	/**
	 * Location match restricted to NavFlag 1.
	 */
	public static List<GolfCourse> getGolfCourseByLocationAndNav(String loc) {
		List<GolfCourse> golf = new ArrayList<GolfCourse>();
		Cursor cur = sda.GetDataObject().query("GolfCourseList", TableHelper.GolfCourseList.Field,
				"Location = ? AND NavFlag = ? ", new String[] { loc, "1" },
				null, null, null, null);
		if (cur.moveToFirst()) {
			do {
				GolfCourse g = GolfCourse.FromCouser(cur);
				golf.add(g);
			} while (cur.moveToNext());
		}
		cur.close();
		return golf;
	}

	/**
	 * Location match restricted to TicketFlag 1.
	 */
	public static List<GolfCourse> getGolfCourseByLocationAndTicket(String loc) {
		List<GolfCourse> golf = new ArrayList<GolfCourse>();
		Cursor cur = sda.GetDataObject().query("GolfCourseList", TableHelper.GolfCourseList.Field,
				"Location = ? AND TicketFlag = ? ", new String[] { loc, "1" },
				null, null, null, null);
		if (cur.moveToFirst()) {
			do {
				GolfCourse g = GolfCourse.FromCouser(cur);
				golf.add(g);
			} while (cur.moveToNext());
		}
		cur.close();
		return golf;
	}

	/**
	 * Stores a fully fetched course in one transaction and returns true only when it commits.
	 * Weather and gallery images are written with insert, so their old rows for the course are
	 * deleted first. The detail row, areas and area images use replace. Any exception, for example
	 * a null Area, Weather or Image list, rolls everything back and returns false.
	 */
	public static boolean updateGolfCourseInfo(GolfCourse golf) {
		boolean r = false;
		if (sda.GetDataObject().isOpen()) {
			try {
				sda.GetDataObject().beginTransaction();
				if (sda.GetDataObject().inTransaction()) {
					// Deleting first keeps exactly the forecasts and images sent this time.
					// Without it, each refresh would add to the rows already stored.
					sda.GetDataObject().delete("GolfCourse_Weather", "GolfCourseId = ? ",
							new String[] { String.valueOf(golf.ID) });
					sda.GetDataObject().delete("GolfCourse_Image", "GolfCourseId = ? ",
							new String[] { String.valueOf(golf.ID) });
					ContentValues values = new ContentValues();
					values.put("GolfCourseId", golf.ID);
					values.put("Address", golf.Address);
					values.put("Cover", golf.Cover);
					values.put("Url", golf.WebURL);
					values.put("Info", golf.Info);
					values.put("Tel", golf.Tel);
					values.put("Location", golf.Location);
					values.put("Price_H", golf.Price_H);
					values.put("Price_O_H", golf.Price_O_H);
					values.put("Price_W", golf.Price_W);
					values.put("Price_O_W", golf.Price_O_W);
					values.put("Name", golf.Name);
					values.put("PS", golf.PS);
					values.put("Latitude", golf.Latitude);
					values.put("Longitude", golf.Longitude);
					values.put("IsRecommend", golf.IsRecommend);
					values.put("Hole", golf.HoleCount);
					// The detail goes into the GolfCourse table, separate from the GolfCourseList
					// summary rows written by updateGolfCourseList.
					sda.GetDataObject().replace("GolfCourse", null, values);

					for (com.galrifen.icaddie.ParcelItem.Area a : golf.Area) {
						ContentValues a_values = new ContentValues();
						a_values.put("GolfCourseId", a.GolfCourseId);
						a_values.put("AreaId", a.AreaId);
						a_values.put("Name", a.Name);
						a_values.put("GreenSpeed", a.GreenSpeed);
						sda.GetDataObject().replace("GolfCourse_Area", null, a_values);
					}

					for (Area_Extend a : golf.Area_Extend) {
						ContentValues a_e_values = new ContentValues();
						a_e_values.put("id", a.Id);
						a_e_values.put("GolfCourseId", a.GolfCourseId);
						a_e_values.put("AreaId", a.AreaId);
						a_e_values.put("Image", a.ImageUrl);
						a_e_values.put("Info", a.Info);
						a_e_values.put("Rank", a.Rank);
						a_e_values.put("UpdateDate", a.UpdateDate);
						sda.GetDataObject().replace("GolfCourse_Area_Image", null, a_e_values);
					}
					for (Weather w : golf.Weather) {
						ContentValues w_values = new ContentValues();
						w_values.put("GolfCourseId", w.GolfCourseId);
						w_values.put("Date", w.Date);
						w_values.put("CurrentTemperature", w.CurrentTemperature);
						w_values.put("Info", w.Summary);
						w_values.put("Rain", w.PrecipProbability);
						w_values.put("Temp_H", w.TemperatureMax);
						w_values.put("Temp_L", w.TemperatureMin);
						w_values.put("Icon", w.Icon);

						sda.GetDataObject().insert("GolfCourse_Weather", null, w_values);
					}

					for (String i : golf.Image) {
						ContentValues i_values = new ContentValues();
						i_values.put("GolfCourseId", golf.ID);
						i_values.put("Image", i);

						sda.GetDataObject().insert("GolfCourse_Image", null, i_values);
					}
					sda.GetDataObject().setTransactionSuccessful();
					r = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				sda.GetDataObject().endTransaction();
			}
		}
		return r;
	}

	/**
	 * Reads the detail row, then fills the areas (without holes), area images sorted by Rank and
	 * then newest UpdateDate, weather by Date, and image strings. Returns null when no detail row
	 * exists. Does not check whether the database is open.
	 */
	public static GolfCourse getGolfCourseInfo(int GolfCourseId) {
		GolfCourse golf = null;

		Cursor cur = sda.GetDataObject().query("GolfCourse", TableHelper.GolfCourse.Field,
				"GolfCourseId = ? ", new String[] { String.valueOf(GolfCourseId) }, null, null, null, null);
		if (cur.moveToFirst()) {
			golf = GolfCourse.FromCouser(cur);
			golf.setGolfCourseInfo(cur);
			// The cursor is closed and reassigned for each child table, and both branches close
			// the last one opened.
			cur.close();

			cur = sda.GetDataObject().query("GolfCourse_Area", TableHelper.GolfCourse_Area.Field,
					"GolfCourseId = ? ", new String[] { String.valueOf(GolfCourseId) }, null, null,
					"AreaId ASC");

			if (cur.moveToFirst()) {
				do {
					com.galrifen.icaddie.ParcelItem.Area a = com.galrifen.icaddie.ParcelItem.Area.FromCouser(cur);
					golf.Area.add(a);
				} while (cur.moveToNext());
			}
			cur.close();

			cur = sda.GetDataObject().query("GolfCourse_Area_Image", TableHelper.GolfCourse_Area_Image.Field,
					"GolfCourseId = ? ", new String[] { String.valueOf(GolfCourseId) }, null, null,
					"Rank ASC ,UpdateDate DESC");

			if (cur.moveToFirst()) {
				do {
					golf.Area_Extend.add(Area_Extend.FromCouser(cur));
				} while (cur.moveToNext());
			}
			cur.close();

			cur = sda.GetDataObject().query("GolfCourse_Weather", TableHelper.GolfCourse_Weather.Field,
					"GolfCourseId = ? ", new String[] { String.valueOf(GolfCourseId) }, null, null,
					"Date ASC");

			if (cur.moveToFirst()) {
				do {
					golf.Weather.add(Weather.FromCouser(cur));
				} while (cur.moveToNext());
			}
			cur.close();

			cur = sda.GetDataObject().query("GolfCourse_Image", TableHelper.GolfCourse_Image.Field,
					"GolfCourseId = ? ", new String[] { String.valueOf(GolfCourseId) }, null, null, null, null);

			if (cur.moveToFirst()) {
				do {
					golf.Image.add(cur.getString(cur.getColumnIndexOrThrow("Image")));
				} while (cur.moveToNext());
			}

			cur.close();
		} else {
			cur.close();
		}

		return golf;
	}

	/**
	 * Like getGolfCourseArea, but uses getScoreCardHole, so each hole also carries its green.
	 * There is no check that the database is open.
	 */
	public static ArrayList<com.galrifen.icaddie.ParcelItem.Area> getGolfCourseGPSInfo(int GolfCourseId) {
		ArrayList<com.galrifen.icaddie.ParcelItem.Area> aa = new ArrayList<com.galrifen.icaddie.ParcelItem.Area>();

		Cursor cur = sda.GetDataObject().query("GolfCourse_Area", TableHelper.GolfCourse_Area.Field,
				"GolfCourseId = ? ", new String[] { String.valueOf(GolfCourseId) }, null, null,
				"AreaId ASC");

		if (cur.moveToFirst()) {
			do {
				com.galrifen.icaddie.ParcelItem.Area a = com.galrifen.icaddie.ParcelItem.Area.FromCouser(cur);
				a.Hole = getScoreCardHole(a.AreaId);
				aa.add(a);
			} while (cur.moveToNext());
		}
		cur.close();

		return aa;
	}

	// 刪除記分卡
	public static boolean deleteLocalScoreCard(final UserCard userCard, final Context context) {
		boolean r = false;

		// Checked before initSqliteDataAdapter: a card that was never stored counts as deleted at
		// once, and nothing is written.
		if (userCard.LocalId == 0) {
			return true;
		}

		initSqliteDataAdapter(context);

		ContentValues values = new ContentValues();
		values.put("IsDelete", 1);
		values.put("IsSync", 0);

		try {
			sda.GetDataObject().update("User_Card", values, "LocalId = ? ", new String[] { String.valueOf(userCard.LocalId) });
			// Runs even when no User_Card row matched, because the row count from update is not
			// checked.
			sda.GetDataObject().execSQL("UPDATE GolfCourseList SET PlayCount = PlayCount - 1 WHERE GolfCourseId = ?",
					new String[] { String.valueOf(userCard.GolfCourseId) });
			// Applies to every course, not only this one. For example, a course at PlayCount 1
			// drops to 0 above and its HDCP then becomes 0.
			sda.GetDataObject().execSQL("UPDATE GolfCourseList SET HDCP = 0 WHERE PlayCount = 0");
			r = true;
		} catch (Exception e) {
		}
		return r;

	}

	// 恢復記分卡
	public static boolean resetScoreCard(final UserCard userCard, final Context context) {
		// Sets only IsRecovery to 1, which makes getRecoveryUserCard pick the card. Returns true
		// unless the update throws, even when no row matched.
		initSqliteDataAdapter(context);
		boolean r = false;

		ContentValues values = new ContentValues();
		values.put("IsRecovery", 1);

		try {
			sda.GetDataObject().update("User_Card", values, "LocalId = ? ", new String[] { String.valueOf(userCard.LocalId) });
			r = true;
		} catch (Exception e) {

		}
		return r;

	}

	// 刪除記分卡
	public static boolean deleteScoreCard(final UserCard userCard, final Context context) {
		// Hard delete of the card row and of any game records linked to it by LocalCardId. Its
		// User_Card_Score rows and the course PlayCount are not touched here.
		initSqliteDataAdapter(context);
		boolean r = false;

		try {
			sda.GetDataObject().delete("User_Card", "LocalId = ? ", new String[] { String.valueOf(userCard.LocalId) });
			sda.GetDataObject().delete("Game_Record", "LocalCardId = ? ", new String[] { String.valueOf(userCard.LocalId) });
			r = true;
		} catch (Exception e) {

		}
		return r;
	}

	// 取出未上傳記分卡
	public static UserCard getSyncUserCard() {
		// Every unsynced card is loaded with its areas, holes and full scores, but each pass
		// overwrites c. Only the last row read is returned, which is the oldest PlayDate given the
		// DESC order. Deleted cards are included, which is how deleteLocalScoreCard's marks reach
		// this method. Returns null when nothing is pending or the database is closed.
		UserCard c = null;
		Cursor cur = null;
		if (sda.GetDataObject().isOpen()) {
			cur = sda.GetDataObject().query("User_Card", TableHelper.User_Card.Field,
					"IsSync = ? ", new String[] { String.valueOf(0) }, null, null, "PlayDate DESC");
			if (cur.moveToFirst()) {
				do {
					c = new UserCard(cur);
					c.Area = new ArrayList<Area>();
					if (c.Area1 > 0 && c.AreaName1.length() > 0) {
						Area a = new Area();
						a.AreaId = c.Area1;
						a.Name = c.AreaName1;
						a.Hole = getScoreCardHole(a.AreaId);
						c.Area.add(a);
					}
					if (c.Area2 > 0 && c.AreaName2.length() > 0) {
						Area a = new Area();
						a.AreaId = c.Area2;
						a.Name = c.AreaName2;
						a.Hole = getScoreCardHole(a.AreaId);
						c.Area.add(a);
					}
					if (c.Area3 > 0 && c.AreaName3.length() > 0) {
						Area a = new Area();
						a.AreaId = c.Area3;
						a.Name = c.AreaName3;
						a.Hole = getScoreCardHole(a.AreaId);
						c.Area.add(a);
					}
					if (c.Area4 > 0 && c.AreaName4.length() > 0) {
						Area a = new Area();
						a.AreaId = c.Area4;
						a.Name = c.AreaName4;
						a.Hole = getScoreCardHole(a.AreaId);
						c.Area.add(a);
					}
					c.Score = getScoreCardContent(c.LocalId, QUERY_TYPE_SCORECARD_FULL);
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return c;
	}

	// 取出待恢復記分卡
	public static UserCard getRecoveryUserCard() {
		// Works like getSyncUserCard but selects IsRecovery 1, so it also returns only the last
		// row read, the oldest PlayDate among the flagged cards, or null.
		UserCard c = null;
		Cursor cur = null;
		if (sda.GetDataObject().isOpen()) {
			cur = sda.GetDataObject().query("User_Card", TableHelper.User_Card.Field,
					"IsRecovery = ? ", new String[] { String.valueOf(1) }, null, null, "PlayDate DESC");
			if (cur.moveToFirst()) {
				do {
					c = new UserCard(cur);
					c.Area = new ArrayList<Area>();
					if (c.Area1 > 0 && c.AreaName1.length() > 0) {
						Area a = new Area();
						a.AreaId = c.Area1;
						a.Name = c.AreaName1;
						a.Hole = getScoreCardHole(a.AreaId);
						c.Area.add(a);
					}
					if (c.Area2 > 0 && c.AreaName2.length() > 0) {
						Area a = new Area();
						a.AreaId = c.Area2;
						a.Name = c.AreaName2;
						a.Hole = getScoreCardHole(a.AreaId);
						c.Area.add(a);
					}
					if (c.Area3 > 0 && c.AreaName3.length() > 0) {
						Area a = new Area();
						a.AreaId = c.Area3;
						a.Name = c.AreaName3;
						a.Hole = getScoreCardHole(a.AreaId);
						c.Area.add(a);
					}
					if (c.Area4 > 0 && c.AreaName4.length() > 0) {
						Area a = new Area();
						a.AreaId = c.Area4;
						a.Name = c.AreaName4;
						a.Hole = getScoreCardHole(a.AreaId);
						c.Area.add(a);
					}
					c.Score = getScoreCardContent(c.LocalId, QUERY_TYPE_SCORECARD_FULL);
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return c;
	}

	// 更新好友資料
	public static boolean updateFriendsInfo(ArrayList<Friends> friendsInfo) {
		// Writes the server's friend list in one transaction, using each friend's list index as
		// the new Ranks. For a friend already stored, RankStatus is 1 when the index is below the
		// stored Ranks, 2 when above, and 0 when equal; new friends also get 0. For example,
		// stored Ranks 3 and new index 1 give 1. An empty list commits nothing and still returns
		// true. Friends missing from the new list are kept.
		boolean r = false;
		if (sda.GetDataObject().isOpen()) {
			try {
				sda.GetDataObject().beginTransaction();
				if (sda.GetDataObject().inTransaction()) {
					if (friendsInfo.size() > 0) {
						// Read before any replace below; otherwise the comparison would see the
						// new ranks instead of the old ones.
						ArrayList<Friends> local = getFriendsInfo();

						for (int i = 0; i < friendsInfo.size(); i++) {
							Friends f = friendsInfo.get(i);
							int rankStatus = 0;
							for (Friends l : local) {
								// Called on the stored friend's UserId, so stored rows must not
								// have a null UserId.
								if (l.UserId.equals(f.UserId)) {
									if (i < l.Ranks) { // 往前
										rankStatus = 1;
										break;
									} else if (i > l.Ranks) {
										rankStatus = 2;
										break;
									}
									break;
								}
							}

							ContentValues values = new ContentValues();
							values.put("UserId", f.UserId);
							values.put("Total", f.Total);
							values.put("ScoreTotal", f.scoreTotal);
							values.put("Handicap", f.handicap);
							values.put("UpdateDate", f.UpdateDate);
							values.put("Ranks", i);
							values.put("RankStatus", rankStatus);
							values.put("Name", f.Name);
							values.put("Phone", f.PhoneNumber);
							values.put("Me", f.me);
							values.put("Icon", f.icon);

							sda.GetDataObject().replace("Friends", null, values);
						}
					}

					sda.GetDataObject().setTransactionSuccessful();
					r = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				sda.GetDataObject().endTransaction();
			}
		}
		return r;
	}

	/**
	 * All friends, lowest Handicap first. No check that the database is open.
	 */
	public static ArrayList<Friends> getFriendsInfo() {
		ArrayList<Friends> frds = new ArrayList<Friends>();

		Cursor cur = sda.GetDataObject().query("Friends", TableHelper.Friends.Field, null, null, null, null,
				"Handicap ASC");
		if (cur.moveToFirst()) {
			do {
				frds.add(new Friends(cur));
			} while (cur.moveToNext());
		}

		cur.close();

		return frds;
	}

	// 取得自訂好友資料
	public static ArrayList<Friends> getCustomFriendsInfo() {
		ArrayList<Friends> frds = new ArrayList<Friends>();
		Cursor cur = sda.GetDataObject().query("Friends", TableHelper.Friends.Field, "Phone = '' ",
				null, null, null, "Handicap ASC");
		if (cur.moveToFirst()) {
			do {
				frds.add(new Friends(cur));
			} while (cur.moveToNext());
		}
		cur.close();
		return frds;
	}

	// 新增自訂好友資料
	public static boolean customFriend(Friends f) {
		// Adds or overwrites a hand-made friend. The empty Phone marks the row for
		// getCustomFriendsInfo, and Total, Me, RankStatus and Ranks start at 0.
		boolean r = false;
		if (sda.GetDataObject().isOpen()) {
			try {
				ContentValues values = new ContentValues();
				values.put("UserId", f.UserId);
				values.put("Name", f.Name);
				values.put("Handicap", f.handicap);
				values.put("ScoreTotal", f.scoreTotal);
				values.put("UpdateDate", f.UpdateDate);
				values.put("Phone", "");
				values.put("Total", 0);
				values.put("Icon", "");
				values.put("Me", 0);
				values.put("RankStatus", 0);
				values.put("Ranks", 0);
				sda.GetDataObject().replace("Friends", null, values);

				r = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return r;
	}

	// 移除朋友
	public static boolean deleteFriend(String UserId) {
		// Removes the friend and every let that names them on either side, both in one
		// transaction.
		boolean r = false;
		if (sda.GetDataObject().isOpen()) {
			try {
				sda.GetDataObject().beginTransaction();
				if (sda.GetDataObject().inTransaction()) {
					sda.GetDataObject().delete("Friends", "UserId = ? ", new String[] { UserId });

					sda.GetDataObject().delete("Lets", "PlayerID_2 = ? OR PlayerID_1 = ? ", new String[] { UserId, UserId });
					sda.GetDataObject().setTransactionSuccessful();
					r = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				sda.GetDataObject().endTransaction();
			}
		}
		return r;
	}

	/**
	 * Inner-joins each let with both players' friend rows and gives their fields _1 and _2
	 * suffixes for LetRank. A let whose player is missing from Friends is dropped. Sorted by
	 * UpdateDate in ascending order.
	 */
	public static ArrayList<LetRank> getLetsInfo() {
		ArrayList<LetRank> lets = new ArrayList<LetRank>();

		Cursor cur = sda.GetDataObject().rawQuery("SELECT Lets.* , F1.scoreTotal as Total_1 , F1.Handicap as Handicap_1 , F1.Name as Name_1 , F1.Phone as Phone_1 ,  F2.scoreTotal as Total_2 , F2.Handicap as Handicap_2 , F2.Name as Name_2 , F2.Phone as Phone_2 FROM Lets Join Friends F1 ON Lets.PlayerID_1 = F1.UserId Join Friends F2 ON Lets.PlayerID_2 = F2.UserId ORDER BY Lets.UpdateDate",
				null);

		if (cur.moveToFirst()) {
			do {
				lets.add(new LetRank(cur));
			} while (cur.moveToNext());
		}

		cur.close();

		return lets;
	}

	/**
	 * Keeps one let per pair: rows stored in either player order are deleted, then one row is
	 * inserted with the lower handicap as PlayerID_1. For example, Handicap_1 12.5 and Handicap_2
	 * 8.0 store the second player as PlayerID_1, and equal handicaps keep the given order.
	 */
	public static boolean addLet(String PlayerID_1, String PlayerID_2, double Handicap_1, double Handicap_2, int Let_Count, String UpdateDate) {
		boolean r = false;
		if (sda.GetDataObject().isOpen()) {
			try {
				sda.GetDataObject().beginTransaction();
				if (sda.GetDataObject().inTransaction()) {

					sda.GetDataObject().delete("Lets", "PlayerID_1 = ? AND PlayerID_2 = ? ", new String[] { PlayerID_1, PlayerID_2 });
					// The arguments are bound in the same order but the columns are swapped, so
					// this removes a row stored with the players in the opposite order.
					sda.GetDataObject().delete("Lets", "PlayerID_2 = ? AND PlayerID_1 = ? ", new String[] { PlayerID_1, PlayerID_2 });

					ContentValues values = new ContentValues();

					if (Handicap_1 <= Handicap_2) {
						values.put("PlayerID_1", PlayerID_1);
						values.put("PlayerID_2", PlayerID_2);
					} else {
						values.put("PlayerID_2", PlayerID_1);
						values.put("PlayerID_1", PlayerID_2);
					}

					values.put("Let_Count", Let_Count);
					values.put("UpdateDate", UpdateDate);

					sda.GetDataObject().insert("Lets", null, values);

					sda.GetDataObject().setTransactionSuccessful();
					r = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				sda.GetDataObject().endTransaction();
			}
		}
		return r;
	}

	/**
	 * Deletes the pair in either stored order, so callers need not know which player addLet put
	 * first.
	 */
	public static boolean deleteLet(String PlayerID_1, String PlayerID_2) {
		boolean r = false;
		if (sda.GetDataObject().isOpen()) {
			try {
				sda.GetDataObject().beginTransaction();
				if (sda.GetDataObject().inTransaction()) {

					sda.GetDataObject().delete("Lets", "PlayerID_1 = ? AND PlayerID_2 = ? ", new String[] { PlayerID_1, PlayerID_2 });
					sda.GetDataObject().delete("Lets", "PlayerID_2 = ? AND PlayerID_1 = ? ", new String[] { PlayerID_1, PlayerID_2 });

					sda.GetDataObject().setTransactionSuccessful();
					r = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				sda.GetDataObject().endTransaction();
			}
		}
		return r;
	}

	/**
	 * Joins each game record with its course (name and cover) and with fields of its scorecard,
	 * newest ModifiedDate first. The inner joins drop records whose course or card row is missing.
	 * Clashing card columns are renamed, for example Total to Card_Total and LocalId to
	 * UserCardLocalId.
	 */
	public static ArrayList<GameSetting> getGameInfo() {
		ArrayList<GameSetting> games = new ArrayList<GameSetting>();

		Cursor cur = sda.GetDataObject().rawQuery("SELECT game.*,golf.Name,golf.Cover, User_Card.AreaName1 , User_Card.AreaName2 , User_Card.Total as Card_Total , User_Card.ScoreCardid , User_Card.IsSync , User_Card.IsRecovery , User_Card.LocalId as UserCardLocalId , User_Card.Area1 , User_Card.Area2 , User_Card.Id , User_Card.GolfCourseId , User_Card.PlayDate FROM Game_Record game join GolfCourseList golf on game.GolfCourseId = golf.GolfCourseId  join User_Card On User_Card.LocalId = game.LocalCardId ORDER BY ModifiedDate DESC",
				null);

		if (cur.moveToFirst()) {
			do {
				games.add(new GameSetting(cur));
			} while (cur.moveToNext());
		}

		cur.close();

		return games;
	}

	/**
	 * Raw Game_Record rows without joins, in table order, returned as GameSettingCloud objects.
	 */
	public static ArrayList<GameSettingCloud> getOriginGameInfo() {
		ArrayList<GameSettingCloud> games = new ArrayList<GameSettingCloud>();

		Cursor cur = sda.GetDataObject().query("Game_Record", TableHelper.Game_Record.Field, null, null, null, null,
				null);
		if (cur.moveToFirst()) {
			do {
				games.add(new GameSettingCloud(cur));
			} while (cur.moveToNext());
		}

		cur.close();

		return games;
	}

	public static boolean addnewGameInfo(GameSetting game) {
		// Writes by GameID within one transaction: any old record with that id is deleted and a
		// new one inserted. ModifiedDate is set to the current local time, while CreateDate comes
		// from the caller unchanged.
		boolean r = false;
		if (sda.GetDataObject().isOpen()) {
			try {
				sda.GetDataObject().beginTransaction();
				if (sda.GetDataObject().inTransaction()) {
					sda.GetDataObject().delete("Game_Record", "GameID = ? ",
							new String[] { game.GameID });

					ContentValues values = new ContentValues();

					// In this fixed-width year-month-day, 24-hour format, text order matches time
					// order, so getGameInfo's ORDER BY ModifiedDate DESC lists the newest games
					// first.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String d = dateFormat.format(new Date());

					values.put("GameID", game.GameID);
					values.put("CreateDate", game.CreateDate);
					values.put("ModifiedDate", d);
					values.put("Birdie", game.Birdie);
					values.put("Eagle", game.Eagle);
					values.put("IsCarry", game.IsCarry);
					values.put("IsMatch", game.IsMatch);
					values.put("Group_1", game.Group_1);
					values.put("Group_2", game.Group_2);
					values.put("InitialArea", game.InitialArea);
					values.put("InitialHole", game.InitialHole);
					values.put("GolfCourseId", game.GolfCourseId);
					values.put("Group_Lets", game.Group_Lets);
					values.put("Lets", game.Lets);
					values.put("LocalCardId", game.LocalCardId);
					values.put("LocalId", game.LocalId);
					values.put("GameType", game.GameType);
					values.put("GamePlayType", game.GamePlayType);
					values.put("Score", game.Score);
					values.put("HighTotal", game.HighTotal);

					sda.GetDataObject().insert("Game_Record", null, values);

					sda.GetDataObject().setTransactionSuccessful();
					r = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				sda.GetDataObject().endTransaction();
			}
		}

		return r;
	}

	public static void removeGameInfo(String id) {
		// Deletes by GameID without a transaction. String.valueOf turns a null id into the text
		// "null", which is then bound as the match value.
		if (sda.GetDataObject().isOpen()) {
			sda.GetDataObject().delete("Game_Record", "GameID = ?", new String[] { String.valueOf(id) });
		}
	}
}
