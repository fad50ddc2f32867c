/*
 * Implementations pair a query string with the arguments bound to its placeholders, in order.
 */
package app.login;

/**
 * The start value of a page of Mobile Engage's stored events (see PagedDataSource): the SQL query
 * that selects the page's rows and its arguments.
 */
public interface QueryProvider {
    String getQuery();

    String[] getArgs();
}
