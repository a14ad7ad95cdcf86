/*
 * Packages a poId and poCode for the navigation action R.id.action_homepage_to_content. The static
 * factory builds an ActionHomepageToContent, whose constructor rejects nulls and stores both
 * values in a map. getArguments copies that map into a Bundle under the same keys that
 * PoContentFragmentArgs.fromBundle requires, and getActionId supplies the action.
 */
package com.braveria.zapp.receiving.homepage;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.braveria.zapp.R;

import java.util.HashMap;

public class HomepageFragmentDirections {
  @NonNull
  public static ActionHomepageToContent actionHomepageToContent(@NonNull String poId,
      @NonNull String poCode) {
    // Both values must be non-null; a null is passed on to the private constructor and throws
    // IllegalArgumentException there.
    return new ActionHomepageToContent(poId, poCode);
  }

  public static class ActionHomepageToContent implements NavDirections {
    /**
     * Map from argument name to value; after construction it holds both keys, each with a non-null
     * String.
     */
    private final HashMap arguments = new HashMap();

    private ActionHomepageToContent(@NonNull String poId, @NonNull String poCode) {
      if (poId == null) {
        throw new IllegalArgumentException("Argument \"poId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("poId", poId);
      // poId is stored before poCode is checked, but a null poCode throws out of the constructor,
      // so no partly filled instance escapes.
      if (poCode == null) {
        throw new IllegalArgumentException("Argument \"poCode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("poCode", poCode);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Builds a fresh Bundle on each call, so changes to a returned Bundle do not reach this
      // object's map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("poId")) {
        String poId = (String) arguments.get("poId");
        __result.putString("poId", poId);
      }
      if (arguments.containsKey("poCode")) {
        String poCode = (String) arguments.get("poCode");
        __result.putString("poCode", poCode);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_homepage_to_content;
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomepageToContent that = (ActionHomepageToContent) object;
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
      // Adds the action id after the two strings, so the hash is 31*(31*(31+h(poId))+h(poCode))
      // plus the action id; with poId "a" and poCode "b" the part before the id is 4066*31=126046.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomepageToContent(actionId=" + getActionId() + "){"
          + "poId=" + getPoId()
          + ", poCode=" + getPoCode()
          + "}";
    }
  }
}
