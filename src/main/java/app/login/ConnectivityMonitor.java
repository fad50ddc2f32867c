/*
 * Holds a ValueSubject of Boolean connectivity state that ConnectivityReceiver pushes into through
 * the static getConnectivitySubject accessor.
 */
package app.login;

public final class ConnectivityMonitor {
  private ValueSubject<Boolean> connectivitySubject = new ValueSubject<>();

  /**
   * The Companion has no members; its byte constructor only delegates to the private one.
   */
  public static final ConnectivityMonitor.Companion companion = new ConnectivityMonitor.Companion((byte)0);

  public static final ValueSubject getConnectivitySubject(ConnectivityMonitor monitor) {
     return monitor.connectivitySubject;
  }

  public static final class Companion {
     private Companion() {
     }

     public Companion(byte marker) {
        this();
     }
  }
}
