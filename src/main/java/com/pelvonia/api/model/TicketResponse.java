/*
 * Response whose BaseResponse payload is a list of TicketModel.
 */
package com.pelvonia.api.model;

import java.util.List;

public class TicketResponse extends BaseResponse<List<TicketModel>> {
}
