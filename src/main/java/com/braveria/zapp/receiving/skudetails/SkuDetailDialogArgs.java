/*
 * Holds the three navigation arguments of the SKU detail dialog, read from a Bundle by fromBundle,
 * which is the only way to build an instance because the constructor is private. fromBundle checks
 * each value and copies it into a private map under the same key as in the Bundle, and the typed
 * getters read it back with a cast. fromBundle throws on any missing or null required value, so
 * every instance holds all three keys and the getters never meet an absent entry. equals, hashCode
 * and toString are all computed from those same three values.
 */
package com.braveria.zapp.receiving.skudetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.braveria.zapp.receiving.data.models.Sku;

import java.io.Serializable;
import java.util.HashMap;

public class SkuDetailDialogArgs implements NavArgs {
    /**
     * Keys are the Bundle keys "poId", "completedReceiving" and "sku", holding a String, a boxed
     * Boolean and a Sku.
     */
    private final HashMap arguments = new HashMap();

    private SkuDetailDialogArgs() {
    }

    public static SkuDetailDialogArgs fromBundle(Bundle bundle) {
        SkuDetailDialogArgs skuDetailDialogArgs = new SkuDetailDialogArgs();
        // Sets the class loader before any read so the Bundle can unmarshal the Sku value using
        // the app's classes.
        bundle.setClassLoader(SkuDetailDialogArgs.class.getClassLoader());
        // Checks run in the order poId, completedReceiving, sku, and the first missing or null
        // value throws IllegalArgumentException, so no partly filled instance is ever returned.
        if (!bundle.containsKey("poId")) {
            throw new IllegalArgumentException("Required argument \"poId\" is missing and does not have an android:defaultValue");
        }
        String string = bundle.getString("poId");
        if (string == null) {
            throw new IllegalArgumentException("Argument \"poId\" is marked as non-null but was passed a null value.");
        }
        skuDetailDialogArgs.arguments.put("poId", string);
        if (!bundle.containsKey("completedReceiving")) {
            throw new IllegalArgumentException("Required argument \"completedReceiving\" is missing and does not have an android:defaultValue");
        }
        // Only the key's presence is checked here, because a primitive boolean can't be null; the
        // value is boxed before it is stored.
        skuDetailDialogArgs.arguments.put("completedReceiving", Boolean.valueOf(bundle.getBoolean("completedReceiving")));
        if (!bundle.containsKey("sku")) {
            throw new IllegalArgumentException("Required argument \"sku\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(Sku.class) || Serializable.class.isAssignableFrom(Sku.class)) {
            Sku sku = (Sku) bundle.get("sku");
            if (sku != null) {
                skuDetailDialogArgs.arguments.put("sku", sku);
                return skuDetailDialogArgs;
            }
            throw new IllegalArgumentException("Argument \"sku\" is marked as non-null but was passed a null value.");
        } else {
            throw new UnsupportedOperationException(Sku.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
    }

    public boolean getCompletedReceiving() {
        // Unboxing can't meet null for instances built by fromBundle, since that method always
        // stores this key.
        return (Boolean) this.arguments.get("completedReceiving");
    }

    public String getPoId() {
        return (String) this.arguments.get("poId");
    }

    public Sku getSku() {
        return (Sku) this.arguments.get("sku");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SkuDetailDialogArgs skuDetailDialogArgs = (SkuDetailDialogArgs) obj;
        // Key presence is compared before the values, so an object lacking a key never equals one
        // that has it; the values themselves are then compared with null-aware equality.
        if (this.arguments.containsKey("poId") != skuDetailDialogArgs.arguments.containsKey("poId")) {
            return false;
        }
        if (getPoId() != null ? !getPoId().equals(skuDetailDialogArgs.getPoId()) : skuDetailDialogArgs.getPoId() != null) {
            return false;
        }
        if (this.arguments.containsKey("completedReceiving") != skuDetailDialogArgs.arguments.containsKey("completedReceiving")) {
            return false;
        }
        if (getCompletedReceiving() != skuDetailDialogArgs.getCompletedReceiving()) {
            return false;
        }
        if (this.arguments.containsKey("sku") != skuDetailDialogArgs.arguments.containsKey("sku")) {
            return false;
        }
        if (getSku() != null ? !getSku().equals(skuDetailDialogArgs.getSku()) : skuDetailDialogArgs.getSku() != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int i = 0;
        // Combines the values with multiplier 31, counting the boolean as 1 or 0. For example, a
        // null poId, completedReceiving true and a null sku give ((0 + 31) * 31 + 1) * 31 + 0 =
        // 29822.
        int hashCode = ((((getPoId() != null ? getPoId().hashCode() : 0) + 31) * 31) + (getCompletedReceiving() ? 1 : 0)) * 31;
        if (getSku() != null) {
            i = getSku().hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        return "SkuDetailDialogArgs{poId=" + getPoId() + ", completedReceiving=" + getCompletedReceiving() + ", sku=" + getSku() + "}";
    }
}
