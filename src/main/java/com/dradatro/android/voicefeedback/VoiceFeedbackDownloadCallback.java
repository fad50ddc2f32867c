/*
 * Receives the success or failure of a voice pack download, unpacking included.
 */
package com.dradatro.android.voicefeedback;

/**
 * Told on the UI thread whether a voice pack download (with its unpacking) succeeded.
 */
public interface VoiceFeedbackDownloadCallback
{
    void onDownloadSucceeded();

    void onDownloadError();
}
