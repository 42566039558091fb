/*
 * One product line in a request, with all amounts as ints.
 */
package com.pelvonia.api.model;

public class ProductInfoRequestModel {
    public int Quantity;
    public int Price;
    public int ProductId;
    public int FreightPrice;
}
