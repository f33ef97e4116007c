package com.torrobex.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Job: a stream request's rule positions, given as a set of positions, ranges, or both. */
public class StreamHelperRequestInfoTest {

    @Test
    public void positionsOrRangesAloneMatch() {
        StreamHelperRequestInfo info = new StreamHelperRequestInfo();
        info.setRulePositionSet(new HashSet<>(Collections.singleton(3)));
        // Index 2 is position 3.
        assertTrue(info.isInRange(2));
        assertFalse(info.isInRange(3));

        info = new StreamHelperRequestInfo();
        Set<Integer[]> ranges = new HashSet<>();
        ranges.add(new Integer[] {5, 7});
        info.setRulePositionRanges(ranges);
        assertTrue(info.isInRange(5));
        assertFalse(info.isInRange(2));
    }
}
