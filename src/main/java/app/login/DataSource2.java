/*
 * Contract for an openable byte store with read at a long offset, write at an int offset, length
 * and close. Each of those methods declares com.facebook.ads.internal.i.b.l; only isOpen does not.
 */
package app.login;

public interface DataSource2 {

    public void open() throws com.facebook.ads.internal.i.b.l;

    public int read(byte[] buffer, long offset) throws com.facebook.ads.internal.i.b.l;

    public void write(byte[] buffer, int offset) throws com.facebook.ads.internal.i.b.l;

    public void close() throws com.facebook.ads.internal.i.b.l;

    public int length() throws com.facebook.ads.internal.i.b.l;

    public boolean isOpen();
}
