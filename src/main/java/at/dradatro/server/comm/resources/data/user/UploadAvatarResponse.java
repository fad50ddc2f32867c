/*
 * Read-only result carrying the new avatar url, null until filled.
 */
package at.dradatro.server.comm.resources.data.user;

/**
 * Result of an avatar upload.
 */
public class UploadAvatarResponse {
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
