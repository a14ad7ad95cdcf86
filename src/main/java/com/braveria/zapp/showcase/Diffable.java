package com.braveria.zapp.showcase;

/**
 * An item of the legacy lists: it has an id that DiffUtil matches rows by, and a model it wraps.
 */
public interface Diffable<T extends Diffable, M> {

    String getId();

    Object getModel();

    void setModel(M model);

    boolean areContentsSame(T other);

    boolean equals(Diffable other);

    interface ClickListener<T> {
        void onClick(T item);
    }
}
