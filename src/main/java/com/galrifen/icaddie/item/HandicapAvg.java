/*
 * Average-handicap record held entirely as strings; HandicapAvg$$Parcelable reads and writes these
 * six fields.
 */
package com.galrifen.icaddie.item;

import org.parceler.Parcel;

@Parcel
public class HandicapAvg {

    public String UserId;
    public String handicap;
    public String Total;
    public String scoreTotal;
    public String Id;
    public String CreateDate;

    public HandicapAvg() {
    }

}
