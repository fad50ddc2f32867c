/*
 * Single enum instance holding a Boolean preference under readExternalPermissionCheckDone,
 * defaulting to false.
 */
package app.login;

enum PermissionStateHolder
{
  INSTANCE;

  public PreferenceValue<Boolean> readExternalPermissionState;

  PermissionStateHolder()
  {
    readExternalPermissionState = new PreferenceValue<>(Boolean.class, "readExternalPermissionCheckDone", Boolean.FALSE);
  }
}
