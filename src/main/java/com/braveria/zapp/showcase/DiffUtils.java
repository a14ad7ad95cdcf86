/*
 * Helpers for the legacy Diffable lists: deciding whether two items are one row, and wrapping
 * models into items built by reflection.
 */
package com.braveria.zapp.showcase;

import java.util.ArrayList;
import java.util.List;

public final class DiffUtils {

    private DiffUtils() {
    }

    /**
     * Two items are the same row when they are of one class and have one id.
     */
    public static boolean areItemsSame(Diffable first, Diffable second) {
        // The same reference, including both null, counts as one row.
        if (first == second) return true;
        if (first == null || second == null || first.getClass() != second.getClass()) return false;
        String id = first.getId();
        // A null id never matches, so two id-less items of one class are different rows unless
        // they are the same object.
        return id != null && id.equals(second.getId());
    }

    public static <M, I extends Diffable> List<I> toItems(List<M> models, Class<I> itemClass) {
        List<I> items = new ArrayList<>();
        // A null model list yields an empty list, not null.
        if (models == null) return items;
        for (M model : models) {
            try {
                // Each model gets a fresh item. A class without a reachable no-argument
                // constructor ends the whole conversion with IllegalArgumentException.
                I item = itemClass.getDeclaredConstructor().newInstance();
                item.setModel(model);
                items.add(item);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(itemClass + " needs a no-argument constructor", e);
            }
        }
        return items;
    }
}
