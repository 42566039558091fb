/*
 * Ticket data held in public fields that Jackson fills from JSON, skipping properties it does not
 * know. Parceler copies the same fields field by field through TicketModel$$Parcelable.
 */
package com.pelvonia.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import org.parceler.Parcel;

@Parcel
@JsonIgnoreProperties(ignoreUnknown = true)
public class TicketModel {
    public int Id;
    public int Status;
    public int PP;
    public int OP;
    public String PlayerRange;
    public String ReserveDatetime;
    public int Quantity;
    public String Title;
    public int PCId;
    public String Creator;
    public int GolfCourseId;
    public String ModifiedBy;
    public String ModifiedDate;
    public String CreateDate;
    public String CreateType;
    public String imgURL;
    public String Content;
    public String Level_2;
    public int MembershipId;
    public int browse_count;
    public String SaleEnd;
    public String SaleStart;
    /**
     * May be null, and the parcel form keeps null apart from an empty list.
     */
    public List<TicketDetailModel> Detail;
}
