/*
 * Wraps any value with a selected flag that starts false. Equality and hashing go to the wrapped
 * value and ignore the flag, so selected and unselected wrappers of one entry are equal. The value
 * must be non-null.
 */
package com.seldetia.appmove;

public final class ListItem {

    public Object value;
    public boolean selected;

    public ListItem(Object value) {
        this.value = value;
        this.selected = false;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof ListItem)) {
            return false;
        }
        return this.value.equals(((ListItem)o).value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

}
