package com.galrifen.icaddie.item;

/**
 * One phone-book entry of the FRIENDS contacts upload. Gson writes the fields under these names,
 * the same as in Contacts: {"Name":..,"PhoneNumber":..}.
 */
public class PostContact {
    public String Name;

    public String PhoneNumber;

    public PostContact(String Name, String PhoneNumber) {
        this.Name = Name;
        this.PhoneNumber = PhoneNumber;
    }
}
