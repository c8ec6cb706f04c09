package com.seldetia.appmove;

import java.util.Comparator;

final class SizeDescComparator implements Comparator {

    SizeDescComparator() {
    }

    /**
     * Descending by size: arguments swapped, compared as Long, no subtraction overflow.
     */
    public final int compare(Object o1, Object o2) {
        ListItem item1 = (ListItem)o1;
        ListItem item2 = (ListItem)o2;
        return Long.valueOf(((AppEntry)item2.value).size).compareTo(Long.valueOf(((AppEntry)item1.value).size));
    }

}
