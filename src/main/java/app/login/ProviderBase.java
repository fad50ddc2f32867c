package app.login;

import android.support.v4.app.Fragment;

/**
 * Base of fragments whose list rows come from a server request; the request's answer is put into
 * the list on the UI thread (LeaderboardUpdateRunnable).
 */
public abstract class ProviderBase extends Fragment {
}
