/*
 * Implements ApiRestClient over Spring's RestTemplate. Every call builds a form-encoded POST to a
 * path under API_Domain, attaches the credential last given to setAuthentication as the
 * Authorization header, and maps the JSON reply onto the method's response class. Several calls
 * share one path and differ only in their form fields and in the class the reply is read into, so
 * fields such as Action, not the URL, carry the request's intent. Each call blocks on the calling
 * thread until the reply arrives and returns the reply body.
 */
package com.pelvonia.api;

import android.content.Context;

import com.pelvonia.api.model.CheckoutResponse;
import com.pelvonia.api.model.OrderDetailResponse;
import com.pelvonia.api.model.OrderResponse;
import com.pelvonia.api.model.ProductClassListResponse;
import com.pelvonia.api.model.ProductDetailResponse;
import com.pelvonia.api.model.ProductResponse;
import com.pelvonia.api.model.TicketInfoResponse;
import com.pelvonia.api.model.TicketResponse;

import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class ApiRestClient_ implements ApiRestClient {
    /**
     * One template serves every call and holds only the two converters registered in the
     * constructor.
     */
    private RestTemplate restTemplate;
    /**
     * Paths are appended with concat and no separator, so this root must end in a slash; a root
     * ending in "/" plus "api/Order" yields a path ending in "/api/Order".
     */
    private String rootUrl;
    /**
     * Read by every request method at call time and kept until setAuthentication is called again.
     */
    private HttpAuthentication authentication;

    public ApiRestClient_(Context context) {
        rootUrl = APIConfig.API_Domain;
        restTemplate = new RestTemplate();

        // The default converters are dropped so that only the two below take part. The form
        // converter writes the MultiValueMap bodies as form fields, and the Jackson converter
        // reads the JSON replies. A reply in any other format has no converter to read it, and
        // exchange fails.
        restTemplate.getMessageConverters().clear();

        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
    }

    @Override
    public void setAuthentication(HttpAuthentication authentication) {

        // Only stored here; the header is built from it on each later request, so calls already
        // made are unaffected.
        this.authentication = authentication;
    }


    @Override
    public ProductResponse getProduct(String action, String level1, String level2, String orderBy, String OrderBySort) {
        // A new header set per call carries the credential current at that moment; headers are
        // never shared between requests.
        HttpHeaders res = new HttpHeaders();
        res.setAuthorization(authentication);
        // LinkedMultiValueMap keeps insertion order, so the form fields go out in the order they
        // are added, with one value per key here.
        MultiValueMap<String, String> requestBody = new LinkedMultiValueMap<>();

        requestBody.add("OrderBy", orderBy);
        requestBody.add("Action", action);
        requestBody.add("Level_2", level2);
        requestBody.add("Level_1", level1);
        requestBody.add("OrderBy_Sort", OrderBySort);

        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(requestBody, res);

        // An error status from the server is raised as an exception by RestTemplate's default
        // error handling rather than returned; getBody is null when the reply has no body.
        ResponseEntity<ProductResponse> responseEntity =
                restTemplate.exchange(rootUrl.concat("api/Product"), HttpMethod.POST, requestEntity,
                        ProductResponse.class);
        return responseEntity.getBody();
    }

    @Override
    public ProductResponse getProductByKeyword(String level1, String keyword) {
        HttpHeaders res = new HttpHeaders();
        res.setAuthorization(authentication);
        MultiValueMap<String, String> requestBody = new LinkedMultiValueMap<>();
        requestBody.add("KeyWord", keyword);
        requestBody.add("Level_1", level1);

        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(requestBody, res);

        // Posts KeyWord and Level_1 to the keyword path; getTicketByKeyword sends the same form to
        // the same path and differs only in reading the reply as TicketResponse.
        ResponseEntity<ProductResponse> responseEntity =
                restTemplate.exchange(rootUrl.concat("api/Product/Keyword"), HttpMethod.POST, requestEntity,
                        ProductResponse.class);
        return responseEntity.getBody();
    }

    @Override
    public TicketResponse getTicket(String action, String location, String GolfCourseId, String ReserveDate, String TimeSlot) {
        HttpHeaders res = new HttpHeaders();
        res.setAuthorization(authentication);
        MultiValueMap<String, String> requestBody = new LinkedMultiValueMap<>();

        requestBody.add("Action", action);
        requestBody.add("ReserveDate", ReserveDate);
        requestBody.add("GolfCourseId", GolfCourseId);
        requestBody.add("TimeSlot", TimeSlot);
        requestBody.add("Location", location);

        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(requestBody, res);

        // Shares api/Product with getProduct and both detail calls; only the form fields, with
        // Action first, and the TicketResponse reply type set this call apart.
        ResponseEntity<TicketResponse> responseEntity =
                restTemplate.exchange(rootUrl.concat("api/Product"), HttpMethod.POST, requestEntity,
                        TicketResponse.class);
        return responseEntity.getBody();
    }

    @Override
    public TicketResponse getTicketByKeyword(String level1, String keyword) {
        HttpHeaders res = new HttpHeaders();
        res.setAuthorization(authentication);
        MultiValueMap<String, String> requestBody = new LinkedMultiValueMap<>();
        requestBody.add("KeyWord", keyword);
        requestBody.add("Level_1", level1);

        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(requestBody, res);

        ResponseEntity<TicketResponse> responseEntity =
                restTemplate.exchange(rootUrl.concat("api/Product/Keyword"), HttpMethod.POST, requestEntity,
                        TicketResponse.class);
        return responseEntity.getBody();
    }

    @Override
    public ProductDetailResponse getProductDetail(String action, String pId, String pType) {
        HttpHeaders res = new HttpHeaders();
        res.setAuthorization(authentication);
        MultiValueMap<String, String> requestBody = new LinkedMultiValueMap<>();
        // For example getProductDetail("a", "12", "3") sends Action=a, PType=3 and PId=12 in that
        // order, which differs from the parameter order.
        requestBody.add("Action", action);
        requestBody.add("PType", pType);
        requestBody.add("PId", pId);

        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(requestBody, res);

        ResponseEntity<ProductDetailResponse> responseEntity =
                restTemplate.exchange(rootUrl.concat("api/Product"), HttpMethod.POST, requestEntity,
                        ProductDetailResponse.class);
        return responseEntity.getBody();
    }

    @Override
    public TicketInfoResponse getTicketDetail(String action, String pId, String pType) {
        HttpHeaders res = new HttpHeaders();
        res.setAuthorization(authentication);
        MultiValueMap<String, String> requestBody = new LinkedMultiValueMap<>();
        requestBody.add("Action", action);
        requestBody.add("PType", pType);
        requestBody.add("PId", pId);

        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(requestBody, res);

        // Sends the same three fields as getProductDetail to the same path; only the reply type,
        // TicketInfoResponse, differs.
        ResponseEntity<TicketInfoResponse> responseEntity =
                restTemplate.exchange(rootUrl.concat("api/Product"), HttpMethod.POST, requestEntity,
                        TicketInfoResponse.class);
        return responseEntity.getBody();
    }

    @Override
    public ProductClassListResponse getProductClass() {
        HttpHeaders res = new HttpHeaders();
        res.setAuthorization(authentication);
        MultiValueMap<String, String> requestBody = new LinkedMultiValueMap<>();

        // No fields are added, so an empty form carrying only the Authorization header is posted
        // to api/Product/class.
        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(requestBody, res);

        ResponseEntity<ProductClassListResponse> responseEntity =
                restTemplate.exchange(rootUrl.concat("api/Product/class"), HttpMethod.POST, requestEntity,
                        ProductClassListResponse.class);
        return responseEntity.getBody();
    }

    @Override
    public CheckoutResponse doCheckout(String action, String s3d, String ProductInfo, String PlayerInfo, String OrderType, String GolfCourseId, String Remark,
                                      String InvoiceType, String UniformNum, String InvoiceWho, String PayName, String PayPhone, String PayEmail, String PayAddress, String SendName, String SendPhone, String SendEmail, String SendAddress) {
        HttpHeaders res = new HttpHeaders();
        res.setAuthorization(authentication);
        MultiValueMap<String, String> requestBody = new LinkedMultiValueMap<>();
        // Form keys are the exact names the server reads, and some differ from the parameter
        // names: s3d goes out as "3D", PlayerInfo as "playerinfo" and ProductInfo as
        // "productinfo".
        requestBody.add("PayEmail", PayEmail);
        requestBody.add("SendName", SendName);
        requestBody.add("SendAddress", SendAddress);
        requestBody.add("Action", action);
        requestBody.add("PayPhone", PayPhone);
        requestBody.add("GolfCourseId", GolfCourseId);
        requestBody.add("SendEmail", SendEmail);
        requestBody.add("Remark", Remark);
        requestBody.add("InvoiceType", InvoiceType);
        requestBody.add("3D", s3d);
        requestBody.add("OrderType",OrderType);
        requestBody.add("PayAddress", PayAddress);
        requestBody.add("PayName", PayName);
        requestBody.add("UniformNum", UniformNum);
        requestBody.add("InvoiceWho", InvoiceWho);
        requestBody.add("SendPhone", SendPhone);
        requestBody.add("playerinfo", PlayerInfo);
        requestBody.add("productinfo", ProductInfo);

        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(requestBody, res);

        ResponseEntity<CheckoutResponse> responseEntity =
                restTemplate.exchange(rootUrl.concat("api/Order"), HttpMethod.POST, requestEntity,
                        CheckoutResponse.class);
        return responseEntity.getBody();
    }

    @Override
    public OrderResponse getOrder(String action) {
        HttpHeaders res = new HttpHeaders();
        res.setAuthorization(authentication);
        MultiValueMap<String, String> requestBody = new LinkedMultiValueMap<>();

        // Only Action is sent, and the reply is read as OrderResponse.
        requestBody.add("Action", action);

        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(requestBody, res);

        ResponseEntity<OrderResponse> responseEntity =
                restTemplate.exchange(rootUrl.concat("api/Order"), HttpMethod.POST, requestEntity,
                        OrderResponse.class);
        return responseEntity.getBody();
    }

    @Override
    public OrderDetailResponse getOrderDetail(String action, String Id) {
        HttpHeaders res = new HttpHeaders();
        res.setAuthorization(authentication);
        MultiValueMap<String, String> requestBody = new LinkedMultiValueMap<>();

        requestBody.add("Action", action);
        // Id selects the order, and the reply's data is read as a single OrderListModel through
        // OrderDetailResponse.
        requestBody.add("Id", Id);

        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(requestBody, res);

        ResponseEntity<OrderDetailResponse> responseEntity =
                restTemplate.exchange(rootUrl.concat("api/Order"), HttpMethod.POST, requestEntity,
                        OrderDetailResponse.class);
        return responseEntity.getBody();
    }
}
