/*
 * Gson model of the home page payload for a delivery run: the deliveries with their nested SKUs,
 * contacts, price and location, the SKUs still in the vehicle, the delivered SKUs, a comment in
 * HTML and a point-of-contact. Status and message come from BaseResponse, and the status helpers
 * read the overall status against fixed words. Delivery is the largest part: from its status
 * string and high-priority flag it derives a map marker color, a card background color, a z-index,
 * a sort key and a status label, all with Android resources through a Context. The cached flag is
 * not sent under a JSON key of its own and is set by the copy constructor or setCached.
 */
package com.braveria.zapp.model.delivery;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.braveria.zapp.R;
import com.braveria.zapp.model.BaseResponse;
import com.braveria.zapp.model.Contact;
import com.braveria.zapp.utils.ImageUrlUtils;
import com.braveria.zapp.utils.StringUtils;

import java.util.List;

public class HomepageResponse extends BaseResponse {
    /**
     * Copies the other response's fields and sets the cached flag from the argument. The getters
     * return the stored lists and objects directly, so the copy shares the same list and Contact
     * instances and a change to one list is seen through both responses.
     */
    public HomepageResponse(HomepageResponse homepageResponse, boolean cached) {
        super();

        this.setStatus(homepageResponse.getStatus());
        this.setMessage(homepageResponse.getMessage());
        this.deliveries = homepageResponse.getDeliveries();
        this.skusInVehicle = homepageResponse.getSkusInVehicle();
        this.deliveredSkus = homepageResponse.getDeliveredSkus();
        this.commentHtml = homepageResponse.getCommentHtml();
        this.poc = homepageResponse.poc;
        this.cached = cached;
    }

    public String getCommentHtml() {
        return commentHtml;
    }

    public List<DeliverySku> getDeliveredSkus() {
        return deliveredSkus;
    }

    public List<Delivery> getDeliveries() {
        return deliveries;
    }

    public Contact getPoc() {
        return poc;
    }

    public List<DeliverySku> getSkusInVehicle() {
        return skusInVehicle;
    }

    public boolean isCached() {
        return cached;
    }

    /**
     * True only when the status is exactly "downtime"; this check is case-sensitive, unlike the
     * equalsIgnoreCase checks in Delivery.
     */
    public boolean isStatusDowntime() {
        return !StringUtils.isEmpty(getStatus()) && "downtime".equals(getStatus());
    }

    /**
     * True only for the exact lowercase status "failure".
     */
    public boolean isStatusFailure() {
        return !StringUtils.isEmpty(getStatus()) && "failure".equals(getStatus());
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setCommentHtml(String commentHtml) {
        this.commentHtml = commentHtml;
    }

    public void setDeliveredSkus(List<DeliverySku> deliveredSkus) {
        this.deliveredSkus = deliveredSkus;
    }

    public void setDeliveries(List<Delivery> deliveries) {
        this.deliveries = deliveries;
    }

    public void setPoc(Contact poc) {
        this.poc = poc;
    }

    public void setSkusInVehicle(List<DeliverySku> skusInVehicle) {
        this.skusInVehicle = skusInVehicle;
    }

    @Override
    public String toString() {
        return "HomepageRes{" +
                "deliveries=" + deliveries +
                ", skusInVehicle=" + skusInVehicle +
                ", deliveredSkus=" + deliveredSkus +
                ", commentHtml='" + commentHtml + '\'' +
                ", cached=" + cached +
                '}';
    }

    /**
     * Inner, not static, class with no setters, so its coordinates are filled only when Gson reads
     * them from a delivery's location object.
     */
    public class Location2 {
        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        @Override
        public String toString() {
            return "Location{" +
                    "lat=" + lat +
                    ", lng=" + lng +
                    '}';
        }

        @SerializedName("lat")
        private double lat;

        @SerializedName("lng")
        private double lng;
    }

    /**
     * Label shown with a DeliverySku; the displayed text comes from the JSON key "text" into the
     * name field, and both colors are kept as the hex strings sent, with no parsing here.
     */
    public static class Tag {
        public String getBackgroundColorHex() {
            return backgroundColorHex;
        }

        public String getFontColorHex() {
            return fontColorHex;
        }

        public String getName() {
            return name;
        }

        public void setBackgroundColorHex(String backgroundColorHex) {
            this.backgroundColorHex = backgroundColorHex;
        }

        public void setFontColorHex(String fontColorHex) {
            this.fontColorHex = fontColorHex;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Tag{" +
                    "name='" + name + '\'' +
                    ", backgroundColorHex='" + backgroundColorHex + '\'' +
                    ", fontColorHex='" + fontColorHex + '\'' +
                    '}';
        }

        @SerializedName("text")
        private String name;

        @SerializedName("background_color_hex")
        private String backgroundColorHex;

        @SerializedName("font_color_hex")
        private String fontColorHex;
    }

    /**
     * One stop on the run. Its status string is compared case-insensitively against "pending",
     * "attempted" and "accepted", where "accepted" counts as completed, and together with
     * highPriority it drives every derived display value below.
     */
    public static class Delivery {
        /**
         * Static so callers can classify a raw status string without a Delivery; a null argument
         * gives false because the literal is the receiver of equalsIgnoreCase.
         */
        public static boolean isStatusAttempted(String deliveryStatus) {
            return "attempted".equalsIgnoreCase(deliveryStatus);
        }

        public static boolean isStatusCompleted(String deliveryStatus) {
            return "accepted".equalsIgnoreCase(deliveryStatus);
        }

        public static boolean isStatusPending(String deliveryStatus) {
            return "pending".equalsIgnoreCase(deliveryStatus);
        }

        /**
         * Only a completed delivery, status "accepted" in any case, enables the report-location
         * button.
         */
        public boolean enableReportLocationButton() {
            return isStatusCompleted(status);
        }

        public String getAddress() {
            return address;
        }

        public String getCommentHtml() {
            return commentHtml;
        }

        public List<Contact> getContacts() {
            return contacts;
        }

        public String getDeliveryCodeLabel() {
            return deliveryCodeLabel;
        }

        public String getId() {
            return id;
        }

        public String getInvoiceId() {
            return invoiceId;
        }

        public String getLoadReportCodeLabel() {
            return loadReportCodeLabel;
        }

        public Location2 getLocation() {
            return location;
        }

        /**
         * Picks the card background from the status alone, ignoring priority: for example
         * "attempted" gives attemptedDeliveryBackgroundColor, and a null or unknown status falls
         * through to white.
         */
        public int getMarkerCardColor(Context context) {
            return isStatusPending(status) ? context.getResources().getColor(R.color.pendingDeliveryBackgroundColor) :
                    isStatusAttempted(status) ? context.getResources().getColor(R.color.attemptedDeliveryBackgroundColor) :
                            isStatusCompleted(status) ? context.getResources().getColor(R.color.completedDeliveryBackgroundColor) :
                                    context.getResources().getColor(R.color.white);
        }

        /**
         * Resolves the marker color from priority and status in order: open (pending or attempted)
         * and high priority gives red_400, open and normal priority gives fuelYellow, completed
         * gives fruitSalad, and anything else, such as an unknown or null status, gives white. For
         * example, a high-priority "Attempted" delivery is red because the status checks ignore
         * case.
         */
        public int getMarkerColor(Context context) {
            return isHighPriority() && (isStatusPending(status) || isStatusAttempted(status)) ?
                    context.getResources().getColor(R.color.red_400) :
                    ! isHighPriority() && (isStatusPending(status) || isStatusAttempted(status)) ?
                            context.getResources().getColor(R.color.fuelYellow) :
                            isStatusCompleted(status) ?
                                    context.getResources().getColor(R.color.fruitSalad) :
                                    context.getResources().getColor(R.color.white);
        }

        public String getOutletName() {
            return outletName;
        }

        public Price getPricePayable() {
            return pricePayable;
        }

        public int getRank() {
            return rank;
        }

        public List<DeliverySku> getSkus() {
            return skus;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Matches the status with a case-sensitive switch, so "ACCEPTED" is not matched and gets
         * the remaining-deliveries label through default, and a null status throws
         * NullPointerException when the switch runs. Pending and any unmatched status share the
         * default branch; only completed deliveries ignore the priority flag.
         */
        public String getStatusLabel(Context context) {
            switch (status) {
                case "accepted":
                    return context.getString(R.string.label_completed_deliveries);
                case "attempted":
                    return isHighPriority() ?
                            context.getString(R.string.high_priority_label_attempted_deliveries) :
                            context.getString(R.string.label_attempted_deliveries);
                case "pending":
                default:
                    return isHighPriority() ?
                            context.getString(R.string.high_priority_label_remaining_deliveries) :
                            context.getString(R.string.label_remaining_deliveries);
            }
        }

        /**
         * Returns 1 only when getMarkerColor resolves to the red_400 color, that is an open
         * high-priority delivery, so those markers draw above the others at 0.
         */
        public float getZIndex(Context context) {
            return getMarkerColor(context) == context.getResources().getColor(R.color.red_400) ? 1 : 0;
        }

        public boolean isFullInStarted() {
            return fullInStarted;
        }

        public boolean isHighPriority() {
            return highPriority;
        }

        public boolean isOutletRequestCreated() {
            return outletRequestCreated;
        }

        public boolean isSecondLoad() {
            return secondLoad;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCommentHtml(String commentHtml) {
            this.commentHtml = commentHtml;
        }

        public void setContacts(List<Contact> contacts) {
            this.contacts = contacts;
        }

        public void setDeliveryCodeLabel(String deliveryCodeLabel) {
            this.deliveryCodeLabel = deliveryCodeLabel;
        }

        public void setFullInStarted(boolean fullInStarted) {
            this.fullInStarted = fullInStarted;
        }

        public void setHighPriority(boolean highPriority) {
            this.highPriority = highPriority;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInvoiceId(String invoiceId) {
            this.invoiceId = invoiceId;
        }

        public void setLoadReportCodeLabel(String loadReportCodeLabel) {
            this.loadReportCodeLabel = loadReportCodeLabel;
        }

        public void setLocation(Location2 location) {
            this.location = location;
        }

        public void setOutletName(String outletName) {
            this.outletName = outletName;
        }

        public void setOutletRequestCreated(boolean outletRequestCreated) {
            this.outletRequestCreated = outletRequestCreated;
        }

        public void setPricePayable(Price pricePayable) {
            this.pricePayable = pricePayable;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setSecondLoad(boolean secondLoad) {
            this.secondLoad = secondLoad;
        }

        public void setSkus(List<DeliverySku> skus) {
            this.skus = skus;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Mirror of getZIndex: red-marker deliveries get 0 and all others 1, so an ascending sort
         * puts open high-priority deliveries first; it compares resolved color values, so it
         * depends on getMarkerColor staying in step.
         */
        public int sortKey(Context context) {
            return getMarkerColor(context) == context.getResources().getColor(R.color.red_400) ? 0 : 1;
        }

        @Override
        public String toString() {
            // Builds a debug string of the main fields; contacts, skus, pricePayable and location
            // are printed through their own toString, and highPriority is not shown.
            return "Delivery{" +
                    "id='" + id + '\'' +
                    ", status='" + status + '\'' +
                    ", rank=" + rank +
                    ", outletName='" + outletName + '\'' +
                    ", address='" + address + '\'' +
                    ", invoiceId='" + invoiceId + '\'' +
                    ", pricePayable=" + pricePayable +
                    ", location=" + location +
                    ", contacts=" + contacts +
                    ", skus=" + skus +
                    '}';
        }

        @SerializedName("contacts")
        private List<Contact> contacts;

        @SerializedName("rank")
        private int rank;

        @SerializedName("outlet_name")
        private String outletName;

        /**
         * The JSON key is is_second_load; when absent Gson leaves this false.
         */
        @SerializedName("is_second_load")
        private boolean secondLoad;

        @SerializedName("outlet_request_created")
        private boolean outletRequestCreated;

        @SerializedName("address")
        private String address;

        /**
         * Holds the value of the JSON key invoice_code despite the field being named invoiceId.
         */
        @SerializedName("invoice_code")
        private String invoiceId;

        @SerializedName("load_report_code_label")
        private String loadReportCodeLabel;

        @SerializedName("price_payable")
        private Price pricePayable;

        @SerializedName("location")
        private Location2 location;

        @SerializedName("full_in_started")
        private boolean fullInStarted;

        @SerializedName("delivery_code_label")
        private String deliveryCodeLabel;

        @SerializedName("comment_text_html")
        private String commentHtml;

        @SerializedName("skus")
        private List<DeliverySku> skus;

        @SerializedName("id")
        private String id;

        @SerializedName("status")
        private String status;

        @SerializedName("high_priority")
        private boolean highPriority;
    }

    /**
     * An SKU line within a delivery or the vehicle stock. Its English and Urdu names come from
     * name_english and name_urdu, unlike the english_name and urdu_name keys used by the audit SKU
     * type.
     */
    public static class DeliverySku {
        public String getEnglishName() {
            return englishName;
        }

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getQuantityLabel() {
            return quantityLabel;
        }

        /**
         * Passes the stored image URL through ImageUrlUtils.resolveUrl with the given Context,
         * rather than returning it unchanged as getImageUrl does.
         */
        public String getResolvedImageUrl(Context context) {
            return ImageUrlUtils.resolveUrl(context,  getImageUrl());
        }

        public Tag getTag() {
            return tag;
        }

        public String getUrduName() {
            return urduName;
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

        public void setQuantityLabel(String quantityLabel) {
            this.quantityLabel = quantityLabel;
        }

        public void setTag(Tag tag) {
            this.tag = tag;
        }

        public void setUrduName(String urduName) {
            this.urduName = urduName;
        }

        @Override
        public String toString() {
            return "Sku{" +
                    "id='" + id + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", englishName='" + englishName + '\'' +
                    ", urduName='" + urduName + '\'' +
                    ", quantityLabel='" + quantityLabel + '\'' +
                    ", tag=" + tag +
                    '}';
        }

        @SerializedName("id")
        private String id;

        @SerializedName("image_url")
        private String imageUrl;

        @SerializedName("name_english")
        private String englishName;

        @SerializedName("name_urdu")
        private String urduName;

        @SerializedName("quantity_label")
        private String quantityLabel;

        @SerializedName("tag")
        private Tag tag;
    }

    /**
     * Inner, not static, class with getters only, so its amount and label come only from a
     * delivery's price_payable object.
     */
    public class Price {
        public String getLabel() {
            return label;
        }

        public double getPricePaisas() {
            return pricePaisas;
        }

        @Override
        public String toString() {
            return "Price{" +
                    "pricePaisas=" + pricePaisas +
                    ", label='" + label + '\'' +
                    '}';
        }

        /**
         * Kept as a double exactly as sent; no rounding or currency formatting happens here, and
         * the display text is the separate label.
         */
        @SerializedName("price_paisas")
        private double pricePaisas;

        @SerializedName("label")
        private String label;
    }

    @SerializedName("deliveries")
    private List<Delivery> deliveries;

    /**
     * Shares the DeliverySku type with deliveredSkus and each delivery's own skus list.
     */
    @SerializedName("skus_in_vehicle")
    private List<DeliverySku> skusInVehicle;

    @SerializedName("delivered_skus")
    private List<DeliverySku> deliveredSkus;

    /**
     * Filled from the key comment_text_html_v2, while Delivery's own commentHtml reads
     * comment_text_html.
     */
    @SerializedName("comment_text_html_v2")
    private String commentHtml;

    @SerializedName("poc")
    private Contact poc;

    private boolean cached;
}
