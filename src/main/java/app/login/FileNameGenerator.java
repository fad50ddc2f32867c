/*
 * Strategy for naming the stored content of a URL.
 */
package app.login;

/**
 * Chooses the file name a URL's content is stored under.
 */
public interface FileNameGenerator {
    String generateFileName(String url);
}
