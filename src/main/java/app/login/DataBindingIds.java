/*
 * Binding variable ids; NONE (0) is the only entry and is named _all.
 */
package app.login;

public final class DataBindingIds {
  public static final int NONE = 0x0;
}
