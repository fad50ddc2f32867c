/*
 * Serializable abstract source; subclasses open either a character Reader or a byte InputStream,
 * and both may throw IOException.
 */
package app.login;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;

public abstract class StreamSource implements Serializable {
    public abstract Reader openReader() throws IOException;

    public abstract InputStream openStream() throws IOException;
}
