/*
 * Contract for loading items page by page from a start value, with reset and append.
 */
package app.login;

import java.util.List;

public interface PagedDataSource<T, S> {

    List<T> load(S startValue);

    boolean hasMore();

    void reset(S startValue);

    void add(T item);

}
