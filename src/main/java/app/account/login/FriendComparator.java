package app.account.login;

import android.text.TextUtils;

import model.feed.SuperStarBean;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Comparator class for friend sorts.  Normal form is _descending_.
 * Optionally breaks ties by alphabetizing.
 */
public final class FriendComparator implements Comparator {
    public final boolean descending;
    public final boolean nameTieBreak;

    /**
     * With descending false, higher star counts come first and tied names sort A to Z. Passing
     * true reverses both.
     */
    public FriendComparator(boolean descending, boolean nameTieBreak) {
        this.descending = descending;
        this.nameTieBreak = nameTieBreak;
    }

    @Override
    public int compare(Object o1, Object o2) {
        SuperStarBean b1 = (SuperStarBean) o1, b2 = (SuperStarBean) o2;
        // Swapping the operands is the only effect of the descending flag; the rest of compare is
        // written once.
        SuperStarBean left = descending ? b2 : b1, right = descending ? b1 : b2;

        final int starCount1 = left.starCount;
        final int starCount2 = right.starCount;

        // Names break ties only when enabled, the counts are equal, and both names are non-empty.
        // Otherwise only the star counts decide.
        if (!nameTieBreak || starCount1 != starCount2 || TextUtils.isEmpty(left.getUserName()) || TextUtils.isEmpty(right.getUserName())) {
            // right goes first if its star count is greater
            return starCount2 - starCount1;
        }

        String s1 = left.getUserName().toLowerCase();
        String s2 = right.getUserName().toLowerCase();

        // Names equal ignoring case fall back to a case-sensitive comparison, so "Ann" and "ann"
        // still get a fixed order.
        if (s1.equals(s2)) {
            s1 = left.getUserName();
            s2 = right.getUserName();
        }
        String[] names = new String[]{s1, s2};
        // A names lexicographically before B will be first in the array after sorting.
        Arrays.sort(names);
        return s1.equals(s2) ? 0 : (s1.equals(names[0])) ? -1 : 1;
    }
}
