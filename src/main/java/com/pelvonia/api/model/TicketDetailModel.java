/*
 * Holds ticket prices and counts as ints read from JSON, skipping unknown properties, and Parceler
 * can wrap it.
 */
package com.pelvonia.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class TicketDetailModel {
    public int OriginalPrice, Price;
    public int GreensPrice, CartsNum, CaddieNum, PlayerNum;
    public int CaddiePrice, HaveFood, TDId, HoleNum, TId, CartsPrice;
}
