/*
 * Orders Files by plain lexicographic name comparison, so "t_10" sorts before "t_9"; both
 * arguments must be Files.
 */
package ads.tracking.cache;

import java.io.File;
import java.util.Comparator;

/**
 * 
 * FileNameComparator class sorts file names
 * 
 */
public final class FileNameComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {

        File file1 = (File) object1;
        File file2 = (File) object2;

        return file1.getName().compareTo(file2.getName());
    }
}
