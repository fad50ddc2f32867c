/*
 * Consumer that ignores each value it receives and calls refresh on the AvatarView given at
 * construction.
 */
package app.login;

final class AvatarRefreshConsumer implements ThrowingConsumer {
    private final AvatarView avatarView;

    @Override
    public final void accept(Object value) {
        this.avatarView.refresh();
    }

    AvatarRefreshConsumer(AvatarView avatarView) {
        super();
        this.avatarView = avatarView;
    }
}
