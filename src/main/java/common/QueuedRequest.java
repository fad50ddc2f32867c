package common;

/**
 * A request kept aside by Webservice until the request queue goes idle.
 */
public final class QueuedRequest {
}
