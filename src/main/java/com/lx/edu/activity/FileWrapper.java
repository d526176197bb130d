/*
 * Wraps a File so that arrays of them sort by file name, ignoring case; compareTo maps
 * compareToIgnoreCase to 1, -1 or 0, so "b.png" sorts after "A.png".
 */
package com.lx.edu.activity;

import java.io.File;

public class FileWrapper implements Comparable {

    final ShowDocumentActivity activity;
    private File file;

    public FileWrapper(ShowDocumentActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public int compareTo(Object o) {

        FileWrapper obj = (FileWrapper) o;
        return file.getName().compareToIgnoreCase(obj.getFile().getName()) > 0 ? 1 : (file.getName()
                .compareToIgnoreCase(obj
                        .getFile().getName()) < 0 ? -1 : 0);
    }

    public File getFile() {
        return file;
    }

}
