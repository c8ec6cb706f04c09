/*
 * Maps an integer sort code to a comparator over ListItem objects that wrap AppEntry values. Each
 * of the six comparators is created the first time its code is asked for and stored in its static
 * field, and later calls return that same instance.
 */
package com.seldetia.appmove;

import java.util.Comparator;

public final class ComparatorFactory {

    private static Comparator nameAscComparator = null;
    private static Comparator nameDescComparator = null;
    private static Comparator sizeAscComparator = null;
    private static Comparator sizeDescComparator = null;
    private static Comparator dateAscComparator = null;
    private static Comparator dateDescComparator = null;

    /**
     * Codes: 10 name ascending, 0 name descending, 12 size ascending, 1 size descending, 14 date
     * ascending, 2 date descending. Any other code returns null, so callers must check before
     * sorting. For example, two calls with 12 return the same SizeAscComparator.
     */
    static Comparator getComparator(int sort) {
        if (10 == sort) {
            if (nameAscComparator == null) {
                nameAscComparator = new NameAscComparator();
            }
            return nameAscComparator;
        } else if (sort == 0) {
            if (nameDescComparator == null) {
                nameDescComparator = new NameDescComparator();
            }
            return nameDescComparator;
        } else if (12 == sort) {
            if (sizeAscComparator == null) {
                sizeAscComparator = new SizeAscComparator();
            }
            return sizeAscComparator;
        } else if (1 == sort) {
            if (sizeDescComparator == null) {
                sizeDescComparator = new SizeDescComparator();
            }
            return sizeDescComparator;
        } else if (14 == sort) {
            if (dateAscComparator == null) {
                dateAscComparator = new DateAscComparator();
            }
            return dateAscComparator;
        } else if (2 == sort) {
            if (dateDescComparator == null) {
                dateDescComparator = new DateDescComparator();
            }
            return dateDescComparator;
        } else {
            return null;
        }
    }
}
