/*
 * Builds the arguments for two navigation actions leaving the content screen: one to a
 * confirmation carrying poId, poCode and status, and one to a SKU detail carrying poId, a
 * completedReceiving flag and a Sku. Each static factory calls a private constructor that rejects
 * null references and fills a per-instance map. getArguments then copies that map into a new
 * Bundle, and getActionId names the action. The confirmation action writes the same three keys
 * that ConfirmationDialogArgs.fromBundle requires.
 */
package com.braveria.zapp.receiving.pocontent;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.braveria.zapp.R;
import com.braveria.zapp.receiving.data.models.Sku;

import java.io.Serializable;
import java.util.HashMap;

public class ContentFragmentDirections {
  @NonNull
  public static ActionContentToConfirmation actionContentToConfirmation(@NonNull String poId,
      @NonNull String poCode, @NonNull String status) {
    // Arguments are checked in the order poId, poCode, status; the first null throws
    // IllegalArgumentException.
    return new ActionContentToConfirmation(poId, poCode, status);
  }

  @NonNull
  public static ActionContentToSkuDetail actionContentToSkuDetail(@NonNull String poId,
      boolean completedReceiving, @NonNull Sku sku) {
    // completedReceiving is a primitive and cannot be null, so only poId and sku are checked.
    return new ActionContentToSkuDetail(poId, completedReceiving, sku);
  }

  public static class ActionContentToConfirmation implements NavDirections {
    /**
     * Name-to-value map holding three non-null Strings after construction.
     */
    private final HashMap arguments = new HashMap();

    private ActionContentToConfirmation(@NonNull String poId, @NonNull String poCode,
        @NonNull String status) {
      if (poId == null) {
        throw new IllegalArgumentException("Argument \"poId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("poId", poId);
      if (poCode == null) {
        throw new IllegalArgumentException("Argument \"poCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("poCode", poCode);
      if (status == null) {
        throw new IllegalArgumentException("Argument \"status\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("status", status);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Copies each value as a String under its own key; the containsKey guards always pass
      // because the constructor stores all three keys or throws.
      Bundle __result = new Bundle();
      if (arguments.containsKey("poId")) {
        String poId = (String) arguments.get("poId");
        __result.putString("poId", poId);
      }
      if (arguments.containsKey("poCode")) {
        String poCode = (String) arguments.get("poCode");
        __result.putString("poCode", poCode);
      }
      if (arguments.containsKey("status")) {
        String status = (String) arguments.get("status");
        __result.putString("status", status);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_content_to_confirmation;
    }

    @SuppressWarnings ("unchecked")
    @NonNull
    public String getPoCode() {
      return (String) arguments.get("poCode");
    }

    @SuppressWarnings ("unchecked")
    @NonNull
    public String getPoId() {
      return (String) arguments.get("poId");
    }

    @SuppressWarnings ("unchecked")
    @NonNull
    public String getStatus() {
      return (String) arguments.get("status");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionContentToConfirmation that = (ActionContentToConfirmation) object;
      if (arguments.containsKey("poId") != that.arguments.containsKey("poId")) {
        return false;
      }
      if (getPoId() != null ? !getPoId().equals(that.getPoId()) : that.getPoId() != null) {
        return false;
      }
      if (arguments.containsKey("poCode") != that.arguments.containsKey("poCode")) {
        return false;
      }
      if (getPoCode() != null ? !getPoCode().equals(that.getPoCode()) : that.getPoCode() != null) {
        return false;
      }
      if (arguments.containsKey("status") != that.arguments.containsKey("status")) {
        return false;
      }
      if (getStatus() != null ? !getStatus().equals(that.getStatus()) : that.getStatus() != null) {
        return false;
      }
      // Reached only when the classes match, and getActionId returns one constant for this class,
      // so the three strings decide equality.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getPoId() != null ? getPoId().hashCode() : 0);
      result = 31 * result + (getPoCode() != null ? getPoCode().hashCode() : 0);
      result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
      // Folds the three strings from seed 1 with multiplier 31, then the action id: for "a", "b"
      // and "c" the string part is 126145, so the hash is 126145*31 plus the action id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionContentToConfirmation(actionId=" + getActionId() + "){"
          + "poId=" + getPoId()
          + ", poCode=" + getPoCode()
          + ", status=" + getStatus()
          + "}";
    }
  }

  public static class ActionContentToSkuDetail implements NavDirections {
    /**
     * Holds a String under poId, a boxed Boolean under completedReceiving and the Sku under sku.
     */
    private final HashMap arguments = new HashMap();

    private ActionContentToSkuDetail(@NonNull String poId, boolean completedReceiving,
        @NonNull Sku sku) {
      if (poId == null) {
        throw new IllegalArgumentException("Argument \"poId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("poId", poId);
      // Autoboxes the flag to a Boolean; the key is stored even when the flag is false, so
      // getCompletedReceiving can always unbox it.
      this.arguments.put("completedReceiving", completedReceiving);
      if (sku == null) {
        throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sku", sku);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("poId")) {
        String poId = (String) arguments.get("poId");
        __result.putString("poId", poId);
      }
      if (arguments.containsKey("completedReceiving")) {
        // Unboxes the stored Boolean; the cast never meets null because the constructor always
        // stores the flag.
        boolean completedReceiving = (boolean) arguments.get("completedReceiving");
        __result.putBoolean("completedReceiving", completedReceiving);
      }
      if (arguments.containsKey("sku")) {
        Sku sku = (Sku) arguments.get("sku");
        // Chooses how to store the Sku by its declared type: as a Parcelable if Sku implements
        // Parcelable, otherwise as a Serializable if it implements Serializable. The null test on
        // this line is never true here, because the constructor rejects a null sku.
        if (Parcelable.class.isAssignableFrom(Sku.class) || sku == null) {
          __result.putParcelable("sku", (Parcelable) Parcelable.class.cast(sku));
        } else if (Serializable.class.isAssignableFrom(Sku.class)) {
          __result.putSerializable("sku", (Serializable) Serializable.class.cast(sku));
        } else {
          // Reached only when Sku implements neither interface; the failure then comes when
          // getArguments is called, not at construction.
          throw new UnsupportedOperationException(Sku.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_content_to_skuDetail;
    }

    @SuppressWarnings ("unchecked")
    public boolean getCompletedReceiving() {
      return (boolean) arguments.get("completedReceiving");
    }

    @SuppressWarnings ("unchecked")
    @NonNull
    public String getPoId() {
      return (String) arguments.get("poId");
    }

    @SuppressWarnings ("unchecked")
    @NonNull
    public Sku getSku() {
      return (Sku) arguments.get("sku");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionContentToSkuDetail that = (ActionContentToSkuDetail) object;
      if (arguments.containsKey("poId") != that.arguments.containsKey("poId")) {
        return false;
      }
      if (getPoId() != null ? !getPoId().equals(that.getPoId()) : that.getPoId() != null) {
        return false;
      }
      if (arguments.containsKey("completedReceiving") != that.arguments.containsKey("completedReceiving")) {
        return false;
      }
      // Flags compare with !=, so a true flag on one side and a false flag on the other fail
      // equality even when poId and sku match.
      if (getCompletedReceiving() != that.getCompletedReceiving()) {
        return false;
      }
      if (arguments.containsKey("sku") != that.arguments.containsKey("sku")) {
        return false;
      }
      // Sku equality falls to Sku.equals, so whether two actions for the same item are equal
      // depends on how Sku defines it.
      if (getSku() != null ? !getSku().equals(that.getSku()) : that.getSku() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getPoId() != null ? getPoId().hashCode() : 0);
      // The flag adds 1 when true and 0 when false: with poId "a" (97), 31+97=128, then
      // 128*31+1=3969 for a true flag, before the sku hash and action id are folded in.
      result = 31 * result + (getCompletedReceiving() ? 1 : 0);
      result = 31 * result + (getSku() != null ? getSku().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionContentToSkuDetail(actionId=" + getActionId() + "){"
          + "poId=" + getPoId()
          + ", completedReceiving=" + getCompletedReceiving()
          + ", sku=" + getSku()
          + "}";
    }
  }
}
