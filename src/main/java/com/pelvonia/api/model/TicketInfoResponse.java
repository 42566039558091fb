/*
 * Response type whose payload is a single TicketModel.
 */
package com.pelvonia.api.model;

public class TicketInfoResponse extends BaseResponse<TicketModel> {
}
