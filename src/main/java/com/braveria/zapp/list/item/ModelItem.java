/*
 * Wraps one SalesHomepageRes.Bdo as a Diffable list row and takes the row's id from the Bdo.
 */
package com.braveria.zapp.list.item;

import com.braveria.zapp.sales.SalesHomepageRes;
import com.braveria.zapp.showcase.DiffUtils;
import com.braveria.zapp.showcase.Diffable;

public class ModelItem implements Diffable {
  // properties
  private SalesHomepageRes.Bdo bdo;

  @Override
  public boolean areContentsSame(Diffable other) {
    // Casts to ModelItem, so comparing with another Diffable type throws ClassCastException.
    return areContentsSame((ModelItem) other);
  }

  // getters & setters
  @Override
  public String getId() {
    // Throws NullPointerException until setModel has stored a Bdo.
    return bdo.getId();
  }

  @Override
  public void setModel(Object model) {
    // Anything but a Bdo or null fails the cast with ClassCastException.
    setModel((SalesHomepageRes.Bdo) model);
  }

  public SalesHomepageRes.Bdo getModel() {
    return bdo;
  }

  public void setModel(SalesHomepageRes.Bdo bdo) {
    this.bdo = bdo;
  }

  public boolean areContentsSame(ModelItem other) {
    return false;
  }

  @Override
  public boolean equals(Diffable other) {
    return DiffUtils.areItemsSame(this, other);
  }
}
