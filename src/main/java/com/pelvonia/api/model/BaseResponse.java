/*
 * Shared JSON reply envelope: status flag, error text and a payload typed per subclass.
 */
package com.pelvonia.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseResponse<T> {
    public boolean status;
    public String error;
    public T data;
}
