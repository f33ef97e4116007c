// Stand-in for com.google.android.gms.plus.model.people.Person (Google+ API, not served by a
// reachable registry): a person's age range and gender as plain values.
package com.google.android.gms.plus.model.people;

public class Person {
    protected AgeRange ageRange;
    protected int gender = -1;

    public AgeRange getAgeRange() {
        return ageRange;
    }

    public int getGender() {
        return gender;
    }

    public static class AgeRange {
        protected int min;
        protected int max;

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }
}
