package com.appdynamics.eumagent.runtime.private_;

/**
 * Contains utilities to help convert and compares numbers.
 */
public final class NumericUtils {

    /**
     * Returns null for null, non-numeric, overflowing or negative input; "42" gives 42, "0" gives
     * 0, "-1" gives null.
     */
    public static Long parseNonNegative(String candidate) {
        Long n = null;
        try {
            n = Long.valueOf(candidate);
            if (n >= 0) {
                return n;
            }
        }
        catch (NumberFormatException e) {
            // just fall through, returning null
        }
        return null;
    }

    /**
     * A small utility class to allow sorting strings by number.
     */
    public static final class SortableEntry implements Comparable {
        public final Long number;
        public final String text;

        public SortableEntry(Long number, String text) {
            this.number = number;
            this.text = text;
        }

        /**
         * @see java.lang.Comparable#compareTo(java.lang.Object)
         */
         @Override
         public final int compareTo(Object o) {
             // Ordering uses number alone and ignores text, so number must be non-null and o must
             // be a SortableEntry.
             SortableEntry other = (SortableEntry)o;
             return number.compareTo(other.number);
         }
    }
}
