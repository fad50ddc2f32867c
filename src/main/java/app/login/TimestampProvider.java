package app.login;

/**
 * The clock of Mobile Engage's log store; LogStore only holds it.
 */
public final class TimestampProvider {
}
