/*
 * Callback contract through which an activity's request code, result code and result intent
 * arrive.
 */
package app.login;

import android.content.Intent;

/**
 * Receives activity results
 */
public interface ActivityResultListener {
	
	boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
