/*
 * Reuses the push-up training activity unchanged under a second class name.
 */
package app.login;

public class PushUpTrainingLiteActivity extends PushUpTrainingActivity {
}
