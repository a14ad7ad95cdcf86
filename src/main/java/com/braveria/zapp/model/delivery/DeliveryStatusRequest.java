/*
 * Request body for reporting the outcome of one delivery: the delivery id, whether it was
 * completed, a failure reason, and an optional GPS fix in the nested location type. Callers fill
 * it through the setters and Gson writes each field under its snake_case key.
 */
package com.braveria.zapp.model.delivery;

import com.google.gson.annotations.SerializedName;

public class DeliveryStatusRequest {
    public String getDeliveryFailureReason() {
        return deliveryFailureReason;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public GpsLocation getLocation() {
        return location;
    }

    public boolean isDeliveryComplete() {
        return deliveryComplete;
    }

    public void setDeliveryComplete(boolean deliveryComplete) {
        this.deliveryComplete = deliveryComplete;
    }

    public void setDeliveryFailureReason(String deliveryFailureReason) {
        this.deliveryFailureReason = deliveryFailureReason;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setLocation(GpsLocation location) {
        this.location = location;
    }

    /**
     * The location is printed through GpsLocation.toString, or as null when no fix was set.
     */
    @Override
    public String toString() {
        return "UpdateDeliveryStatusRequest{" +
                "deliveryId='" + deliveryId + '\'' +
                ", deliveryComplete=" + deliveryComplete +
                ", deliveryFailureReason='" + deliveryFailureReason + '\'' +
                ", location=" + location +
                '}';
    }

    /**
     * Static nested class, so Gson and callers can create it without an enclosing request
     * instance; one instance is attached through setLocation.
     */
    public static class GpsLocation {
        public double getAccuracy() {
            return accuracy;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public void setAccuracy(double accuracy) {
            this.accuracy = accuracy;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        @Override
        public String toString() {
            return "Location{" +
                    "lat=" + lat +
                    ", lng=" + lng +
                    ", accuracy=" + accuracy +
                    '}';
        }

        @SerializedName("lat")
        private double lat;

        @SerializedName("lng")
        private double lng;

        /**
         * Stored and sent as given; nothing here checks the range or unit of lat, lng or accuracy.
         */
        @SerializedName("accuracy")
        private double accuracy;
    }

    @SerializedName("delivery_id")
    private String deliveryId;

    /**
     * A primitive, so a request built without calling setDeliveryComplete is sent with
     * delivery_complete false.
     */
    @SerializedName("delivery_complete")
    private boolean deliveryComplete;

    /**
     * Left null unless set, in which case Gson's default settings omit delivery_failure_reason
     * from the JSON.
     */
    @SerializedName("delivery_failure_reason")
    private String deliveryFailureReason;

    /**
     * Null unless setLocation was called, and then serialized as a nested object with lat, lng and
     * accuracy.
     */
    @SerializedName("location")
    private GpsLocation location;
}
