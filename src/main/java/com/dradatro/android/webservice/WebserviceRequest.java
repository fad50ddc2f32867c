package com.dradatro.android.webservice;

import app.login.RequestResponseConverter;

/**
 * A typed request for a Webservice call: the body to send and the parser of the answer.
 */
public interface WebserviceRequest<Q, R> extends RequestResponseConverter<Q, R> {
}
