package app.login;

/**
 * Takes requests in insertion order and hands each to RequestQueue.execute; it waits on queueLock
 * while the queue is empty.
 */
final class QueueWorker extends Thread {
    @Override
    public final void run() {
        RequestQueue.running = true;
        RequestQueue.stopRequested = false;
        while (!RequestQueue.stopRequested) {
            // Waits only when empty; an interrupt or notify just re-runs the checks below. The check
            // is made under the lock enqueue notifies with, so a request added meanwhile is not missed.
            synchronized (RequestQueue.queueLock) {
                if (RequestQueue.pendingRequests.isEmpty()) {
                    try {
                        RequestQueue.queueLock.wait();
                    } catch (InterruptedException unused) {
                    }
                }
            }
            // Rechecked after waking because the wait can end without a new request or after a
            // stop request.
            if (!RequestQueue.stopRequested && !RequestQueue.pendingRequests.isEmpty()) {
                NetworkRequest networkRequest = RequestQueue.pendingRequests.firstElement();
                RequestQueue.pendingRequests.remove(networkRequest);
                RequestQueue.execute(networkRequest);
            }
        }
        // Reached only once stopRequested is set; the idle listener is called on this worker
        // thread.
        RequestQueue.running = false;
        if (RequestQueue.idleListener != null) {
            RequestQueue.idleListener.onQueueIdle();
        }
    }
}
