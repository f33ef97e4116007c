/*
 * Value holder that pairs a float offset with an optional Rect and gives them value equality and a
 * short text form.
 */
package app.view;

import android.graphics.Rect;

public class PositionState {

    public float offset = 0;
    public Rect bounds = null;

    @Override
    public boolean equals(Object o) {
        if (o == null || (!(o instanceof PositionState))) {
            return false;
        }
        PositionState ps = (PositionState) o;
        // Offsets are compared with !=, so a NaN offset never compares equal.
        if (this.offset != ps.offset) {
            return false;
        }
        if (this.bounds != null && ps.bounds == null) {
            return false;
        }
        if (this.bounds == null && ps.bounds != null) {
            return false;
        }
        // Two null bounds count as equal.
        if (this.bounds == null && ps.bounds == null) {
            return true;
        }
        return this.bounds.equals(ps.bounds);
    }

    @Override
    public String toString() {
        // For offset 1.5 and bounds (0,0,10,20) this gives p[1.5][0,0][10,20]; null bounds give
        // just p[1.5].
        return new StringBuilder().append("p[").append(offset).append("]")
                                  .append((bounds != null ? bounds.toShortString() : "")).toString();
    }
}
