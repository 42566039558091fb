/*
 * Groups one order with its detail lines and players; either list may be null.
 */
package com.pelvonia.api.model;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class OrderListModel {
    public OrderModel order;
    public List<OrderDetailModel> detail;
    public List<PlayerModel> players;
}
