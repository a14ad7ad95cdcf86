/*
 * Wraps a SalesHomepageRes.Fact as a Diffable list row in two row types, LoadItem and LoadItemAlt.
 * Their code is the same, and they differ only by class. setModel stores the Fact and getId reads
 * its id, so setModel must run before getId.
 */
package com.braveria.zapp.list.item;

import com.braveria.zapp.sales.SalesHomepageRes;
import com.braveria.zapp.showcase.DiffUtils;
import com.braveria.zapp.showcase.Diffable;

public abstract class LoadItemBase implements Diffable {
  @Override
  public abstract boolean areContentsSame(Diffable other);

  @Override
  public boolean equals(Diffable other) {
    // This takes a Diffable, so it overloads Object.equals(Object) rather than overriding it; hash
    // sets and equals(Object) calls never reach it.
    return DiffUtils.areItemsSame(this, other);
  }

  // getters & setters
  @Override
  public abstract String getId();
  @Override
  public abstract void setModel(Object model);
  /**
   * Declared with Object; each subclass narrows the return type to Fact.
   */
  public abstract Object getModel();

  // static classes
  public static class LoadItem extends LoadItemBase {
    // properties
    private SalesHomepageRes.Fact responseModel;

    // getters & setters
    @Override
    public String getId() {
      // Throws NullPointerException if no model has been set.
      return responseModel.getId();
    }

    @Override
    public void setModel(Object model) {
      // Passing anything but a Fact throws ClassCastException; a null passes the cast and clears
      // the model.
      setModel((SalesHomepageRes.Fact) model);
    }

    public void setModel(SalesHomepageRes.Fact responseModel) {
      this.responseModel = responseModel;
    }

    @Override
    public SalesHomepageRes.Fact getModel() {
      return responseModel;
    }

    @Override
    public boolean areContentsSame(Diffable other) {
      // The cast throws ClassCastException when other is a Diffable outside this hierarchy.
      return areContentsSame((LoadItemBase) other);
    }

    public boolean areContentsSame(LoadItemBase listItem) {
      return false;
    }

    @Override
    public boolean equals(Diffable other) {
      return DiffUtils.areItemsSame(this, other);
    }
  }

  public static class LoadItemAlt extends LoadItemBase {
    // properties
    private SalesHomepageRes.Fact responseModel;

    // getters & setters
    @Override
    public String getId() {
      return responseModel.getId();
    }

    @Override
    public void setModel(Object model) {
      setModel((SalesHomepageRes.Fact) model);
    }

    public void setModel(SalesHomepageRes.Fact responseModel) {
      this.responseModel = responseModel;
    }

    @Override
    public SalesHomepageRes.Fact getModel() {
      return responseModel;
    }

    @Override
    public boolean areContentsSame(Diffable other) {
      return areContentsSame((LoadItemBase) other);
    }

    public boolean areContentsSame(LoadItemBase listItem) {
      return false;
    }

    @Override
    public boolean equals(Diffable other) {
      return DiffUtils.areItemsSame(this, other);
    }
  }
}
