package app.login;

/**
 * EventBus event: the drawer items have changed and the drawer list is to be filled again.
 */
public final class DrawerItemsEvent {
}
