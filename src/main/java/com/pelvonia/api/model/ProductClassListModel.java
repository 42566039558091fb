/*
 * Wraps the product_class list of top-level product classes with children.
 */
package com.pelvonia.api.model;

import java.util.List;

public class ProductClassListModel {

    public List<ProductClassModel> product_class;
}
