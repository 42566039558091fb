/*
 * Declares the backend calls the app makes: product and ticket listings, keyword searches, product
 * and ticket details, the product class list, checkout and order lookups. Each method takes its
 * request values as strings and returns a typed reply envelope. setAuthentication stores the
 * credential that the implementation attaches to later requests.
 */
package com.pelvonia.api;

import com.pelvonia.api.model.CheckoutResponse;
import com.pelvonia.api.model.OrderDetailResponse;
import com.pelvonia.api.model.OrderResponse;
import com.pelvonia.api.model.ProductClassListResponse;
import com.pelvonia.api.model.ProductDetailResponse;
import com.pelvonia.api.model.ProductResponse;
import com.pelvonia.api.model.TicketInfoResponse;
import com.pelvonia.api.model.TicketResponse;

import org.springframework.http.HttpAuthentication;

public interface ApiRestClient {
    /**
     * Call before the request methods when the server needs credentials; a new value affects only
     * calls made after it.
     */
    void setAuthentication(HttpAuthentication authentication);

    ProductResponse getProduct(String action, String level1, String level2, String orderBy, String OrderBySort);

    ProductResponse getProductByKeyword(String level1, String keyword);

    TicketResponse getTicket(String action, String location, String GolfCourseId, String ReserveDate, String TimeSlot);

    TicketResponse getTicketByKeyword(String level1, String keyword);

    ProductDetailResponse getProductDetail(String action, String pId, String pType);

    TicketInfoResponse getTicketDetail(String action, String pId, String pType);

    ProductClassListResponse getProductClass();

    /**
     * Every checkout value, including the product and player info, travels as a plain string, so
     * any structure must already be encoded by the caller.
     */
    CheckoutResponse doCheckout(String action, String s3d, String ProductInfo, String PlayerInfo, String OrderType, String GolfCourseId, String Remark,
                                String InvoiceType, String UniformNum, String InvoiceWho, String PayName, String PayPhone, String PayEmail, String PayAddress, String SendName, String SendPhone, String SendEmail, String SendAddress);

    OrderResponse getOrder(String action);

    OrderDetailResponse getOrderDetail(String action, String Id);
}
