/*
 * Gathers an order submission's fields as strings, each starting non-null, so unset fields go out
 * empty rather than null.
 */
package com.pelvonia.api.model;

import org.parceler.Parcel;

@Parcel
public class OrderRequestModel {
    /**
     * productinfo and playerinfo default to the text of an empty JSON array, so an order with no
     * entries still holds a valid array.
     */
    public String productinfo = "[]";
    public String playerinfo = "[]";
    public String OrderType = "";
    /**
     * Defaults to "0" rather than empty.
     */
    public String GolfCourseId = "0";
    public String Remark = "";

    public String InvoiceType = "";
    public String InvoiceWho = "";
    public String UniformNum = "";

    public String PayName = "";
    public String PayPhone = "";
    public String PayEmail = "";
    public String PayAddress = "";

    public String SendName = "";
    public String SendPhone = "";
    public String SendEmail = "";
    public String SendAddress = "";
    public String UseTokenValue = "";
    public String CardNo = "";
    public String Exp = "";
    public String CVC = "";


}
