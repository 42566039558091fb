/*
 * Wraps a SQLiteOpenHelper built on the application context and hands out one shared writable
 * connection. GetDataObject opens it on the first call, or again after it was closed, and the
 * helper's onCreate runs the CREATE TABLE statements only when the database file has no stored
 * version yet. CheckDatabase is the same open call, so it can be made at start-up and table
 * creation then happens before any query.
 */
package com.galrifen.libs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's SQLite database, creating on first use every table DBHelper reads and writes
 * (column names as in TableHelper). The keys give DBHelper's replace calls their upsert targets,
 * and LocalId of User_Card and User_Card_Score is the row id that insert returns.
 */
public class SqliteDataAdapter {
	/**
	 * File name inside the app's database directory; a different name would open a new, empty
	 * database.
	 */
	private static final String DB_NAME = "iCaddie.db";
	/**
	 * The helper stores this number in the file, and onCreate runs only for a file that has none,
	 * so a table added to the list below does not reach an existing install through onCreate.
	 */
	private static final int DB_VERSION = 1;

	private final SQLiteOpenHelper helper;
	/**
	 * One connection shared by every caller; it is read and replaced only inside the synchronized
	 * GetDataObject.
	 */
	private SQLiteDatabase db;

	public SqliteDataAdapter(Context context) {
		// The application context keeps the helper, which lives as long as this adapter, from
		// holding on to an Activity.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase d) {
				// Builds the 72 per-hole columns of User_Card_Score, Hole1 to Hole36 for strokes
				// and then Putter1 to Putter36 for putts. Each piece starts with a comma, for
				// example ",Hole1 INTEGER DEFAULT 0" for i = 1, so the whole string can be spliced
				// straight after the IsSync column.
				StringBuilder holes = new StringBuilder();
				for (int i = 1; i <= 36; i++) holes.append(",Hole").append(i).append(" INTEGER DEFAULT 0");
				for (int i = 1; i <= 36; i++) holes.append(",Putter").append(i).append(" INTEGER DEFAULT 0");
				// Each entry is the text that follows CREATE TABLE IF NOT EXISTS. GolfCourse_Hole
				// and GolfCourse_Green use (AreaId, Hole) as their key, so writing a row for an
				// area and hole that already exist overwrites it. Lets has no key.
				String[] tables = {
					"GolfCourseList (GolfCourseId INTEGER PRIMARY KEY,Name TEXT,Location TEXT,IsRecommend INTEGER,Enable INTEGER,NavFlag INTEGER,TicketFlag INTEGER,Cover TEXT,PlayCount INTEGER NOT NULL DEFAULT 0,LastDate TEXT,HDCP REAL DEFAULT 0)",
					"GolfCourse (GolfCourseId INTEGER PRIMARY KEY,Name TEXT,Location TEXT,IsRecommend INTEGER,Tel TEXT,Address TEXT,Hole INTEGER,Url TEXT,Price_W TEXT,Price_H TEXT,Price_O_W TEXT,Price_O_H TEXT,Info TEXT,Cover TEXT,Latitude REAL,Longitude REAL,PS TEXT)",
					"GolfCourse_Area (GolfCourseId INTEGER,AreaId INTEGER PRIMARY KEY,Name TEXT,GreenSpeed REAL)",
					"GolfCourse_Hole (GolfCourseId INTEGER,AreaId INTEGER,Hole INTEGER,HoleName INTEGER,PAR INTEGER,HDCP INTEGER,Level1 INTEGER,Level2 INTEGER,Level3 INTEGER,Level4 INTEGER,Level5 INTEGER,Level6 INTEGER,LU_Lat REAL,LU_Lng REAL,RD_Lat REAL,RD_Lng REAL,Angle INTEGER,Ratio INTEGER,PRIMARY KEY (AreaId,Hole))",
					"GolfCourse_Green (GolfCourseId INTEGER,AreaId INTEGER,Hole INTEGER,Lat REAL,Lng REAL,X INTEGER,Y INTEGER,Angle INTEGER,L INTEGER,R INTEGER,D INTEGER,ShowL INTEGER,ShowR INTEGER,PRIMARY KEY (AreaId,Hole))",
					"GolfCourse_Area_Image (id INTEGER PRIMARY KEY,GolfCourseId INTEGER,AreaId INTEGER,Image TEXT,Info TEXT,Rank INTEGER,UpdateDate TEXT)",
					"GolfCourse_Weather (id INTEGER PRIMARY KEY AUTOINCREMENT,GolfCourseId INTEGER,CurrentTemperature REAL,Date TEXT,Info TEXT,Rain REAL,Temp_H REAL,Temp_L REAL,Icon TEXT)",
					"GolfCourse_Image (id INTEGER PRIMARY KEY AUTOINCREMENT,GolfCourseId INTEGER,Image TEXT)",
					"MyFavorite (id INTEGER PRIMARY KEY AUTOINCREMENT,GolfCourseId INTEGER)",
					"News (NewsId INTEGER PRIMARY KEY,ImageUrl TEXT,Date TEXT,Class TEXT,Title TEXT,Context TEXT)",
					"User_Card (LocalId INTEGER PRIMARY KEY AUTOINCREMENT,Id INTEGER DEFAULT 0,GolfCourseId INTEGER,ScoreCardId INTEGER DEFAULT 0,Area1 INTEGER DEFAULT 0,Area2 INTEGER DEFAULT 0,Area3 INTEGER DEFAULT 0,Area4 INTEGER DEFAULT 0,AreaName1 TEXT DEFAULT '',AreaName2 TEXT DEFAULT '',AreaName3 TEXT DEFAULT '',AreaName4 TEXT DEFAULT '',Total INTEGER DEFAULT 0,PlayDate TEXT,GolfCourseName TEXT,IsSync INTEGER DEFAULT 0,IsDelete INTEGER DEFAULT 0,IsRecovery INTEGER DEFAULT 0)",
					"User_Card_Score (LocalId INTEGER PRIMARY KEY AUTOINCREMENT,Id INTEGER DEFAULT 0,UserCardId INTEGER DEFAULT 0,LocalCardId INTEGER,PlayerName TEXT,IsUser INTEGER DEFAULT 0,IsSync INTEGER DEFAULT 0" + holes + ",HDCP REAL DEFAULT 0,Total INTEGER DEFAULT 0)",
					"Friends (UserId TEXT PRIMARY KEY,Total INTEGER,ScoreTotal INTEGER,Handicap REAL,UpdateDate TEXT,Ranks INTEGER,RankStatus INTEGER,Name TEXT,Phone TEXT,Me INTEGER,Icon TEXT)",
					"Lets (PlayerID_1 TEXT,PlayerID_2 TEXT,Let_Count INTEGER,UpdateDate TEXT)",
					"Game_Record (GameID TEXT PRIMARY KEY,CreateDate TEXT,ModifiedDate TEXT,Birdie INTEGER,Eagle INTEGER,IsCarry INTEGER,IsMatch INTEGER,Group_1 BLOB,Group_2 BLOB,InitialArea INTEGER,InitialHole INTEGER,GolfCourseId INTEGER,Group_Lets INTEGER,Lets BLOB,LocalCardId INTEGER,LocalId BLOB,GameType INTEGER,GamePlayType INTEGER,Score INTEGER,HighTotal INTEGER)"
				};
				// IF NOT EXISTS means a statement for a table that is already there does nothing
				// instead of failing.
				for (String t : tables) d.execSQL("CREATE TABLE IF NOT EXISTS " + t);
			}

			@Override
			public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
			}
		};
	}

	/** Opens the database, creating its tables on the first launch. */
	public void CheckDatabase() {
		GetDataObject();
	}

	public synchronized SQLiteDatabase GetDataObject() {
		// Opens the connection on first use and reopens it when it was closed.
		if (db == null || !db.isOpen()) db = helper.getWritableDatabase();
		return db;
	}
}
