/*
 * Subclasses supply getTitle; the constructor only stores the set and the number, and no method
 * here uses them.
 */
package browser;

import java.util.Set;

/**
 * Gives an item's title, for sorting and fast-scroll labels. The set and the number are kept as
 * given; nothing reads them yet.
 */
public abstract class SetBackedAdapter {
    public final Set set;
    public final int number;

    public SetBackedAdapter(Set set, int number) {
        this.set = set;
        this.number = number;
    }

    public abstract String getTitle(Object item);
}
