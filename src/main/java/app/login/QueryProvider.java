package app.login;

/**
 * The start value of a page of Mobile Engage's stored events (see PagedDataSource).
 */
public interface QueryProvider {
}
