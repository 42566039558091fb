/*
 * Extends ProductModel with five order-line fields; OrderDetailModel$$Parcelable parcels both
 * sets.
 */
package com.pelvonia.api.model;

import org.parceler.Parcel;

@Parcel
public class OrderDetailModel extends ProductModel{
    public String DetailText;
    public String Amount;
    public String ReserveDatetime;
    public int HaveFood;
    public String InfoText;
}
