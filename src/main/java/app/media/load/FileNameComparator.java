/*
 * Orders private files by name, ignoring case, by lower-casing both names with the default locale,
 * so "b.jpg" sorts after "A.png".
 */
package app.media.load;

import com.seltatra.lib.pfs.file.PrivateFile;

import java.util.Comparator;

class FileNameComparator implements Comparator<PrivateFile> {
    FileNameComparator(FileListTask task) {
    }

    @Override
    public int compare(PrivateFile first, PrivateFile second) {
        return first.getName().toLowerCase().compareTo(second.getName().toLowerCase());
    }
}
