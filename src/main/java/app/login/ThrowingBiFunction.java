/*
 * Two-argument function returning R whose apply may throw any Exception.
 */
package app.login;

public interface ThrowingBiFunction<T1, T2, R> {
    R apply(T1 t1, T2 t2) throws Exception;
}
