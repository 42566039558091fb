/*
 * Holds a contact's name, phone number, status and two ids as public String fields. It is
 * serialised through Contacts$$Parcelable and can be filled by Jackson, which skips unknown JSON
 * properties.
 */
package com.galrifen.icaddie.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.parceler.Parcel;

@Parcel
@JsonIgnoreProperties(ignoreUnknown = true)
public class Contacts {
    public String Name;

    public String PhoneNumber;

    public String Status;

    public String UserId;

    public String Id;

    /**
     * UserId and Id are set to empty strings rather than left null.
     */
    public Contacts(String Name ,String PhoneNumber, String Status)
    {
        this.Name          = Name;
        this.PhoneNumber   = PhoneNumber;
        this.Status        = Status;
        this.UserId         = "" ;
        this.Id             = "";
    }

    /**
     * Like the three-argument form, but keeps the caller's UserId. Id is still set to an empty
     * string.
     */
    public Contacts(String Name ,String PhoneNumber, String Status, String UserId)
    {
        this.Name           = Name;
        this.PhoneNumber    = PhoneNumber;
        this.Status         = Status;
        this.UserId         = UserId ;
        this.Id             = "";
    }

    /**
     * Status defaults to the string "0" and every other field to an empty string.
     * Contacts$$Parcelable.read calls this constructor and then overwrites all five fields.
     */
    public Contacts( )
    {
        this.Name          = "";
        this.PhoneNumber   = "";
        this.Status        = "0";
        this.UserId         = "" ;
        this.Id             = "";
    }
}
