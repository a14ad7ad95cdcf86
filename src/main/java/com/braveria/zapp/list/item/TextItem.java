/*
 * Wraps a plain String as a Diffable list row.
 */
package com.braveria.zapp.list.item;

import com.braveria.zapp.showcase.DiffUtils;
import com.braveria.zapp.showcase.Diffable;

public class TextItem implements Diffable {
  // properties
  private String string;

  // getters & setters
  @Override
  public String getId() {
    // The text doubles as the id, so two rows with equal text share an id, and a row with no text
    // set returns null.
    return string;
  }

  @Override
  public void setModel(Object model) {
    this.setModel((String) model);
  }

  public String getModel() {
    return string;
  }

  public void setModel(String string) {
    this.string = string;
  }

  public boolean areContentsSame(TextItem other) {
    return false;
  }

  @Override
  public boolean equals(Diffable other) {
    return DiffUtils.areItemsSame(this, other);
  }

  @Override
  public boolean areContentsSame(Diffable patientListItem) {
    // Casts to TextItem, so another Diffable type throws ClassCastException.
    return areContentsSame((TextItem) patientListItem);
  }
}
