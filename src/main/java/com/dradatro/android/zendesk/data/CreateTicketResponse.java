package com.dradatro.android.zendesk.data;

/**
 * Answer of Zendesk's create-ticket call.
 */
public class CreateTicketResponse {
}
