package app.login;

/**
 * The sharing popup opened after a completed session (see {@link SharingIntentFactory}).
 */
public final class SharingActivity extends SharingHostActivity {
}
