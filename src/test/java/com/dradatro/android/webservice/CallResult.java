/*
 * Collects one answer from the request queue: whichever callback fires records the status and
 * either the result or the error body, then releases a one-shot latch that await blocks on.
 */
package com.dradatro.android.webservice;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.login.RequestResponseConverter;
import app.login.ResultCallback2;

/**
 * Test helper: a ResultCallback2 that waits for the request queue's answer, and a converter that
 * sends a request object and parses the answer with Webservice.parseJson.
 */
public final class CallResult implements ResultCallback2 {
    /**
     * The count is one, so the first callback releases the waiting thread. The latch's
     * happens-before rule makes the fields written before countDown visible after await.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    public boolean success;
    public int status;
    public Object result;
    public String body;

    @Override
    public void onResult(int status, Object result) {
        // Only this path sets success, so it stays false when onError answers.
        this.success = true;
        this.status = status;
        this.result = result;
        done.countDown();
    }

    @Override
    public void onError(int status, Exception exception, String body) {
        this.status = status;
        this.body = body;
        done.countDown();
    }

    public CallResult await() throws InterruptedException {
        // Fails the test if neither callback arrives within 20 seconds; it returns this so calls
        // can chain.
        assertTrue("no answer from the request queue", done.await(20, TimeUnit.SECONDS));
        return this;
    }

    public static <Q, R> RequestResponseConverter<Q, R> json(final Q request, final Class<R> type) {
        return new RequestResponseConverter<Q, R>() {
            @Override
            public Q getRequest() {
                return request;
            }

            @Override
            public R parseResponse(String str) {
                return Webservice.parseJson(str, type);
            }
        };
    }
}
