/*
 * The single dialog feature for sharing a camera effect, which reports its platform action string
 * and a fixed minimum protocol version set in the constructor.
 */
package app.login;

public enum ShareCameraEffectAction implements com.facebook.internal.DialogFeature
{
    SHARE_CAMERA_EFFECT;

    private int version;

    private ShareCameraEffectAction() {
        this.version = 20170417;
    }

    @Override
    public final String getAction() {
        return "com.facebook.platform.action.request.CAMERA_EFFECT";
    }

    @Override
    public final int getMinVersion() {
        return this.version;
    }
}
