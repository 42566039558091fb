/*
 * One product image, holding its URL, sort order and PId.
 */
package com.pelvonia.api.model;

public class ProductImageModel {

    public int Id;
    public int Sort;
    public int PId;
    public String ImgURL;
}
