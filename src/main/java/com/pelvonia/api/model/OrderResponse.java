/*
 * Response type whose payload is a list of OrderListModel entries.
 */
package com.pelvonia.api.model;

import java.util.List;

public class OrderResponse extends BaseResponse<List<OrderListModel>> {
}
