/*
 * Final subclass of BadgesRequestFactory that adds no members.
 */
package app.login;

public final class SessionHelper extends BadgesRequestFactory {
	
}
