package app.login;

import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

/**
 * Closes the descriptor of an opened asset (AssetManager.openFd) through java.io, since the
 * framework's close reaches into java.io.FileDescriptor, which Java 17 keeps closed to the tests.
 */
@Implements(ParcelFileDescriptor.class)
public class AssetFdShadow extends ShadowParcelFileDescriptor {
    @RealObject
    private ParcelFileDescriptor real;

    @Override
    @Implementation
    protected void close() throws IOException {
        try {
            super.close();
        } catch (RuntimeException e) {
            new FileInputStream(real.getFileDescriptor()).close();
        }
    }
}
