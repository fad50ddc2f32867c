/*
 * Keeps pending alerts in insertion order, together with the dialog helper that is currently
 * showing them. Each entry has a title and is either a dialog (message, optional image, button
 * label and link) or a URL to open in another screen. The entry classes are inner classes, so each
 * one is created through an AlertQueue instance.
 */
package app.login;

import android.graphics.drawable.Drawable;

import java.util.LinkedList;
import java.util.List;

public final class AlertQueue {

    public abstract class QueueEntry {
        String title;

        public QueueEntry(String title) {
            // A null title is stored as an empty string, so readers never need a null check.
            this.title = title == null ? "" : title;
        }
    }
    
    public final class UrlEntry extends QueueEntry {
        public String url;

        public UrlEntry(String title, String url) {
            super(title);
            this.url = url;
        }
    }
    
    public final class DialogEntry extends QueueEntry {
        public String message;
        public Drawable image;
        public String label;
        public String url; // optional

        public DialogEntry(String title, String message) {
            super(title);
            this.message = message == null ? "" : message;
        }

        public DialogEntry(String title, String message, String label, String url, Drawable image) {
            this(title, message);
            this.label = label;
            this.url = url;
            this.image = image;
        }
    }

    public static AlertQueue sInstance;

    /**
     * A LinkedList makes the head removals done by the step listener constant time.
     */
    public final List<QueueEntry> queue;
    public AlertDialogHelper dialog;

    public AlertQueue() {
        queue = new LinkedList<AlertQueue.QueueEntry>();
    }
}
