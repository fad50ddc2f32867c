/*
 * Mutable set of choices the sharing screen reads and writes. Being Serializable, it can travel as
 * one value in an Intent or Bundle extra.
 */
package app.login;

import java.io.Serializable;

/**
 * What the sharing screen shares and where: image or text, the map/stats/caption parts, the
 * message, and the Facebook and Twitter switches.
 */
public class SharingOptions implements Serializable {
    /** Shares an image (apps accepting PNGs) instead of text. */
    public boolean imageShare;
    public String imageUrl;
    public String linkUrl;
    public boolean facebookEnabled;
    public boolean twitterEnabled;
    /** The shared image is still being made; its url comes with the sharing service's answer. */
    public boolean awaitingImage;
    public String sharedImageUrl;
    public boolean includeMap;
    public String message;
    public boolean includeStats;
    public boolean includeCaption;
}
