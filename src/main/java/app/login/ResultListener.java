/*
 * Receives completion, success or failure notices for a request, keyed by request id.
 */
package app.login;

public interface ResultListener {
	void onComplete(String requestId, ResultPayload2 result);

	void onSuccess(String requestId, ResultPayload2 result);
	
	void onFailure(String requestId, Exception error);
}
