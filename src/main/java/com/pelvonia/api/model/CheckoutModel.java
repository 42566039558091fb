/*
 * Payload of a checkout reply, holding the Id sent back.
 */
package com.pelvonia.api.model;

public class CheckoutModel {
    public String Id;

}
