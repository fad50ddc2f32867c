/*
 * Holds the BR id ALL, which DataBinderMapperImpl3 maps to "_all".
 */
package app.login;

public final class ViewIds2 {
  public static final int ALL = 0;
}
