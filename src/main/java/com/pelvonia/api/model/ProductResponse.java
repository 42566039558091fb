package com.pelvonia.api.model;

import java.util.List;

/**
 * A concrete subclass keeps List<ProductModel> visible as the payload type at runtime.
 */
public class ProductResponse extends BaseResponse<List<ProductModel>> {



}
