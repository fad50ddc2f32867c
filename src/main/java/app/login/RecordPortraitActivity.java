package app.login;

/**
 * The record attempt held in portrait (for flavours whose record orientation is portrait); the
 * manifest fixes the orientation.
 */
public class RecordPortraitActivity extends RecordLandscapeActivity {
}
