/*
 * Uses the URL's String.hashCode as decimal text, which may start with a minus sign.
 */
package app.login;

/**
 * Names for URLs that are safe as file names: the same URL always gives the same name.
 */
final class UrlNames {
    private UrlNames() {
    }

    static String nameFor(String url) {
        return String.valueOf(url.hashCode());
    }
}
