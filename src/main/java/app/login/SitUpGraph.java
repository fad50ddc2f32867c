/*
 * Configures a sit-up motion detector by passing the BETTER_SIT_UP type and fixed arguments to
 * MotionDetector.
 */
package app.login;

public final class SitUpGraph extends MotionDetector {
  private static boolean ready;
  private static boolean enabled;

  public SitUpGraph() {
    this(MotionSensorModule.MotionType.BETTER_SIT_UP);
  }

  private SitUpGraph(final MotionSensorModule.MotionType motionType) {
    super(motionType, 0.0f, 0.0f, 1.0f, 4, 0.1f, 4);
    // Both flags are static, so each new instance resets them for every instance.
    ready = false;
    enabled = true;
  }
}
