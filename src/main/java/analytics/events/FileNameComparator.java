/*
 * Orders File objects by bare name using String.compareTo, a case-sensitive lexicographic sort in
 * which parent directories play no part.
 */
package analytics.events;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator
{
    public FileNameComparator(FileEventQueue fileStore)
    {
    }

    public int compare(Object o1, Object o2)
    {
        File f1 = (File) o1;
        File f2 = (File) o2;
        return f1.getName().compareTo(f2.getName());
    }
}
