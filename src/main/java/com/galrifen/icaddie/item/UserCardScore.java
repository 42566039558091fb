/*
 * Holds one player's row on a score card: 36 hole stroke counts, 36 putt counts, their totals, a
 * handicap and flags for the owning user, sync state and placeholder rows. A row is built from a
 * server JSON object, a database Cursor or a Parcel, and written back only as a Parcel, whose read
 * and write orders must match field for field. Callers can sort rows with compareTo, which puts
 * the user's row first and then orders by Total. The reflective get/set helpers let callers reach
 * a hole or putt field by a built name such as "Hole" + n instead of 36 separate branches.
 */
package com.galrifen.icaddie.item;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.galrifen.libs.Preferences;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Rows sort with the IsUser row first and the rest by ascending Total; clone gives a
 * field-by-field copy for editing.
 */
public class UserCardScore implements Cloneable,Parcelable, Comparable<UserCardScore>{

	/**
	 * Server key; the JSON constructor uses a positive Id to decide whether Total is summed from
	 * the holes or read from the payload.
	 */
	public int Id = 0;
	/**
	 * Server key of the parent card, read from JSON, Cursor and Parcel alike.
	 */
	public int UserCardId = 0;
	/**
	 * Local keys are filled only from a Cursor or a Parcel; a row built from JSON keeps 0 in both.
	 */
	public int LocalId = 0;
	public int LocalCardId = 0;
	/**
	 * Stored, not derived: after construction nothing here recomputes it, so editing a hole field
	 * leaves Total stale until a caller updates it.
	 */
	public int Total;
	/**
	 * The JSON and Cursor constructors overwrite this with Preferences.UserName when IsUser is
	 * set, so a stored name for the user's own row is ignored.
	 */
	public String PlayerName = "";
	/**
	 * Strokes per hole, grouped in nines by getArea1Total through getArea4Total; the names are the
	 * exact strings the reflective accessors look up, e.g. "Hole12".
	 */
	public int Hole1;
	public int Hole2;
	public int Hole3;
	public int Hole4;
	public int Hole5;
	public int Hole6;
	public int Hole7;
	public int Hole8;
	public int Hole9;
	public int Hole10;
	public int Hole11;
	public int Hole12;
	public int Hole13;
	public int Hole14;
	public int Hole15;
	public int Hole16;
	public int Hole17;
	public int Hole18;
	public int Hole19;
	public int Hole20;
	public int Hole21;
	public int Hole22;
	public int Hole23;
	public int Hole24;
	public int Hole25;
	public int Hole26;
	public int Hole27;
	public int Hole28;
	public int Hole29;
	public int Hole30;
	public int Hole31;
	public int Hole32;
	public int Hole33;
	public int Hole34;
	public int Hole35;
	public int Hole36;
	
	/**
	 * Putts per hole, summed into PutterTotal; reflective lookups use names such as "Putter12".
	 */
	public int Putter1;
	public int Putter2;
	public int Putter3;
	public int Putter4;
	public int Putter5;
	public int Putter6;
	public int Putter7;
	public int Putter8;
	public int Putter9;
	public int Putter10;
	public int Putter11;
	public int Putter12;
	public int Putter13;
	public int Putter14;
	public int Putter15;
	public int Putter16;
	public int Putter17;
	public int Putter18;
	public int Putter19;
	public int Putter20;
	public int Putter21;
	public int Putter22;
	public int Putter23;
	public int Putter24;
	public int Putter25;
	public int Putter26;
	public int Putter27;
	public int Putter28;
	public int Putter29;
	public int Putter30;
	public int Putter31;
	public int Putter32;
	public int Putter33;
	public int Putter34;
	public int Putter35;
	public int Putter36;
	
	/**
	 * Read from JSON only when Id is not positive, otherwise forced to 0; a Cursor or Parcel
	 * supplies it directly.
	 */
	public double HDCP;
	/**
	 * Recomputed from Putter1..Putter36 by the JSON and Cursor constructors, but taken as stored
	 * when read from a Parcel.
	 */
	public int PutterTotal;

	/**
	 * Marks the signed-in user's row; it drives both the name replacement and compareTo's first
	 * place.
	 */
	public boolean IsUser;
	
	/**
	 * Not part of the Parcel form, so a row rebuilt from a Parcel always has it false.
	 */
	public boolean IsEmpty;
	
	/**
	 * True for every row built from JSON; the Cursor and Parcel forms store it as 1 or 0.
	 */
	public boolean IsSync = false;
	
	/**
	 * Like IsEmpty, left out of the Parcel form and set only by setInsertRow.
	 */
	public boolean IsAdd = false;
	
	/**
	 * Turns this row into the "+" entry for adding a player; ids, scores and totals are left as
	 * they are.
	 */
	public void setInsertRow() {
		IsAdd = true;
		IsEmpty = true;
		PlayerName = "+";
	}
	
	public UserCardScore() {
		super();
	}
	
	/**
	 * Leaves every other field at its initializer default, so an empty row has zero scores and an
	 * empty name.
	 */
	public UserCardScore(boolean isEmpty) {
		super();
		IsEmpty = isEmpty;
	}
	
	/**
	 * JSONObject.optInt yields 0 for a missing or non-numeric key, so absent holes read as 0
	 * rather than failing.
	 */
	public UserCardScore(JSONObject json) {
		this();
		
		Id = json.optInt("Id");
		UserCardId = json.optInt("UserCardId");
		IsSync = true;
		// The flag arrives as an int under the lower-case key "isUser"; only the value 1 counts as
		// true.
		IsUser = json.optInt("isUser") == 1;
		if (IsUser) PlayerName = Preferences.UserName;
		else PlayerName = json.optString("PlayerName");
		// Strokes come from keys "hole_1" to "hole_36".
		Hole1 = json.optInt("hole_1");
		Hole2 = json.optInt("hole_2");
		Hole3 = json.optInt("hole_3");
		Hole4 = json.optInt("hole_4");
		Hole5 = json.optInt("hole_5");
		Hole6 = json.optInt("hole_6");
		Hole7 = json.optInt("hole_7");
		Hole8 = json.optInt("hole_8");
		Hole9 = json.optInt("hole_9");
		Hole10 = json.optInt("hole_10");
		Hole11 = json.optInt("hole_11");
		Hole12 = json.optInt("hole_12");
		Hole13 = json.optInt("hole_13");
		Hole14 = json.optInt("hole_14");
		Hole15 = json.optInt("hole_15");
		Hole16 = json.optInt("hole_16");
		Hole17 = json.optInt("hole_17");
		Hole18 = json.optInt("hole_18");
		Hole19 = json.optInt("hole_19");
		Hole20 = json.optInt("hole_20");
		Hole21 = json.optInt("hole_21");
		Hole22 = json.optInt("hole_22");
		Hole23 = json.optInt("hole_23");
		Hole24 = json.optInt("hole_24");
		Hole25 = json.optInt("hole_25");
		Hole26 = json.optInt("hole_26");
		Hole27 = json.optInt("hole_27");
		Hole28 = json.optInt("hole_28");
		Hole29 = json.optInt("hole_29");
		Hole30 = json.optInt("hole_30");
		Hole31 = json.optInt("hole_31");
		Hole32 = json.optInt("hole_32");
		Hole33 = json.optInt("hole_33");
		Hole34 = json.optInt("hole_34");
		Hole35 = json.optInt("hole_35");
		Hole36 = json.optInt("hole_36");
		// Putts come from keys "hole_putter_1" to "hole_putter_36".
		Putter1 = json.optInt("hole_putter_1");
		Putter2 = json.optInt("hole_putter_2");
		Putter3 = json.optInt("hole_putter_3");
		Putter4 = json.optInt("hole_putter_4");
		Putter5 = json.optInt("hole_putter_5");
		Putter6 = json.optInt("hole_putter_6");
		Putter7 = json.optInt("hole_putter_7");
		Putter8 = json.optInt("hole_putter_8");
		Putter9 = json.optInt("hole_putter_9");
		Putter10 = json.optInt("hole_putter_10");
		Putter11 = json.optInt("hole_putter_11");
		Putter12 = json.optInt("hole_putter_12");
		Putter13 = json.optInt("hole_putter_13");
		Putter14 = json.optInt("hole_putter_14");
		Putter15 = json.optInt("hole_putter_15");
		Putter16 = json.optInt("hole_putter_16");
		Putter17 = json.optInt("hole_putter_17");
		Putter18 = json.optInt("hole_putter_18");
		Putter19 = json.optInt("hole_putter_19");
		Putter20 = json.optInt("hole_putter_20");
		Putter21 = json.optInt("hole_putter_21");
		Putter22 = json.optInt("hole_putter_22");
		Putter23 = json.optInt("hole_putter_23");
		Putter24 = json.optInt("hole_putter_24");
		Putter25 = json.optInt("hole_putter_25");
		Putter26 = json.optInt("hole_putter_26");
		Putter27 = json.optInt("hole_putter_27");
		Putter28 = json.optInt("hole_putter_28");
		Putter29 = json.optInt("hole_putter_29");
		Putter30 = json.optInt("hole_putter_30");
		Putter31 = json.optInt("hole_putter_31");
		Putter32 = json.optInt("hole_putter_32");
		Putter33 = json.optInt("hole_putter_33");
		Putter34 = json.optInt("hole_putter_34");
		Putter35 = json.optInt("hole_putter_35");
		Putter36 = json.optInt("hole_putter_36");
		
		// With a positive Id the total is the sum of all 36 holes and any "total" key is ignored,
		// e.g. Id 5 with holes 4, 5, 3 and the rest 0 gives Total 12. Otherwise both the handicap
		// and the total come from the payload.
		if (Id>0) {
			Total = Hole1+Hole2+Hole3+Hole4+Hole5 +
					Hole6+Hole7+Hole8+Hole9 +
					Hole10+Hole11+Hole12+Hole13+Hole14+ 
					Hole15+Hole16+Hole17+Hole18 +
					Hole19+Hole20+Hole21+Hole22+Hole23+ 
					Hole24+Hole25+Hole26+Hole27 +
					Hole28+Hole29+Hole30+Hole31+Hole32+ 
					Hole33+Hole34+Hole35+Hole36;
			HDCP = 0;			
		} else {
			// optDouble gives NaN, not 0, when "handicap" is missing.
			HDCP = json.optDouble("handicap");
			Total = json.optInt("total");
		}
		
		// Putts are always summed here, whichever branch set Total.
		PutterTotal = Putter1+Putter2+Putter3+Putter4+Putter5 +
				Putter6+Putter7+Putter8+Putter9 +
				Putter10+Putter11+Putter12+Putter13+Putter14+ 
				Putter15+Putter16+Putter17+Putter18 +
				Putter19+Putter20+Putter21+Putter22+Putter23+ 
				Putter24+Putter25+Putter26+Putter27 +
				Putter28+Putter29+Putter30+Putter31+Putter32+ 
				Putter33+Putter34+Putter35+Putter36;
		
		
		
	}
	
	/**
	 * Columns are found by exact name, and getColumnIndexOrThrow throws for a missing one. The
	 * catch only prints the trace, so a failure keeps the fields read so far and leaves the rest
	 * at their defaults.
	 */
	public UserCardScore(Cursor cursor) {
		this();
		
		try {
			Id = cursor.getInt(cursor.getColumnIndexOrThrow("Id"));
			LocalId = cursor.getInt(cursor.getColumnIndexOrThrow("LocalId"));
			UserCardId = cursor.getInt(cursor.getColumnIndexOrThrow("UserCardId"));
			LocalCardId = cursor.getInt(cursor.getColumnIndexOrThrow("LocalCardId"));
			// Total is taken from its column as stored, not summed from the holes.
			Total = cursor.getInt(cursor.getColumnIndexOrThrow("Total"));
			PlayerName = cursor.getString(cursor.getColumnIndexOrThrow("PlayerName"));
			
			Hole1 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole1"));
			Hole2 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole2"));
			Hole3 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole3"));
			Hole4 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole4"));
			Hole5 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole5"));
			
			Hole6 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole6"));
			Hole7 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole7"));
			Hole8 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole8"));
			Hole9 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole9"));
			
			Hole10 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole10"));
			Hole11 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole11"));
			Hole12 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole12"));
			Hole13 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole13"));
			Hole14 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole14"));
			
			Hole15 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole15"));
			Hole16 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole16"));
			Hole17 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole17"));
			Hole18 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole18"));
			
			Hole19 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole19"));
			Hole20 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole20"));
			Hole21 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole21"));
			Hole22 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole22"));
			Hole23 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole23"));
			
			Hole24 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole24"));
			Hole25 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole25"));
			Hole26 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole26"));
			Hole27 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole27"));
			
			Hole28 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole28"));
			Hole29 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole29"));
			Hole30 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole30"));
			Hole31 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole31"));
			
			Hole32 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole32"));
			Hole33 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole33"));
			Hole34 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole34"));
			Hole35 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole35"));
			
			Hole36 = cursor.getInt(cursor.getColumnIndexOrThrow("Hole36"));
			
			Putter1 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter1"));
			Putter2 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter2"));
			Putter3 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter3"));
			Putter4 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter4"));
			Putter5 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter5"));
			
			Putter6 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter6"));
			Putter7 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter7"));
			Putter8 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter8"));
			Putter9 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter9"));
			
			Putter10 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter10"));
			Putter11 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter11"));
			Putter12 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter12"));
			Putter13 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter13"));
			Putter14 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter14"));
			
			Putter15 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter15"));
			Putter16 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter16"));
			Putter17 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter17"));
			Putter18 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter18"));
			
			Putter19 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter19"));
			Putter20 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter20"));
			Putter21 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter21"));
			Putter22 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter22"));
			Putter23 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter23"));
			
			Putter24 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter24"));
			Putter25 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter25"));
			Putter26 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter26"));
			Putter27 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter27"));
			
			Putter28 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter28"));
			Putter29 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter29"));
			Putter30 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter30"));
			Putter31 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter31"));
			
			Putter32 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter32"));
			Putter33 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter33"));
			Putter34 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter34"));
			Putter35 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter35"));
			
			Putter36 = cursor.getInt(cursor.getColumnIndexOrThrow("Putter36"));
			
			// A stored handicap is used as-is, unlike the JSON path, which zeroes it for rows with
			// a positive Id.
			HDCP = cursor.getDouble(cursor.getColumnIndexOrThrow("HDCP"));
			IsUser = cursor.getInt(cursor.getColumnIndexOrThrow("IsUser")) == 1;
			IsSync = cursor.getInt(cursor.getColumnIndexOrThrow("IsSync")) == 1;
			
			// Unlike Total, PutterTotal has no column read here; it is recomputed from the putt
			// columns just read.
			PutterTotal = Putter1+Putter2+Putter3+Putter4+Putter5 +
					Putter6+Putter7+Putter8+Putter9 +
					Putter10+Putter11+Putter12+Putter13+Putter14+ 
					Putter15+Putter16+Putter17+Putter18 +
					Putter19+Putter20+Putter21+Putter22+Putter23+ 
					Putter24+Putter25+Putter26+Putter27 +
					Putter28+Putter29+Putter30+Putter31+Putter32+ 
					Putter33+Putter34+Putter35+Putter36;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try, so it still applies if reading stopped partway; since IsUser is read
		// near the end, an earlier failure leaves it false and the name unchanged.
		if (IsUser) PlayerName = Preferences.UserName;
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes, and a Parcel has no field names, so
	 * reordering or adding a field on one side only shifts every later value. Field initializers
	 * still run, so IsEmpty and IsAdd start false.
	 */
	public UserCardScore(Parcel parcel) {
		Id = parcel.readInt();
		LocalId = parcel.readInt();
		UserCardId = parcel.readInt();
		LocalCardId = parcel.readInt();
		Total = parcel.readInt();
		PlayerName = parcel.readString();
		
		Hole1 = parcel.readInt();
		Hole2 = parcel.readInt();
		Hole3 = parcel.readInt();
		Hole4 = parcel.readInt();
		Hole5 = parcel.readInt();
		
		Hole6 = parcel.readInt();
		Hole7 = parcel.readInt();
		Hole8 = parcel.readInt();
		Hole9 = parcel.readInt();
		
		Hole10 = parcel.readInt();
		Hole11 = parcel.readInt();
		Hole12 = parcel.readInt();
		Hole13 = parcel.readInt();
		Hole14 = parcel.readInt();
		
		Hole15 = parcel.readInt();
		Hole16 = parcel.readInt();
		Hole17 = parcel.readInt();
		Hole18 = parcel.readInt();
		
		Hole19 = parcel.readInt();
		Hole20 = parcel.readInt();
		Hole21 = parcel.readInt();
		Hole22 = parcel.readInt();
		Hole23 = parcel.readInt();
		
		Hole24 = parcel.readInt();
		Hole25 = parcel.readInt();
		Hole26 = parcel.readInt();
		Hole27 = parcel.readInt();
		
		Hole28 = parcel.readInt();
		Hole29 = parcel.readInt();
		Hole30 = parcel.readInt();
		Hole31 = parcel.readInt();
		
		Hole32 = parcel.readInt();
		Hole33 = parcel.readInt();
		Hole34 = parcel.readInt();
		Hole35 = parcel.readInt();
		
		Hole36 = parcel.readInt();
		
		Putter1 = parcel.readInt();
		Putter2 = parcel.readInt();
		Putter3 = parcel.readInt();
		Putter4 = parcel.readInt();
		Putter5 = parcel.readInt();
		
		Putter6 = parcel.readInt();
		Putter7 = parcel.readInt();
		Putter8 = parcel.readInt();
		Putter9 = parcel.readInt();
		
		Putter10 = parcel.readInt();
		Putter11 = parcel.readInt();
		Putter12 = parcel.readInt();
		Putter13 = parcel.readInt();
		Putter14 = parcel.readInt();
		
		Putter15 = parcel.readInt();
		Putter16 = parcel.readInt();
		Putter17 = parcel.readInt();
		Putter18 = parcel.readInt();
		
		Putter19 = parcel.readInt();
		Putter20 = parcel.readInt();
		Putter21 = parcel.readInt();
		Putter22 = parcel.readInt();
		Putter23 = parcel.readInt();
		
		Putter24 = parcel.readInt();
		Putter25 = parcel.readInt();
		Putter26 = parcel.readInt();
		Putter27 = parcel.readInt();
		
		Putter28 = parcel.readInt();
		Putter29 = parcel.readInt();
		Putter30 = parcel.readInt();
		Putter31 = parcel.readInt();
		
		Putter32 = parcel.readInt();
		Putter33 = parcel.readInt();
		Putter34 = parcel.readInt();
		Putter35 = parcel.readInt();
		
		Putter36 = parcel.readInt();
		// Taken as written rather than recomputed, so it matches whatever value the sender held.
		PutterTotal = parcel.readInt();
		
		// The double is read between the putt total and the two flags, mirroring the write side.
		HDCP = parcel.readDouble();
		IsUser = parcel.readInt() == 1;
		IsSync = parcel.readInt() == 1;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(Id);
		parcel.writeInt(LocalId);
		parcel.writeInt(UserCardId);
		parcel.writeInt(LocalCardId);
		parcel.writeInt(Total);
		parcel.writeString(PlayerName);
		
		parcel.writeInt(Hole1);
		parcel.writeInt(Hole2);
		parcel.writeInt(Hole3);
		parcel.writeInt(Hole4);
		parcel.writeInt(Hole5);
		
		parcel.writeInt(Hole6);
		parcel.writeInt(Hole7);
		parcel.writeInt(Hole8);
		parcel.writeInt(Hole9);
		
		parcel.writeInt(Hole10);
		parcel.writeInt(Hole11);
		parcel.writeInt(Hole12);
		parcel.writeInt(Hole13);
		parcel.writeInt(Hole14);
		
		parcel.writeInt(Hole15);
		parcel.writeInt(Hole16);
		parcel.writeInt(Hole17);
		parcel.writeInt(Hole18);
		
		parcel.writeInt(Hole19);
		parcel.writeInt(Hole20);
		parcel.writeInt(Hole21);
		parcel.writeInt(Hole22);
		parcel.writeInt(Hole23);
		
		parcel.writeInt(Hole24);
		parcel.writeInt(Hole25);
		parcel.writeInt(Hole26);
		parcel.writeInt(Hole27);
		
		parcel.writeInt(Hole28);
		parcel.writeInt(Hole29);
		parcel.writeInt(Hole30);
		parcel.writeInt(Hole31);
		
		parcel.writeInt(Hole32);
		parcel.writeInt(Hole33);
		parcel.writeInt(Hole34);
		parcel.writeInt(Hole35);
		
		parcel.writeInt(Hole36);
		
		parcel.writeInt(Putter1);
		parcel.writeInt(Putter2);
		parcel.writeInt(Putter3);
		parcel.writeInt(Putter4);
		parcel.writeInt(Putter5);
		
		parcel.writeInt(Putter6);
		parcel.writeInt(Putter7);
		parcel.writeInt(Putter8);
		parcel.writeInt(Putter9);
		
		parcel.writeInt(Putter10);
		parcel.writeInt(Putter11);
		parcel.writeInt(Putter12);
		parcel.writeInt(Putter13);
		parcel.writeInt(Putter14);
		
		parcel.writeInt(Putter15);
		parcel.writeInt(Putter16);
		parcel.writeInt(Putter17);
		parcel.writeInt(Putter18);
		
		parcel.writeInt(Putter19);
		parcel.writeInt(Putter20);
		parcel.writeInt(Putter21);
		parcel.writeInt(Putter22);
		parcel.writeInt(Putter23);
		
		parcel.writeInt(Putter24);
		parcel.writeInt(Putter25);
		parcel.writeInt(Putter26);
		parcel.writeInt(Putter27);
		
		parcel.writeInt(Putter28);
		parcel.writeInt(Putter29);
		parcel.writeInt(Putter30);
		parcel.writeInt(Putter31);
		
		parcel.writeInt(Putter32);
		parcel.writeInt(Putter33);
		parcel.writeInt(Putter34);
		parcel.writeInt(Putter35);
		
		parcel.writeInt(Putter36);
		parcel.writeInt(PutterTotal);
		
		parcel.writeDouble(HDCP);
		// Booleans travel as 1 or 0 because they are written with writeInt; the reader treats only
		// 1 as true.
		parcel.writeInt(IsUser ? 1 : 0);
		parcel.writeInt(IsSync ? 1 : 0);
	}
	
	/**
	 * Android's Parcelable contract looks this static field up by name to rebuild rows and arrays
	 * of rows.
	 */
	public static final Creator<UserCardScore> CREATOR = new Creator<UserCardScore>() {

		@Override
		public UserCardScore createFromParcel(Parcel source) {
            return new UserCardScore(source);
		}

		@Override
		public UserCardScore[] newArray(int size) {
			return new UserCardScore[size];
		}

    };
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	
	@Override
	public int compareTo(UserCardScore other) {
		if (IsUser) return -1;
		if (other.IsUser) return 1;
		return (Total - other.Total);
	}
	
	/**
	 * Holes 1 to 9; the four area totals together equal the 36-hole sum the JSON constructor puts
	 * in Total.
	 */
	public int getArea1Total() {
		return Hole1+Hole2+Hole3+Hole4+Hole5 +
				Hole6+Hole7+Hole8+Hole9;
	}
	
	/**
	 * Holes 10 to 18.
	 */
	public int getArea2Total() {
		return Hole10+Hole11+Hole12+Hole13+Hole14 + 
				Hole15+Hole16+Hole17+Hole18;
	}
	
	/**
	 * Holes 19 to 27.
	 */
	public int getArea3Total() {
		return Hole19+Hole20+Hole21+Hole22+Hole23 + 
				Hole24+Hole25+Hole26+Hole27;
	}
	
	/**
	 * Holes 28 to 36.
	 */
	public int getArea4Total() {
		return Hole28+Hole29+Hole30+Hole31+Hole32 +
				Hole33+Hole34+Hole35+Hole36;
	}
	
	/**
	 * Object.clone copies every field: the primitives by value and the PlayerName reference as is.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	/**
	 * Searches this class, then each superclass, for a field declared with the exact name and
	 * assigns value through reflection, which unboxes wrappers, e.g. set("Hole3", 4) stores 4. A
	 * type mismatch surfaces as IllegalStateException. It returns false when no class declares the
	 * name, and it never updates Total or PutterTotal.
	 */
	public boolean set(String fieldName, Object value){
	    Class<?> clazz = this.getClass();
	    while(clazz != null){
	    	try{
	    		Field field = clazz.getDeclaredField(fieldName);
	    		field.setAccessible(true);
	    		field.set(this, value);
	    		return true;
	    	}catch (NoSuchFieldException e){
	    		clazz = clazz.getSuperclass();
	    	}catch (Exception e){
	    		throw new IllegalStateException(e);
	    	}
	    }
	    return false;
	}
	
	/**
	 * Same search as set, but writes a primitive int with Field.setInt, so setInt("Putter" + n, 2)
	 * edits one putt count. A caller that edits scores this way must still recompute the totals.
	 */
	public boolean setInt(String fieldName, int value){
	    Class<?> clazz = this.getClass();
	    while(clazz != null){
	    	try{
	    		Field field = clazz.getDeclaredField(fieldName);
	    		field.setAccessible(true);
	    		field.setInt(this, value);
	    		return true;
	    	}catch (NoSuchFieldException e){
	    		clazz = clazz.getSuperclass();
	    	}catch (Exception e){
	    		throw new IllegalStateException(e);
	    	}
	    }
	    return false;
	}
	
	/**
	 * Returns the field's value boxed, e.g. an Integer for a hole, or null when no class in the
	 * chain declares the name.
	 */
	public Object get(String fieldName){
	    Class<?> clazz = this.getClass();
	    while(clazz != null){
	    	try{
	    		Field field = clazz.getDeclaredField(fieldName);
	    		return field.get(this);
	    	}catch (NoSuchFieldException e){
	    		clazz = clazz.getSuperclass();
	    	}catch (Exception e){
	    		throw new IllegalStateException(e);
	    	}
	    }
	    return null;
	}
	
	/**
	 * Reads an int field by name; it returns 0 both for an unknown name and for a hole or putt
	 * that really is 0.
	 */
	public int getInt(String fieldName){
	    Class<?> clazz = this.getClass();
	    while(clazz != null){
	    	try{
	    		Field field = clazz.getDeclaredField(fieldName);
	    		return field.getInt(this);
	    	}catch (NoSuchFieldException e){
	    		clazz = clazz.getSuperclass();
	    	}catch (Exception e){
	    		throw new IllegalStateException(e);
	    	}
	    }
	    return 0;
	}
}
