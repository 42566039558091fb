/*
 * Response type whose payload is a ProductClassListModel of product classes.
 */
package com.pelvonia.api.model;

public class ProductClassListResponse extends BaseResponse<ProductClassListModel> {



}
