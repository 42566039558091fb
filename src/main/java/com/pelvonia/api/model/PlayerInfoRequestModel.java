/*
 * Carries one player's name, phone and PayPlayer value in a request.
 */
package com.pelvonia.api.model;

public class PlayerInfoRequestModel {
    public String Name;
    public String Phone;
    public String PayPlayer;
}
