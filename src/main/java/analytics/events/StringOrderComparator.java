/*
 * Compares two Strings in case-sensitive lexicographic order. A non-String argument throws
 * ClassCastException and a null one throws NullPointerException.
 */
package analytics.events;

import java.util.Comparator;

public class StringOrderComparator implements Comparator
{
    public StringOrderComparator(FileEventQueue fileStore)
    {
    }

    public int compare(Object o1, Object o2)
    {
        return ((String)o1).compareTo((String)o2);
    }
}
