/*
 * Collects DatabaseRecord entries handed in through accept on a blocking queue, and a single
 * background thread drains them into a list that goes to Core.mDbEvt.insertBatch in one call. The
 * thread blocks until one record arrives, then keeps polling in 250 ms windows so a burst is
 * gathered into one batch, and flushes once the queue stays empty that long. A record whose
 * session id equals poisonPill is the shutdown signal: stopThread enqueues it and clears the
 * static active flag, and run flushes what it has collected before leaving. start launches the
 * thread only while active is false.
 */
package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * Collects database records in a queue and bulk-inserts them into the
 * database in batches.
 * </p>
 * 
 */
public final class DatabaseWriteQueue extends Thread {

    /**
     * String to identify log records originating from this file.
     */
    private static final String TAG = Global.LOG_PREFIX + DatabaseWriteQueue.class.getSimpleName();

    private static final String SHUTDOWN_COMMAND = "Database queue received shutdown command.";

    private static final String DATABASE_QUEUE_INTERRUPTED = "Database queue interrupted while waiting for data";

    /**
     * Singleton instance of DatabaseWriteQueue.
     */
    private static DatabaseWriteQueue theInstance = new DatabaseWriteQueue();

    /**
     * Static, so it is shared by every instance; start sets it before super.start, and stopThread
     * clears it after queuing the shutdown record.
     */
    private static AtomicBoolean active = new AtomicBoolean(false);

    /**
     * Storage buffer to hold incoming entries until they can by inserted into
     * the database.
     */
    private BlockingQueue<DatabaseRecord> queue = new LinkedBlockingQueue<DatabaseRecord>();

    /**
     * Storage buffer to hold entries until they can by inserted into the
     * database.
     */
    private LinkedList<DatabaseRecord> writeQueue = new LinkedList<DatabaseRecord>();

    /**
     * Time in milliseconds to poll for new records to batch insert.
     */
    private long pollBatchTime = 250;

    /**
     * Session id of the record that tells the thread to shut down.
     */
    private long poisonPill = -987654321;

    /**
     * Default constructor.
     */
    private DatabaseWriteQueue() {
    }

    /**
     * Adds the input to the write queue.
     * 
     * @param databaseRecord
     *            the record to queue
     */
    protected final void accept(final DatabaseRecord databaseRecord) {
        // The LinkedBlockingQueue has capacity Integer.MAX_VALUE, so any thread can add while run
        // consumes; a null record throws NullPointerException.
        this.queue.add(databaseRecord);
    }

    /**
     * Returns the singleton instance of DatabaseWriteQueue.
     */
    protected static DatabaseWriteQueue getInstance() {
        // Builds a new, unstarted thread with empty queues after stopThread has set theInstance to
        // null.
        if (DatabaseWriteQueue.theInstance == null) {
            DatabaseWriteQueue.theInstance = new DatabaseWriteQueue();
        }
        return DatabaseWriteQueue.theInstance;
    }

    /**
     * Start the database write queue thread.
     */
    @Override
    public final void run() {
        if (Global.DEBUG) {
            Utility.zlogD(TAG, "Database write queue initialized.");
        }

        /**
         * The following block of code attemps to batch all database transactions
         * if the queue receives a heavy number of requests. Algorithm poles the
         * queue for less than a second to determine if we need to batch
         * transactions or not.
         */
        while (active.get()) {
            try {
                // take waits without a timeout, so an idle thread sleeps here and the active flag
                // is only checked again after a record arrives.
                DatabaseRecord databaseRecord = this.queue.take();
                // The Long session id is unboxed for the comparison with poisonPill.
                if (databaseRecord.sessionId == poisonPill) {
                    if (Global.DEBUG) {
                        Utility.zlogD(TAG, SHUTDOWN_COMMAND);
                    }
                    this.flushQueue();
                    // Leaves the outer loop at once, ending the thread after the records already
                    // gathered have gone to insertBatch.
                    break;
                }
                writeQueue.add(databaseRecord);
            } catch (InterruptedException e) {
                Utility.zlogE(TAG, DATABASE_QUEUE_INTERRUPTED, e);
            }

            try {
                DatabaseRecord databaseRecord;
                // Each poll waits up to 250 ms, so a steady stream keeps growing the batch;
                // records arriving every 100 ms are all collected until a 250 ms gap occurs.
                while ((databaseRecord = this.queue.poll(pollBatchTime, TimeUnit.MILLISECONDS)) != null) {
                    if (databaseRecord.sessionId == poisonPill) {
                        if (Global.DEBUG) {
                            Utility.zlogD(TAG, SHUTDOWN_COMMAND);
                        }
                        this.flushQueue();
                        // Ends only the polling loop; control then reaches the flush below and the
                        // outer loop's active check.
                        break;
                    }
                    writeQueue.add(databaseRecord);
                }
            } catch (InterruptedException e) {
                Utility.zlogE(TAG, DATABASE_QUEUE_INTERRUPTED, e);
            }

            // Writes whatever this round gathered, one record or many, so each insertBatch call
            // covers one burst.
            this.flushQueue();
        }
    }

    /**
     * Swaps in a new list and passes the old one to insertBatch, so records keep their arrival
     * order and are never handed over twice; an empty list skips the database.
     */
    protected final void flushQueue() {
        synchronized (this.writeQueue) {
            if (this.writeQueue.size() > 0) {
                LinkedList<DatabaseRecord> writeQueueCopy = this.writeQueue;
                writeQueue = new LinkedList<DatabaseRecord>();
                Core.mDbEvt.insertBatch(writeQueueCopy);
            }
        }
    }

    @Override
    public final void start() {
        // Calling start again after stopThread clears active would reach super.start a second time
        // and throw IllegalThreadStateException; a new object from getInstance avoids that.
        if (!active.get()) {
            if (Global.DEBUG) {
                Utility.zlogD(TAG, "Starting DatabaseWriteQueue thread.");
            }
            active.set(true);
            super.start();
        }
    }
    
    public final void stopThread() {
    	if (Global.DEBUG) {
            Utility.zlogD(TAG, "Stopping DatabaseWriteQueue thread.");
        }
        // The shutdown record has null strings and is never written; going through the same queue
        // means records accepted before it are batched first.
        accept(new DatabaseRecord(null, null, poisonPill));
        active.set(false);
		// Only the singleton reference is dropped; the running thread keeps its own queue and
		// finishes on its own.
		theInstance = null;
    }

    /**
     * One pending insert whose fields map onto the Sess, Obcv and Oa columns written by
     * insertBatch; the timestamp is added at insert time, not here.
     */
    static class DatabaseRecord {

        protected String sObvc;

        protected String sOa;

        protected Long sessionId;

        /**
         * Constructor. Holds one event record to be written to the database later.
         * 
         * @param obcvValue object name or method name
         * @param oaValue attributes of obcv
         * @param sessionId session id of the event
         */
        public DatabaseRecord(String obcvValue, String oaValue, Long sessionId) {
    		this.sObvc = obcvValue;
    		this.sOa = oaValue;
    		this.sessionId = sessionId;
    	}
    }
}
