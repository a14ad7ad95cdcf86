/*
 * Wraps a HomepageResponse.Delivery as a Diffable list row in two row types, DefaultItem and
 * AltItem. Their code is the same, and they differ only by class. setModel stores the Delivery and
 * getId reads its id, so a row needs its model before anything asks for its id.
 */
package com.braveria.zapp.list.wrapper;

import com.braveria.zapp.model.delivery.HomepageResponse;
import com.braveria.zapp.showcase.DiffUtils;
import com.braveria.zapp.showcase.Diffable;

public abstract class ListItem implements Diffable {
    @Override
    public abstract boolean areContentsSame(Diffable other);

    @Override
    public boolean equals(Diffable other) {
        // This overload takes Diffable, not Object, so collections that call equals(Object) do not
        // use it.
        return DiffUtils.areItemsSame(this, other);
    }

    // getters setters
    @Override
    public abstract String getId();
    @Override
    public abstract void setModel(Object model);
    /**
     * Each subclass narrows this to return the Delivery.
     */
    public abstract Object getModel();

    public static class DefaultItem extends ListItem {
        private HomepageResponse.Delivery responseModel;

        @Override
        public String getId() {
            // Throws NullPointerException if setModel has not run.
            return responseModel.getId();
        }

        @Override
        public void setModel(Object model) {
            // Only a Delivery or null passes this cast; any other type throws ClassCastException.
            setModel((HomepageResponse.Delivery) model);
        }

        public void setModel(HomepageResponse.Delivery responseModel) {
            this.responseModel = responseModel;
        }

        @Override
        public HomepageResponse.Delivery getModel() {
            return responseModel;
        }

        @Override
        public boolean areContentsSame(Diffable other) {
            // Casts to ListItem, so a Diffable from another hierarchy, such as LoadItemBase,
            // throws ClassCastException.
            return areContentsSame((ListItem) other);
        }

        public boolean areContentsSame(ListItem item) {
            return false;
        }

        @Override
        public boolean equals(Diffable other) {
            return DiffUtils.areItemsSame(this, other);
        }
    }

    public static class AltItem extends ListItem {
        private HomepageResponse.Delivery responseModel;

        @Override
        public String getId() {
            return responseModel.getId();
        }

        @Override
        public void setModel(Object model) {
            setModel((HomepageResponse.Delivery) model);
        }

        public void setModel(HomepageResponse.Delivery responseModel) {
            this.responseModel = responseModel;
        }

        @Override
        public HomepageResponse.Delivery getModel() {
            return responseModel;
        }

        @Override
        public boolean areContentsSame(Diffable other) {
            return areContentsSame((ListItem) other);
        }

        public boolean areContentsSame(ListItem listItem) {
            return false;
        }

        @Override
        public boolean equals(Diffable other) {
            return DiffUtils.areItemsSame(this, other);
        }
    }
}
