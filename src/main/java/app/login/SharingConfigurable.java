package app.login;

/**
 * Adds data to the sharing info of the sharing screen (e.g. the server id after an upload).
 */
public interface SharingConfigurable {
    void configure(SharingInfo sharingInfo);
}
