/*
 * Plain handicap record whose public fields Handicap$$Parcelable copies after the no-argument
 * constructor.
 */
package com.galrifen.icaddie.item;

import org.parceler.Parcel;

@Parcel
public class Handicap {

    public String LastDate;
    public String Cover;
    public double handicap_avg;
    public double handicap;
    public int GolfCourseId;
    public String Name;

    public Handicap() {
    }

}
