package app.login;

/**
 * The training day held in portrait (for flavours whose orientation is portrait); the manifest
 * fixes the orientation.
 */
public class TrainingPortraitActivity extends PushUpTrainingActivity {
}
