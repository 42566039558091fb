/*
 * Response type whose payload is a ProductDetailModel for one product.
 */
package com.pelvonia.api.model;

public class ProductDetailResponse extends BaseResponse<ProductDetailModel> {



}
