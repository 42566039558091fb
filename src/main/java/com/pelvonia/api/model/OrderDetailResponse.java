/*
 * Binds the reply envelope's data to one OrderListModel for getOrderDetail.
 */
package com.pelvonia.api.model;

public class OrderDetailResponse extends BaseResponse<OrderListModel>{

}
