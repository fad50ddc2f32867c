/*
 * Holds a java.io.File reference for the avatar upload; the file itself is neither read nor
 * checked here.
 */
package at.dradatro.server.comm.resources.data.user;

import java.io.File;

/**
 * Avatar image file to upload; sent as a multipart file, not as JSON.
 */
public class UploadAvatarRequest {
    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
