/*
 * Id-and-name record read from JSON, skipping unknown keys, and parcelled via
 * ClassModel$$Parcelable.
 */
package com.pelvonia.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.parceler.Parcel;

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class ClassModel {
    public int PCId;
    public String Name;
}
