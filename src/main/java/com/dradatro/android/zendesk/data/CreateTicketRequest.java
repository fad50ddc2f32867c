/*
 * Wraps the single ticket that makes up the create request.
 */
package com.dradatro.android.zendesk.data;

/**
 * Body of Zendesk's create-ticket call.
 */
public class CreateTicketRequest {
    private Ticket ticket;

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }
}
