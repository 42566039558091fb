/*
 * Holds one order read from JSON, every value as a string. Unknown JSON properties are skipped,
 * and @Parcel lets Parceler wrap it.
 */
package com.pelvonia.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class OrderModel {
    public String Remark, OrderId, GolfCourseId, Amount, FreightPrice;
    public String InvoiceType, InvoiceWho, UniformNum;
    public String PayName, PayEmail, PayPhone, PayAddress;
    public String SendName, SendEmail, SendPhone, SendAddress;
    public String CreateDate, ModifiedDate;
    public String OrderType, OrderNo, UserId, Status;
}
