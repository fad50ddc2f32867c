/*
 * Declares an empty public class with no members of its own.
 */
package app.login;

public class Reserved {}
