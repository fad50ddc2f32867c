package app.login;

/**
 * Configuration handed to PushRouter.initialize; the router only checks that it is given.
 */
public final class CrmConfig {
}
