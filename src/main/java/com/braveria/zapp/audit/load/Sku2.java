/*
 * Data carrier for one SKU in the audit and load flow. Gson fills its private fields from
 * snake_case JSON keys through the @SerializedName annotations, and callers read or change them
 * through the getters and setters. Primitive fields default to false or 0 when a key is absent,
 * while the boxed dispatch quantity stays null. Being Serializable lets the object be passed
 * whole, for example in an Android Bundle, so every field must stay a serializable type. Image
 * URLs are not used raw by the two resolving getters; they go through ImageUrlUtils with a
 * Context.
 */
package com.braveria.zapp.audit.load;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.braveria.zapp.utils.ImageUrlUtils;

import java.io.Serializable;

/**
 * Every field is a primitive, a String or an Integer, so Java serialization of this class needs no
 * extra work; a new field of a non-serializable type would break it.
 */
public class Sku2 implements Marker2, Serializable {
    public boolean canAudit() {
        return canAudit;
    }

    public boolean canPartialDispatch() {
        return canPartialDispatch;
    }

    /**
     * Returns the boxed value, so it is null when the JSON had no dispatch_quantity; assigning the
     * result straight to an int would then throw a NullPointerException.
     */
    public Integer getDispatchQuantity() {
        return dispatchQuantity;
    }

    public String getDispatchQuantityLabel() {
        return dispatchQuantityLabel;
    }

    public String getEnglishName() {
        return englishName;
    }

    /**
     * Both image getters pass the same stored URL to ImageUrlUtils.resolveUrl, so this returns
     * exactly what getResolvedImageUrl returns for the same Context.
     */
    public String getHighestResolutionImageUrl(Context context) {
        return ImageUrlUtils.resolveUrl(context, getImageUrl());
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getQuantityLabel() {
        return quantityLabel;
    }

    public String getResolvedImageUrl(Context context) {
        return ImageUrlUtils.resolveUrl(context, getImageUrl());
    }

    public String getSerialLabel() {
        return serialLabel;
    }

    public String getSorterName() {
        return sorterName;
    }

    public String getSorterPhoneNumber() {
        return sorterPhoneNumber;
    }

    public int getStock() {
        return stock;
    }

    public String getStockLabelHtml() {
        return stockLabelHtml;
    }

    public String getUrduName() {
        return urduName;
    }

    public boolean isAuditPickSku() {
        return isAuditPickSku;
    }

    public boolean isAudited() {
        return isAudited;
    }

    /**
     * Reads the same canAudit field as canAudit(), so the two stay in step and setCanAudit changes
     * both.
     */
    public boolean isCanAudit() {
        return canAudit;
    }

    public boolean markedPartialDispatchBySorter() {
        return markedPartialDispatchBySorter;
    }

    public void setAuditPickSku(boolean auditPickSku) {
        isAuditPickSku = auditPickSku;
    }

    public void setAudited(boolean audited) {
        isAudited = audited;
    }

    public void setCanAudit(boolean canAudit) {
        this.canAudit = canAudit;
    }

    public void setCanPartialDispatch(boolean canPartialDispatch) {
        this.canPartialDispatch = canPartialDispatch;
    }

    /**
     * Takes a primitive that is autoboxed into the Integer field, so a null dispatch quantity can
     * only come from deserialization and cannot be set again here once replaced.
     */
    public void setDispatchQuantity(int dispatchQuantity) {
        this.dispatchQuantity = dispatchQuantity;
    }

    public void setDispatchQuantityLabel(String dispatchQuantityLabel) {
        this.dispatchQuantityLabel = dispatchQuantityLabel;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMarkedPartialDispatchBySorter(boolean markedPartialDispatchBySorter) {
        this.markedPartialDispatchBySorter = markedPartialDispatchBySorter;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setQuantityLabel(String quantityLabel) {
        this.quantityLabel = quantityLabel;
    }

    public void setSerialLabel(String serialLabel) {
        this.serialLabel = serialLabel;
    }

    public void setSorterName(String sorterName) {
        this.sorterName = sorterName;
    }

    public void setSorterPhoneNumber(String sorterPhoneNumber) {
        this.sorterPhoneNumber = sorterPhoneNumber;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setStockLabelHtml(String stockLabelHtml) {
        this.stockLabelHtml = stockLabelHtml;
    }

    public void setUrduName(String urduName) {
        this.urduName = urduName;
    }

    @Override
    public String toString() {
        // Builds a debug string from the identifying, label, count and flag fields; sorterName,
        // sorterPhoneNumber and isAuditPickSku are not included in the output.
        return "Sku{" +
                "id='" + id + '\'' +
                ", serialLabel='" + serialLabel + '\'' +
                ", quantityLabel='" + quantityLabel + '\'' +
                ", dispatchQuantityLabel='" + dispatchQuantityLabel + '\'' +
                ", englishName='" + englishName + '\'' +
                ", urduName='" + urduName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", stock=" + stock +
                ", stockLabelHtml='" + stockLabelHtml + '\'' +
                ", quantity=" + quantity +
                ", dispatchQuantity=" + dispatchQuantity +
                ", canAudit=" + canAudit +
                ", isAudited=" + isAudited +
                ", canPartialDispatch=" + canPartialDispatch +
                ", markedPartialDispatchBySorter=" + markedPartialDispatchBySorter +
                '}';
    }

    /**
     * When can_audit is missing from the JSON, Gson leaves this at false, so such SKUs report that
     * they cannot be audited.
     */
    @SerializedName("can_audit")
    private boolean canAudit;

    @SerializedName("is_audited")
    private boolean isAudited;

    @SerializedName("can_partial_dispatch")
    private boolean canPartialDispatch;

    @SerializedName("marked_partial_dispatch_by_sorter")
    private boolean markedPartialDispatchBySorter;

    /**
     * Boxed, unlike quantity and stock, so an absent dispatch_quantity stays null rather than
     * becoming 0.
     */
    @SerializedName("dispatch_quantity")
    private Integer dispatchQuantity;

    @SerializedName("dispatch_quantity_label")
    private String dispatchQuantityLabel;

    @SerializedName("english_name")
    private String englishName;

    @SerializedName("id")
    private String id;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("quantity_label")
    private String quantityLabel;

    @SerializedName("serial_label")
    private String serialLabel;

    @SerializedName("sorter_name")
    private String sorterName;

    @SerializedName("sorter_phone_number")
    private String sorterPhoneNumber;

    @SerializedName("stock")
    private int stock;

    /**
     * Filled from the JSON key stock_text_html, not stock_label_html; the markup is stored as
     * received.
     */
    @SerializedName("stock_text_html")
    private String stockLabelHtml;

    @SerializedName("urdu_name")
    private String urduName;

    /**
     * The JSON key is is_auditor_pick_sku, so renaming the field leaves deserialization intact but
     * changing the annotation does not.
     */
    @SerializedName("is_auditor_pick_sku")
    private boolean isAuditPickSku;
}
