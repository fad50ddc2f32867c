/*
 * Interface for converting one type to and from a string.
 */
package app.login;

/**
 * Turns objects of one type into a stored string form and back (GsonDataMapper does it as JSON).
 */
public interface DataMapper<T> {
    T deserialize(String data);

    String serialize(T object);
}
