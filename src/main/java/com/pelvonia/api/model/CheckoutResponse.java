/*
 * Binds the reply envelope's data to CheckoutModel for doCheckout.
 */
package com.pelvonia.api.model;

public class CheckoutResponse extends BaseResponse<CheckoutModel>{}
