/*
 * A ClassModel that also holds a list of child classes.
 */
package com.pelvonia.api.model;

import java.util.List;

public class ProductClassModel extends ClassModel {

    public List<ClassModel> child;
}
