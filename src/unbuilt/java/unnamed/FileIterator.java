/*
 * Walks one directory level. The first call to next returns the root itself, and later calls
 * return the root's children one at a time. null means there are no more entries.
 */
package unnamed;

import java.io.File;

public final class FileIterator extends FileBasedStore {
    public boolean rootIterated;
    public File[] files;
    public int index;

    public FileIterator(File rootFile) {
        super(rootFile);
    }

    @Override
    public final File next() {
        if (!this.rootIterated) {
            this.rootIterated = true;
            return this.root;
        } else {
            File[] files = this.files;
            // Once the children are listed and index has passed the end, each later call returns
            // null.
            if (files != null && this.index >= files.length) {
                return null;
            } else {
                File[] children = files;
                if (files == null) {
                    // listFiles returns null for a non-directory or on an I/O error. In that case
                    // files stays null, so each later call lists the directory again and returns
                    // null again.
                    File[] listed = this.root.listFiles();
                    children = listed;
                    this.files = listed;
                    if (listed == null || listed.length == 0) {
                        return null;
                    }
                }

                // On the first child call index goes from 0 to 1 and children[0] is returned.
                ++this.index;
                return children[this.index - 1];
            }
        }
    }
}
