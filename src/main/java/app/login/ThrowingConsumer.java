package app.login;

/**
 * Consumer whose body may throw checked exceptions.
 */
public interface ThrowingConsumer<T> {
    void accept(T t) throws Exception;
}
