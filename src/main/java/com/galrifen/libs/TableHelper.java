/*
 * Holds the database schema as string constants: TableName gives each table's name, and each other
 * nested class gives one table's column names plus a Field array that lists those columns in a
 * fixed order. There are no methods and nothing is computed, so no state is shared and no call
 * order applies. Each Field entry is the same string as its column constant, so changing a
 * constant's value changes the array too. A newly declared column constant is not in Field until
 * it is also written into that array's initializer, and Field order need not match declaration
 * order.
 */
package com.galrifen.libs;

/**
 * 
 * <p>Description: DB Tables</p>
 */
public class TableHelper {
	/** Table names */
	public static class TableName {
		/**
		 * Each value is the literal table name; most equal the simple name of the nested class
		 * holding that table's columns, so TableName.News pairs with the News class below.
		 */
		public final static String News = "News";
		public final static String MyFavorite = "MyFavorite";
		public final static String GolfCourse = "GolfCourse";
		public final static String GolfCourseList = "GolfCourseList";
		public final static String GolfCourse_Image = "GolfCourse_Image";
		public final static String GolfCourse_Weather = "GolfCourse_Weather";
		public final static String GolfCourse_Hole = "GolfCourse_Hole";
		public final static String GolfCourse_Green = "GolfCourse_Green";
		public final static String GolfCourse_Area = "GolfCourse_Area";
		public final static String GolfCourse_Area_Image = "GolfCourse_Area_Image";
		/**
		 * The constant is spelled GameRecord but its value is "Game_Record", the spelling the
		 * column class Game_Record uses, so search by the value rather than the constant name when
		 * tracing this table.
		 */
		public final static String GameRecord = "Game_Record";
		public final static String User_Card = "User_Card";
		public final static String User_Card_Score = "User_Card_Score";
		public final static String Friends = "Friends";
		/**
		 * The string "Lets" is used three ways here: as this table name, as the name of the nested
		 * class Lets, and as a column of Game_Record. TableName.Lets is a String and
		 * TableHelper.Lets is a class, so they do not clash.
		 */
		public final static String Lets = "Lets";
	}
	
	/** Table Friends */
	public static class Friends {
		public static final String UserId ="UserId";
		public static final String Total = "Total";
		public static final String Handicap = "Handicap";
		public static final String UpdateDate ="UpdateDate";
		public static final String Ranks ="Ranks";
		public static final String RankStatus ="RankStatus";
		public static final String Name ="Name";
		public static final String Phone ="Phone";
		public static final String ScoreTotal="ScoreTotal";
		public static final String Me ="Me";
		public static final String Icon="Icon";
		
		/**
		 * Eleven entries in declaration order, from UserId at index 0 to Icon at index 10.
		 */
		public final static String[] Field = {UserId,Total,Handicap,UpdateDate,Ranks,RankStatus,
											  Name,Phone,ScoreTotal,Me,Icon};
	}
	
	/** Table Game_Record */
	public static class Game_Record {
		public static final String GameID ="GameID";
		public static final String CreateDate ="CreateDate";
		public static final String Birdie ="Birdie";
		public static final String Eagle ="Eagle";
		public static final String IsCarry ="IsCarry";
		public static final String ModifiedDate ="ModifiedDate";
		public static final String InitialArea ="InitialArea";
		public static final String InitialHole ="InitialHole";
		public static final String Score ="Score";
		public static final String Group_1 ="Group_1";
		public static final String Group_2 ="Group_2";
		public static final String IsMatch ="IsMatch";
		/**
		 * A column of Game_Record whose value equals TableName.Lets, so a plain string comparison
		 * cannot tell this column from the table name.
		 */
		public static final String Lets ="Lets";
		public static final String Group_Lets ="Group_Lets";
		public static final String GameType ="GameType";
		public static final String GamePlayType ="GamePlayType";
		public static final String LocalCardId ="LocalCardId";
		public static final String LocalId ="LocalId";
		public static final String GolfCourseId ="GolfCourseId";
		public static final String HighTotal ="HighTotal";
		
		/**
		 * Twenty entries in declaration order, for example Score at index 8, Lets at 12 and
		 * HighTotal at 19. Inserting a column anywhere but the end shifts every later index.
		 */
		public final static String[] Field = {GameID,CreateDate,Birdie,Eagle,IsCarry,ModifiedDate,InitialArea,
											  InitialHole,Score,Group_1,Group_2,IsMatch,Lets,Group_Lets,GameType,
											  GamePlayType,LocalCardId,LocalId,GolfCourseId,HighTotal};
	}
	
	/** Table Lets */
	public static class Lets {
		/**
		 * Declared first, yet Field below puts it at index 2.
		 */
		public static final String Let_Count ="Let_Count";
		public static final String PlayerID_1 ="PlayerID_1";
		public static final String PlayerID_2 ="PlayerID_2";
		public static final String UpdateDate ="UpdateDate";
		
		/**
		 * Field order differs from declaration order: PlayerID_1 is index 0, PlayerID_2 index 1,
		 * Let_Count index 2 and UpdateDate index 3. Code that reads this array by position sees
		 * this order, not the order of the constants above.
		 */
		public final static String[] Field = {PlayerID_1,PlayerID_2,Let_Count,UpdateDate};
	}
	
	/** Table User_Card */
	public static class User_Card {
		/**
		 * First of eighteen User_Card columns and Field[0].
		 */
		public final static String Id = "Id";
		public final static String GolfCourseId = "GolfCourseId";
		public final static String ScoreCardId = "ScoreCardId";
		/**
		 * Area1 to Area4 match AreaName1 to AreaName4 by number. Field lists all four Area columns
		 * at indices 3 to 6 before the four names at 7 to 10.
		 */
		public final static String Area1 = "Area1";
		public final static String Area2 = "Area2";
		public final static String Area3 = "Area3";
		public final static String Area4 = "Area4";
		public final static String AreaName1 = "AreaName1";
		public final static String AreaName2 = "AreaName2";
		public final static String AreaName3 = "AreaName3";
		public final static String AreaName4 = "AreaName4";
		public final static String Total = "Total";
		public final static String PlayDate = "PlayDate";
		public final static String GolfCourseName = "GolfCourseName";
		public final static String LocalId = "LocalId";
		/**
		 * IsSync, IsDelete and IsRecovery close the column list at indices 15, 16 and 17.
		 */
		public final static String IsSync = "IsSync";
		public final static String IsDelete = "IsDelete";
		public final static String IsRecovery = "IsRecovery";
		
		/**
		 * Eighteen entries in declaration order, GolfCourseName at index 13 and LocalId at 14.
		 */
		public final static String[] Field = {Id,GolfCourseId,ScoreCardId,Area1,Area2,Area3,Area4,AreaName1,AreaName2,AreaName3,
											  AreaName4,Total,PlayDate,GolfCourseName,LocalId,IsSync,IsDelete,IsRecovery};
	}
	
	/** Table User_Card_Score */
	public static class User_Card_Score {
		/**
		 * The seven columns from Id to IsSync come before the per-hole columns and take Field
		 * indices 0 to 6.
		 */
		public final static String Id = "Id";
		public final static String UserCardId = "UserCardId";
		public final static String PlayerName = "PlayerName";
		public final static String IsUser = "IsUser";
		public final static String LocalCardId = "LocalCardId";
		public final static String LocalId = "LocalId";
		public final static String IsSync = "IsSync";
		/**
		 * Hole1 to Hole36 are one column per hole number. In Field, HoleN sits at index 6 + N, so
		 * Hole1 is index 7 and Hole36 is index 42.
		 */
		public final static String Hole1 = "Hole1";
		public final static String Hole2 = "Hole2";
		public final static String Hole3 = "Hole3";
		public final static String Hole4 = "Hole4";
		public final static String Hole5 = "Hole5";
		public final static String Hole6 = "Hole6";
		public final static String Hole7 = "Hole7";
		public final static String Hole8 = "Hole8";
		public final static String Hole9 = "Hole9";
		public final static String Hole10 = "Hole10";
		public final static String Hole11 = "Hole11";
		public final static String Hole12 = "Hole12";
		public final static String Hole13 = "Hole13";
		public final static String Hole14 = "Hole14";
		public final static String Hole15 = "Hole15";
		public final static String Hole16 = "Hole16";
		public final static String Hole17 = "Hole17";
		public final static String Hole18 = "Hole18";
		public final static String Hole19 = "Hole19";
		public final static String Hole20 = "Hole20";
		public final static String Hole21 = "Hole21";
		public final static String Hole22 = "Hole22";
		public final static String Hole23 = "Hole23";
		public final static String Hole24 = "Hole24";
		public final static String Hole25 = "Hole25";
		public final static String Hole26 = "Hole26";
		public final static String Hole27 = "Hole27";
		public final static String Hole28 = "Hole28";
		public final static String Hole29 = "Hole29";
		public final static String Hole30 = "Hole30";
		public final static String Hole31 = "Hole31";
		public final static String Hole32 = "Hole32";
		public final static String Hole33 = "Hole33";
		public final static String Hole34 = "Hole34";
		public final static String Hole35 = "Hole35";
		public final static String Hole36 = "Hole36";
		/**
		 * Putter1 to Putter36 use the same numbering. PutterN sits at index 42 + N, so Putter1 is
		 * index 43 and Putter36 is index 78.
		 */
		public final static String Putter1 = "Putter1";
		public final static String Putter2 = "Putter2";
		public final static String Putter3 = "Putter3";
		public final static String Putter4 = "Putter4";
		public final static String Putter5 = "Putter5";
		public final static String Putter6 = "Putter6";
		public final static String Putter7 = "Putter7";
		public final static String Putter8 = "Putter8";
		public final static String Putter9 = "Putter9";
		public final static String Putter10 = "Putter10";
		public final static String Putter11 = "Putter11";
		public final static String Putter12 = "Putter12";
		public final static String Putter13 = "Putter13";
		public final static String Putter14 = "Putter14";
		public final static String Putter15 = "Putter15";
		public final static String Putter16 = "Putter16";
		public final static String Putter17 = "Putter17";
		public final static String Putter18 = "Putter18";
		public final static String Putter19 = "Putter19";
		public final static String Putter20 = "Putter20";
		public final static String Putter21 = "Putter21";
		public final static String Putter22 = "Putter22";
		public final static String Putter23 = "Putter23";
		public final static String Putter24 = "Putter24";
		public final static String Putter25 = "Putter25";
		public final static String Putter26 = "Putter26";
		public final static String Putter27 = "Putter27";
		public final static String Putter28 = "Putter28";
		public final static String Putter29 = "Putter29";
		public final static String Putter30 = "Putter30";
		public final static String Putter31 = "Putter31";
		public final static String Putter32 = "Putter32";
		public final static String Putter33 = "Putter33";
		public final static String Putter34 = "Putter34";
		public final static String Putter35 = "Putter35";
		public final static String Putter36 = "Putter36";
		/**
		 * HDCP and Total end the row at indices 79 and 80.
		 */
		public final static String HDCP = "HDCP";
		public final static String Total = "Total";
		
		/**
		 * 81 entries: 7 leading columns, 36 hole columns, 36 putter columns, then HDCP and Total.
		 * Adding a hole column in the middle would move every putter index and both closing
		 * columns.
		 */
		public final static String[] Field = {Id,UserCardId,PlayerName,IsUser,LocalCardId,LocalId,
											  IsSync,Hole1,Hole2,Hole3,Hole4,Hole5,Hole6,Hole7,Hole8,Hole9,
											  Hole10,Hole11,Hole12,Hole13,Hole14,Hole15,Hole16,Hole17,Hole18,
											  Hole19,Hole20,Hole21,Hole22,Hole23,Hole24,Hole25,Hole26,Hole27,
											  Hole28,Hole29,Hole30,Hole31,Hole32,Hole33,Hole34,Hole35,Hole36,
											  Putter1,Putter2,Putter3,Putter4,Putter5,Putter6,Putter7,Putter8,
											  Putter9,Putter10,Putter11,Putter12,Putter13,Putter14,Putter15,
											  Putter16,Putter17,Putter18,Putter19,Putter20,Putter21,Putter22,
											  Putter23,Putter24,Putter25,Putter26,Putter27,Putter28,Putter29,
											  Putter30,Putter31,Putter32,Putter33,Putter34,Putter35,Putter36,
											  HDCP,Total};
	}
	
	/** Table News */
	public static class News {
		public static final String NewsId ="NewsId";
		public static final String ImageUrl ="ImageUrl";
		public static final String Date ="Date";
		/**
		 * Class is a legal identifier because only the lowercase class is a Java keyword. Its
		 * value is the column name "Class".
		 */
		public static final String Class ="Class";
		public static final String Title ="Title";
		public static final String Context ="Context";
		
		
		/**
		 * Six entries in declaration order, NewsId first and Context last.
		 */
		public final static String[] Field = {NewsId,ImageUrl,Date,Class,Title,Context};
		
	}

	/** Table MyFavorite */
	public static class MyFavorite {
		/**
		 * This key column is lowercase "id", unlike the "Id" in User_Card, User_Card_Score,
		 * MyScoreCard and MyScore. The strings differ in case, so String.equals treats them as
		 * different.
		 */
		public static final String id ="id";
		public static final String GolfCourseId ="GolfCourseId";
		
		
		/**
		 * Two entries: id, then GolfCourseId.
		 */
		public final static String[] Field = {id,GolfCourseId};
		
	}
	
	/** Table GolfCourse_Weather */
	public static class GolfCourse_Weather {
		/**
		 * Lowercase id, as in MyFavorite.
		 */
		public static final String id ="id";
		public static final String GolfCourseId ="GolfCourseId";
		public static final String CurrentTemperature ="CurrentTemperature";
		public static final String Date ="Date";
		public static final String Info ="Info";
		public static final String Rain ="Rain";
		public static final String Temp_H ="Temp_H";
		public static final String Temp_L ="Temp_L";
		public static final String Icon ="Icon";
		
		
		/**
		 * Nine entries in declaration order, with Icon last at index 8.
		 */
		public final static String[] Field = {id,GolfCourseId,CurrentTemperature,Date,Info,Rain,Temp_H,Temp_L,Icon};
		
	}
	
	/** Table GolfCourse_Image */
	public static class GolfCourse_Image {
		public static final String id ="id";
		public static final String GolfCourseId ="GolfCourseId";
		public static final String Image ="Image";
		
		
		/**
		 * Three entries: id, GolfCourseId, Image.
		 */
		public final static String[] Field = {id,GolfCourseId,Image};
		
	}
	
	/** Table GolfCourse_Green */
	public static class GolfCourse_Green {
		public static final String GolfCourseId ="GolfCourseId";
		public static final String AreaId ="AreaId";
		public static final String Hole ="Hole";
		public static final String Lat ="Lat";
		public static final String Lng ="Lng";
		public static final String X ="X";
		public static final String Y ="Y";
		public static final String Angle ="Angle";
		public static final String L ="L";
		public static final String R ="R";
		public static final String D ="D";
		public static final String ShowL ="ShowL";
		public static final String ShowR ="ShowR";
		
		
		/**
		 * Thirteen entries in declaration order, from GolfCourseId at 0 to ShowR at 12.
		 */
		public final static String[] Field = {GolfCourseId,AreaId,Hole,Lat,Lng,X,Y,Angle,L,R,D,ShowL,ShowR};
		
	}
	/** Table GolfCourse_Hole */
	public static class GolfCourse_Hole {
		/**
		 * GolfCourseId, AreaId and Hole open this table with the same values and order as
		 * GolfCourse_Green, so the two Field arrays share their first three entries.
		 */
		public static final String GolfCourseId ="GolfCourseId";
		public static final String AreaId ="AreaId";
		public static final String Hole ="Hole";
		public static final String HoleName ="HoleName";
		public static final String PAR ="PAR";
		public static final String HDCP ="HDCP";
		/**
		 * Level1 to Level6 are consecutive, at Field indices 6 to 11.
		 */
		public static final String Level1 ="Level1";
		public static final String Level2 ="Level2";
		public static final String Level3 ="Level3";
		public static final String Level4 ="Level4";
		public static final String Level5 ="Level5";
		public static final String Level6 ="Level6";
		public static final String LU_Lat ="LU_Lat";
		public static final String LU_Lng ="LU_Lng";
		public static final String RD_Lat ="RD_Lat";
		public static final String RD_Lng ="RD_Lng";
		public static final String Angle ="Angle";
		public static final String Ratio ="Ratio";
		
		
		/**
		 * Eighteen entries in declaration order, with Angle at 16 and Ratio at 17.
		 */
		public final static String[] Field = {GolfCourseId,AreaId,Hole,HoleName,PAR,HDCP,Level1,Level2,Level3,Level4,Level5,
											  Level6,LU_Lat,LU_Lng,RD_Lat,RD_Lng,Angle,Ratio};
		
	}
	
	/** Table GolfCourse_Area_Image */
	public static class GolfCourse_Area_Image {
		public static final String id ="id";
		public static final String GolfCourseId ="GolfCourseId";
		public static final String AreaId ="AreaId";
		public static final String Image ="Image";
		public static final String Info ="Info";
		public static final String Rank ="Rank";
		public static final String UpdateDate ="UpdateDate";
		
		
		/**
		 * Seven entries in declaration order, with UpdateDate last at index 6.
		 */
		public final static String[] Field = {id,GolfCourseId,AreaId,Image,Info,Rank,UpdateDate};
		
	}
	/** Table GolfCourse_Area */
	public static class GolfCourse_Area {
		public static final String GolfCourseId ="GolfCourseId";
		public static final String AreaId ="AreaId";
		public static final String Name ="Name";
		public static final String GreenSpeed ="GreenSpeed";
		
		
		/**
		 * Four entries: GolfCourseId, AreaId, Name, GreenSpeed.
		 */
		public final static String[] Field = {GolfCourseId,AreaId,Name,GreenSpeed};
		
	}
	/** Table GolfCourseList */
	public static class GolfCourseList {
		/**
		 * The first four columns repeat those of GolfCourse with the same values and order
		 * (GolfCourseId, Name, Location, IsRecommend), so indices 0 to 3 agree between the two
		 * Field arrays.
		 */
		public static final String GolfCourseId ="GolfCourseId";
		public static final String Name ="Name";
		public static final String Location ="Location";
		public static final String IsRecommend ="IsRecommend";
		public static final String Enable ="Enable";
		public static final String NavFlag ="NavFlag";
		public static final String TicketFlag ="TicketFlag";
		public static final String Cover ="Cover";
		public static final String PlayCount ="PlayCount";
		public static final String LastDate ="LastDate";
		public static final String HDCP ="HDCP";
		
		
		/**
		 * Eleven entries. Past index 3 the order departs from GolfCourse: Cover is index 7 here
		 * but 13 in GolfCourse.Field, so an index from one array is not valid in the other.
		 */
		public final static String[] Field = {GolfCourseId,Name,Location,IsRecommend,Enable,NavFlag,TicketFlag
	  										 ,Cover,PlayCount,LastDate,HDCP};
		
	}
	
	/** Table GolfCourse */
	public static class GolfCourse {
		public static final String GolfCourseId ="GolfCourseId";
		public static final String Name ="Name";
		public static final String Location ="Location";
		public static final String IsRecommend ="IsRecommend";
		public static final String Tel ="Tel";
		public static final String Address ="Address";
		public static final String Hole ="Hole";
		public static final String Url ="Url";
		public static final String Price_W ="Price_W";
		public static final String Price_H ="Price_H";
		public static final String Price_O_W ="Price_O_W";
		public static final String Price_O_H ="Price_O_H";
		public static final String Info ="Info";
		public static final String Cover ="Cover";
		public static final String Latitude ="Latitude";
		public static final String Longitude ="Longitude";
		public static final String PS ="PS";
		
		
		/**
		 * Seventeen entries in declaration order, with Cover at 13 and PS last at 16.
		 */
		public final static String[] Field = {GolfCourseId,Name,Location,IsRecommend,Tel,Address,Hole
	  										 ,Url,Price_W,Price_H,Price_O_W,Price_O_H,Info,Cover
	  										 ,Latitude,Longitude,PS};
		
	}
	/** Table MyScoreCard */
	public static class MyScoreCard {
		public static final String Id ="Id";
		public static final String GolfCourseId ="GolfCourseId";
		public static final String Total ="Total";
		public static final String Date ="Date";
		
		
		/**
		 * Four entries in declaration order: Id, GolfCourseId, Total, Date.
		 */
		public final static String[] Field = {Id,GolfCourseId,Total,Date};
		
	}
	/** Table MyScore */
	public static class MyScore {
		public static final String Id ="Id";
		public static final String ScoreCardId ="ScoreCardId";
		public static final String GolfCourseId ="GolfCourseId";
		public static final String Hole ="Hole";
		public static final String PAR ="PAR";
		public static final String HDCP ="HDCP";
		/**
		 * The Java name is lowercase score, but the value is "Score", capitalised like
		 * Game_Record.Score.
		 */
		public static final String score ="Score";
		public static final String Date ="Date";
		public static final String HoleName ="HoleName";
		public static final String AreaId ="AreaId";
		
		
		/**
		 * Ten entries in declaration order. The score column is index 6 and AreaId is last at 9.
		 */
		public final static String[] Field = {Id,ScoreCardId,GolfCourseId,Hole,PAR,HDCP,score
	  										 ,Date,HoleName,AreaId};
		
	}
}
