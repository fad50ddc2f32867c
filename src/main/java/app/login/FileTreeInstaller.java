/*
 * Creates a file-backed log tree for the given file and installs it into Logger; an IOException is
 * logged instead of rethrown, and if the FileTree constructor throws, null is returned.
 */
package app.login;

import java.io.File;
import java.io.IOException;

public final class FileTreeInstaller {
    public static Logger.Tree installFileTree(File file) {
        FileTree tree = null;
        try {
            Logger.install(tree = new FileTree(file));
        } catch (IOException e) {
            Logger.tag("Logger").error(e, "Could not install file tree '" + file.getName() + "' : " + e.getMessage());
        }
        return tree;
    }
}
