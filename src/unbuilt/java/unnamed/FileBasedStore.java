/*
 * Abstract BaseFileStore that only passes its file to the base constructor.
 */
package unnamed;

import java.io.File;

public abstract class FileBasedStore extends BaseFileStore {

    public FileBasedStore(File file) {
        super(file);
    }
}
