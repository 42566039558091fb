/*
 * One player's Name, Phone and Main strings, which Parceler can wrap.
 */
package com.pelvonia.api.model;

import org.parceler.Parcel;

@Parcel
public class PlayerModel {
    public String Name;
    public String Phone;
    public String Main;
}
