/*
 * Groups one product, its image list and its browse count.
 */
package com.pelvonia.api.model;

import java.util.List;

public class ProductDetailModel {
    public int browse_count;
    public ProductModel product;
    public List<ProductImageModel> product_img;

}
