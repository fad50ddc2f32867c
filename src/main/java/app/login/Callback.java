package app.login;

import kotlin.jvm.functions.Function1;

/**
 * One-argument function (Kotlin's Function1 under the project's name): invoke(argument) returns
 * the result.
 */
public interface Callback<P, R> extends Function1<P, R> {
}
