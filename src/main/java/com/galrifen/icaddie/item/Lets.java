/*
 * Let count between two players, with empty-string and zero defaults.
 */
package com.galrifen.icaddie.item;

public class Lets {

    public String PlayerID_1 = "";
    public String PlayerID_2 = "";
    public int    Let_Count  = 0;
    public String UpdateDate = "";

    public Lets() {

    }
}
