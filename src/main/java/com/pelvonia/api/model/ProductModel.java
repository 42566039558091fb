/*
 * Holds one product read from JSON, with prices, freight, counts and flags as ints and dates and
 * text as strings. Unknown properties are skipped, and @Parcel lets Parceler wrap it.
 */
package com.pelvonia.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class ProductModel {

    public int FreightPrice;
    public int Status;
    public int Quantity;
    public String SimpleText;
    public String Title;
    public int PId;
    public int HasTimeRange;
    public String Creator;
    public String ModifiedBy;
    public String ModifiedDate;
    public String CreateDate;
    public String imgURL;
    public int MembershipId;
    public String Level_1;
    public String Level_2;
    public String Content;
    public String SaleEnd;
    public String SaleStart;
    /**
     * Price and DiscountPrice are ints, so fractional amounts cannot be held.
     */
    public int Price;
    public int DiscountPrice;
    public int browse_count;
    public String CreateType;

}
