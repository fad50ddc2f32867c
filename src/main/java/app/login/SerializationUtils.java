/*
 * Turns an object into a byte array with Java serialization and back again. I/O and missing-class
 * failures are wrapped in the unchecked SerializationException.
 */
package app.login;

import com.zenvoto.core.util.serialization.SerializationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Objects (maps of a request) to blobs and back, by Java serialization.
 */
public final class SerializationUtils {
    private SerializationUtils() {
    }

    public static byte[] serialize(Object object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            throw new SerializationException(e);
        }
        // Read only after try-with-resources has closed the stream, so the stream header and any
        // buffered bytes are already in the array.
        return bytes.toByteArray();
    }

    public static Object deserialize(byte[] blob) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(blob))) {
            // The classes of the stored object must be loadable; otherwise ClassNotFoundException
            // surfaces as SerializationException.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new SerializationException(e);
        }
    }
}
