package com.galrifen.icaddie.item;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A score card: its User_Card row plus its areas (Area) and player scores (Score). The Parcel
 * constructor and writeToParcel must keep the same order.
 */
public class UserCard implements Parcelable {

	/** Server UserCardId; 0 until the card has been created on the server. */
	public int Id;
	/** Row id of User_Card; 0 until stored. */
	public int LocalId;
	/** iSwing (course terminal) card id; 0 for a card entered by hand. */
	public int ScoreCardId;
	public int GolfCourseId;
	public String GolfCourseName = "";
	public int Total;
	public int Area1, Area2, Area3, Area4;
	public String AreaName1 = "", AreaName2 = "", AreaName3 = "", AreaName4 = "";
	/** "yyyy-MM-dd HH:mm" */
	public String PlayDate = "";
	/** Display only, set by the list that shows the card. */
	public String CardAreaName = "";
	public boolean IsSync, IsDelete, IsRecovery;
	/** True when putts were recorded for any player. */
	public boolean isPutter;

	public ArrayList<Area> Area = new ArrayList<>();
	public ArrayList<UserCardScore> Score = new ArrayList<>();
	/** Scores to delete (by LocalId) when the card is next stored. */
	public ArrayList<UserCardScore> DeleteScore = new ArrayList<>();

	public UserCard() {
	}

	/**
	 * A User_Card row. Area and Score stay empty; DBHelper fills them.
	 */
	public UserCard(Cursor c) {
		Id = c.getInt(c.getColumnIndexOrThrow("Id"));
		LocalId = c.getInt(c.getColumnIndexOrThrow("LocalId"));
		ScoreCardId = c.getInt(c.getColumnIndexOrThrow("ScoreCardId"));
		GolfCourseId = c.getInt(c.getColumnIndexOrThrow("GolfCourseId"));
		GolfCourseName = text(c, "GolfCourseName");
		Total = c.getInt(c.getColumnIndexOrThrow("Total"));
		Area1 = c.getInt(c.getColumnIndexOrThrow("Area1"));
		Area2 = c.getInt(c.getColumnIndexOrThrow("Area2"));
		Area3 = c.getInt(c.getColumnIndexOrThrow("Area3"));
		Area4 = c.getInt(c.getColumnIndexOrThrow("Area4"));
		AreaName1 = text(c, "AreaName1");
		AreaName2 = text(c, "AreaName2");
		AreaName3 = text(c, "AreaName3");
		AreaName4 = text(c, "AreaName4");
		PlayDate = text(c, "PlayDate");
		IsSync = c.getInt(c.getColumnIndexOrThrow("IsSync")) == 1;
		IsDelete = c.getInt(c.getColumnIndexOrThrow("IsDelete")) == 1;
		IsRecovery = c.getInt(c.getColumnIndexOrThrow("IsRecovery")) == 1;
	}

	/**
	 * A card from the server: UserCardId, ScoreCardId, GolfCourseId, GolfCourseName, Date
	 * ("yyyy-MM-dd"), Time ("HH:mm"), Area (array of {AreaId, Name} in play order, at most 4) and
	 * Score (array read by UserCardScore(JSONObject)). Total is the user's row total. The card
	 * counts as synced.
	 */
	public UserCard(JSONObject json) {
		Id = json.optInt("UserCardId");
		ScoreCardId = json.optInt("ScoreCardId");
		GolfCourseId = json.optInt("GolfCourseId");
		GolfCourseName = json.optString("GolfCourseName");
		PlayDate = json.optString("Date") + " " + json.optString("Time");
		IsSync = true;

		JSONArray areas = json.optJSONArray("Area");
		for (int i = 0; areas != null && i < areas.length(); i++) {
			JSONObject o = areas.optJSONObject(i);
			Area a = new Area();
			a.GolfCourseId = GolfCourseId;
			a.AreaId = o.optInt("AreaId");
			a.Name = o.optString("Name");
			Area.add(a);
			switch (i) {
				case 0: Area1 = a.AreaId; AreaName1 = a.Name; break;
				case 1: Area2 = a.AreaId; AreaName2 = a.Name; break;
				case 2: Area3 = a.AreaId; AreaName3 = a.Name; break;
				case 3: Area4 = a.AreaId; AreaName4 = a.Name; break;
				default: break;
			}
		}

		JSONArray scores = json.optJSONArray("Score");
		for (int i = 0; scores != null && i < scores.length(); i++) {
			UserCardScore s = new UserCardScore(scores.optJSONObject(i));
			Score.add(s);
			if (s.IsUser) Total = s.Total;
			if (s.PutterTotal > 0) isPutter = true;
		}
	}

	private static String text(Cursor c, String column) {
		String s = c.getString(c.getColumnIndexOrThrow(column));
		return s == null ? "" : s;
	}

	public UserCard(Parcel in) {
		Id = in.readInt();
		LocalId = in.readInt();
		ScoreCardId = in.readInt();
		GolfCourseId = in.readInt();
		GolfCourseName = in.readString();
		Total = in.readInt();
		Area1 = in.readInt();
		Area2 = in.readInt();
		Area3 = in.readInt();
		Area4 = in.readInt();
		AreaName1 = in.readString();
		AreaName2 = in.readString();
		AreaName3 = in.readString();
		AreaName4 = in.readString();
		PlayDate = in.readString();
		CardAreaName = in.readString();
		IsSync = in.readInt() == 1;
		IsDelete = in.readInt() == 1;
		IsRecovery = in.readInt() == 1;
		isPutter = in.readInt() == 1;
		Area = in.createTypedArrayList(com.galrifen.icaddie.item.Area.CREATOR);
		Score = in.createTypedArrayList(UserCardScore.CREATOR);
		DeleteScore = in.createTypedArrayList(UserCardScore.CREATOR);
	}

	public static final Parcelable.Creator<UserCard> CREATOR = new Parcelable.Creator<UserCard>() {
		public UserCard createFromParcel(Parcel source) {
			return new UserCard(source);
		}

		public UserCard[] newArray(int size) {
			return new UserCard[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeInt(LocalId);
		dest.writeInt(ScoreCardId);
		dest.writeInt(GolfCourseId);
		dest.writeString(GolfCourseName);
		dest.writeInt(Total);
		dest.writeInt(Area1);
		dest.writeInt(Area2);
		dest.writeInt(Area3);
		dest.writeInt(Area4);
		dest.writeString(AreaName1);
		dest.writeString(AreaName2);
		dest.writeString(AreaName3);
		dest.writeString(AreaName4);
		dest.writeString(PlayDate);
		dest.writeString(CardAreaName);
		dest.writeInt(IsSync ? 1 : 0);
		dest.writeInt(IsDelete ? 1 : 0);
		dest.writeInt(IsRecovery ? 1 : 0);
		dest.writeInt(isPutter ? 1 : 0);
		dest.writeTypedList(Area);
		dest.writeTypedList(Score);
		dest.writeTypedList(DeleteScore);
	}
}
