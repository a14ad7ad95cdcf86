/*
 * Wraps one SalesHomepageRes.SalesOrder as a Diffable list row and takes the row's id from the
 * order.
 */
package com.braveria.zapp.list.item;

import com.braveria.zapp.sales.SalesHomepageRes;
import com.braveria.zapp.showcase.DiffUtils;
import com.braveria.zapp.showcase.Diffable;

public class SaleItem implements Diffable {
  // properties
  private SalesHomepageRes.SalesOrder sale;

  @Override
  public boolean areContentsSame(Diffable other) {
    // Casts to SaleItem, so comparing with another Diffable type throws ClassCastException.
    return areContentsSame((SaleItem) other);
  }

  // getters & setters
  @Override
  public String getId() {
    // Throws NullPointerException until setModel has stored an order.
    return sale.getId();
  }

  @Override
  public void setModel(Object model) {
    // Anything but a SalesOrder or null fails the cast with ClassCastException.
    setModel((SalesHomepageRes.SalesOrder) model);
  }

  public SalesHomepageRes.SalesOrder getModel() {
    return sale;
  }

  public void setModel(SalesHomepageRes.SalesOrder sale) {
    this.sale = sale;
  }

  public boolean areContentsSame(SaleItem other) {
    return false;
  }

  @Override
  public boolean equals(Diffable other) {
    return DiffUtils.areItemsSame(this, other);
  }
}
