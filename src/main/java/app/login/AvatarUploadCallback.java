package app.login;

final class AvatarUploadCallback implements UserHelper.UploadCallback {
    final BaseGamificationFragment owner;

    AvatarUploadCallback(BaseGamificationFragment owner) {
        this.owner = owner;
    }

    /**
     * On success the avatar view reloads to show the new photo; failure is only logged.
     */
    @Override
    public final void onResult(boolean success) {
        if (success) {
            // The upload answers on a worker thread; the view is loaded on the main thread.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> UserAvatars.loadUserAvatar(owner.avatarView));
        } else {
            Logger.forTag("MeFragment").warn("Error when uploading avatar photo");
        }
    }
}
