/*
 * Holds a friend's profile, scores and rank as public fields. It can be filled by Jackson, which
 * skips unknown JSON properties, by Parceler through Friends$$Parcelable, or from a database
 * Cursor row.
 */
package com.galrifen.icaddie.item;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.parceler.Parcel;

@Parcel
@JsonIgnoreProperties(ignoreUnknown = true)
public class Friends {
  public String UserId;
  public int Total;
  public int scoreTotal;
  public double handicap;
  public String UpdateDate;
  public int Ranks;
  public int RankStatus;
  public String Name;
  public String PhoneNumber;
  public String Phone;
  public String icon;

  // true 表示自己 ，false 表示不是自己
  public Boolean me;

  /**
   * Sets defaults so that no String field is null and me is false rather than null.
   */
  public Friends(){
    UserId = "";
    Total = 0;
    handicap = 0;
    UpdateDate = "";
    Ranks = 0;
    RankStatus = 0;
    Name = "";
    PhoneNumber = "";
    Phone = "";
    scoreTotal = 0;
    icon = "";
    me = false;

  }

  /**
   * this() runs first so that every field starts from its default. Each column is then read, and
   * getColumnIndexOrThrow throws if a column is absent. PhoneNumber and Phone are both read from
   * the Phone column. me is true only when the Me column is exactly 1, so a value of 2 gives
   * false.
   */
  public Friends(Cursor c)
  {
      this();

      this.UserId = c.getString(c.getColumnIndexOrThrow("UserId"));
      this.Total = c.getInt(c.getColumnIndexOrThrow("Total"));
      this.scoreTotal = c.getInt(c.getColumnIndexOrThrow("ScoreTotal"));
      this.handicap = c.getDouble(c.getColumnIndexOrThrow("Handicap"));
      this.UpdateDate = c.getString(c.getColumnIndexOrThrow("UpdateDate"));
      this.Ranks = c.getInt(c.getColumnIndexOrThrow("Ranks"));
      this.RankStatus = c.getInt(c.getColumnIndexOrThrow("RankStatus"));
      this.Name = c.getString(c.getColumnIndexOrThrow("Name"));
      this.PhoneNumber = c.getString(c.getColumnIndexOrThrow("Phone"));
      this.Phone = c.getString(c.getColumnIndexOrThrow("Phone"));
      this.icon = c.getString(c.getColumnIndexOrThrow("Icon"));

      this.me = c.getInt(c.getColumnIndexOrThrow("Me")) == 1;
  }


}
