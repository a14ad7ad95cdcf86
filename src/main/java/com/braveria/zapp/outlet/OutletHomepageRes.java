/*
 * Models a JSON response, bound through Gson, that lists map outlets with their whitelist state,
 * history entries, polygon strings, outlet type names and two permission flags. Each Outlet
 * implements ClusterItem and reads its coordinates from a nested OutletLocation, so a list of
 * outlets can go straight to the clustering library. Outlet equality and hashing reach into
 * OutletLocation's own equals and hashCode, so the two classes must stay consistent. Lists are
 * stored and returned as the same objects with no copying, so mutating a returned list changes
 * this response.
 */
package com.braveria.zapp.outlet;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.braveria.zapp.utils.StringUtils;

import net.sharewire.googlemapsclustering.ClusterItem;

import java.util.List;
import java.util.Objects;

public class OutletHomepageRes {

  /**
   * Stays false when the JSON lacks the key, because Gson leaves unmatched primitive fields at
   * their Java default.
   */
  private boolean canAddUser;

  /**
   * Bound from the key can_submit_outlet_request, so renaming the Java field keeps the wire
   * format, but changing the annotation value breaks it.
   */
  @SerializedName("can_submit_outlet_request")
  private boolean canSubmitRequests;

  /**
   * These lists stay null when their key is absent from the JSON, so callers of the getters must
   * handle null as well as empty.
   */
  private List<Outlet> outlets;
  private List<String> polygons;
  private List<History> history;
  private List<String> outletTypes;

  public boolean canAddUser() {
    return canAddUser;
  }

  public boolean canSubmitRequests() {
    return canSubmitRequests;
  }

  public List<History> getHistory() {
    return history;
  }

  public List<String> getOutletTypes() {
    return outletTypes;
  }

  public List<Outlet> getOutlets() {
    return outlets;
  }

  public List<String> getPolygons() {
    return polygons;
  }

  public void setCanAddUser(boolean canAddUser) {
    this.canAddUser = canAddUser;
  }

  public void setCanSubmitRequests(boolean canSubmitRequests) {
    this.canSubmitRequests = canSubmitRequests;
  }

  public void setHistory(List<History> history) {
    this.history = history;
  }

  public void setOutletTypes(List<String> outletTypes) {
    this.outletTypes = outletTypes;
  }

  public void setOutlets(List<Outlet> outlets) {
    this.outlets = outlets;
  }

  public void setPolygons(List<String> polygons) {
    this.polygons = polygons;
  }

  @Override
  public String toString() {
    return "HomepageRes{" +
        "canAddUser=" + canAddUser +
        ", canSubmitRequests=" + canSubmitRequests +
        ", outlets=" + outlets +
        ", polygons=" + polygons +
        ", history=" + history +
        ", outletTypes=" + outletTypes +
        '}';
  }

  /**
   * One history entry; all six fields are strings, so time arrives already formatted and no date
   * parsing happens here.
   */
  public static class History {

    private String whitelistType;
    private String time;
    private String outletTitle;
    private String outletType;
    private String userName;
    private String userPhoneNumber;

    public String getOutletTitle() {
      return outletTitle;
    }

    public String getOutletType() {
      return outletType;
    }

    public String getTime() {
      return time;
    }

    public String getUserName() {
      return userName;
    }

    public String getUserPhoneNumber() {
      return userPhoneNumber;
    }

    public String getWhitelistType() {
      return whitelistType;
    }

    public void setOutletTitle(String outletTitle) {
      this.outletTitle = outletTitle;
    }

    public void setOutletType(String outletType) {
      this.outletType = outletType;
    }

    public void setTime(String time) {
      this.time = time;
    }

    public void setUserName(String userName) {
      this.userName = userName;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
      this.userPhoneNumber = userPhoneNumber;
    }

    public void setWhitelistType(String whitelistType) {
      this.whitelistType = whitelistType;
    }

    @Override
    public String toString() {
      return "History{" +
          "whitelistType='" + whitelistType + '\'' +
          ", time='" + time + '\'' +
          ", outletTitle='" + outletTitle + '\'' +
          ", outletType='" + outletType + '\'' +
          ", userName='" + userName + '\'' +
          ", userPhoneNumber='" + userPhoneNumber + '\'' +
          '}';
    }
  }
  /**
   * One map outlet that feeds ClusterItem from its own data: position from location, title from
   * name, snippet from nameSuffix. The request flags and HTML count strings come from snake_case
   * JSON keys and are only stored.
   */
  public static class Outlet implements ClusterItem {

    @SerializedName("delivery_count_html")
    private String deliveryCountHtml;

    @SerializedName("deauth_request_created")
    private boolean deauthRequestCreated;

    @SerializedName("last_deliv_date_str")
    private String lastDeliveryDateString;

    /**
     * Must be non-null before getLatitude or getLongitude run, since both dereference it directly
     * and would throw NullPointerException.
     */
    private OutletLocation location;

    @SerializedName("marker_color")
    private String markerColor;

    @SerializedName("marker_text")
    private String markerText;

    @SerializedName("merge_request_created")
    private boolean mergeRequestCreated;

    private String name;
    private String nameSuffix;

    @SerializedName("sku_count_html")
    private String skuCountHtml;

    private String id;
    /**
     * There are two separate type fields: type is a primitive that reads 0 when absent, while
     * outletType is boxed and stays null, so a missing outletType is visible as null.
     */
    private int type;
    private String userPhoneNumber;
    /**
     * Compared in equals through List.equals, which is order-sensitive for standard lists: users
     * [a, b] and [b, a] make two outlets unequal.
     */
    private List<String> users;
    private String whitelistState;
    private Integer outletType;

    public boolean deauthRequestCreated() {
      return deauthRequestCreated;
    }

    /**
     * Equality covers only id, name, nameSuffix, location, markerColor, whitelistState and users;
     * marker text, counts and request flags are ignored. hashCode hashes the same fields, so
     * change both together. Location matches when both outlets hold equal lat and lng.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }

      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      Outlet outlet = (Outlet) o;
      return Objects.equals(id, outlet.id) &&
          Objects.equals(name, outlet.name) &&
          Objects.equals(nameSuffix, outlet.nameSuffix) &&
          Objects.equals(location, outlet.location) &&
          Objects.equals(markerColor, outlet.markerColor) &&
          Objects.equals(whitelistState, outlet.whitelistState) &&
          Objects.equals(users, outlet.users);
    }

    public String getDeliveryCountHtml() {
      return deliveryCountHtml;
    }

    public String getId() {
      return id;
    }

    public String getLastDeliveryDateString() {
      return lastDeliveryDateString;
    }

    @Override
    public double getLatitude() {
      return location.lat;
    }

    public OutletLocation getLocation() {
      return location;
    }

    @Override
    public double getLongitude() {
      return location.lng;
    }

    public String getMarkerColor() {
      return markerColor;
    }

    public String getMarkerText() {
      return markerText;
    }

    public String getName() {
      return name;
    }

    public String getNameSuffix() {
      return nameSuffix;
    }

    public Integer getOutletType() {
      return outletType;
    }

    public String getSkuCountHtml() {
      return skuCountHtml;
    }

    /**
     * ClusterItem consumers receive nameSuffix as the snippet and name as the title, so changing
     * either field changes what they get.
     */
    @Override
    public String getSnippet() {
      return nameSuffix;
    }

    @Override
    public String getTitle() {
      return name;
    }

    public int getType() {
      return type;
    }

    public String getUserPhoneNumber() {
      return userPhoneNumber;
    }

    public List<String> getUsers() {
      return users;
    }

    public String getWhitelistState() {
      return whitelistState;
    }

    @Override
    public int hashCode() {
      // Objects.hash puts the fields in an array, and a null field hashes as 0, which matches
      // equals treating two nulls as equal via Objects.equals.
      return Objects.hash(id, name, nameSuffix, location, markerColor, whitelistState, users);
    }

    public boolean isUnwhitelisted() {
      // Matches case-insensitively after toLowerCase, so "Unwhitelisted" and "UNWHITELISTED" both
      // give true. toLowerCase only runs when StringUtils.isEmpty reports false. Any state other
      // than the two known words makes both this and isWhitelisted false.
      return !StringUtils.isEmpty(whitelistState) && "unwhitelisted".equals(whitelistState.toLowerCase());
    }

    public boolean isWhitelisted() {
      // Uses the same test with the word "whitelisted", so the two checks can never both be true;
      // for example, "WhiteListed" gives true here and false from isUnwhitelisted.
      return !StringUtils.isEmpty(whitelistState) && "whitelisted".equals(whitelistState.toLowerCase());
    }

    public boolean mergeRequestCreated() {
      return mergeRequestCreated;
    }

    public void setDeauthRequestCreated(boolean deauthRequestCreated) {
      this.deauthRequestCreated = deauthRequestCreated;
    }

    public void setDeliveryCountHtml(String deliveryCountHtml) {
      this.deliveryCountHtml = deliveryCountHtml;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setLastDeliveryDateString(String lastDeliveryDate) {
      this.lastDeliveryDateString = lastDeliveryDate;
    }

    public void setLocation(OutletLocation location) {
      this.location = location;
    }

    public void setMarkerColor(String markerColor) {
      this.markerColor = markerColor;
    }

    public void setMarkerText(String markerText) {
      this.markerText = markerText;
    }

    public void setMergeRequestCreated(boolean mergeRequestCreated) {
      this.mergeRequestCreated = mergeRequestCreated;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setNameSuffix(String nameSuffix) {
      this.nameSuffix = nameSuffix;
    }

    public void setOutletType(Integer outletType) {
      this.outletType = outletType;
    }

    public void setSkuCountHtml(String skuCountHtml) {
      this.skuCountHtml = skuCountHtml;
    }

    public void setType(int type) {
      this.type = type;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
      this.userPhoneNumber = userPhoneNumber;
    }

    public void setUsers(List<String> users) {
      this.users = users;
    }

    public void setWhitelistState(String whitelistState) {
      this.whitelistState = whitelistState;
    }
  }

  /**
   * Plain coordinate pair bound from JSON, which Outlet reads for clustering and compares inside
   * its own equals.
   */
  public static class OutletLocation {

    private double lat;
    private double lng;

    /**
     * Builds a Maps LatLng from the stored pair; the argument must not be null, since its getters
     * are called on it directly.
     */
    public static LatLng makeLatLng(OutletLocation location) {
      return new LatLng(location.getLat(), location.getLng());
    }

    public double getLat() {
      return lat;
    }

    public double getLng() {
      return lng;
    }

    public void setLat(double lat) {
      this.lat = lat;
    }

    public void setLng(double lng) {
      this.lng = lng;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }

      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      OutletLocation that = (OutletLocation) o;
      // Double.compare instead of == keeps equality consistent with hashCode: NaN matches NaN,
      // while lat 0.0 against -0.0 makes two locations unequal.
      return Double.compare(lat, that.lat) == 0 && Double.compare(lng, that.lng) == 0;
    }

    @Override
    public int hashCode() {
      // Objects.hash boxes each double, and Double.hashCode works on the bit pattern just as
      // Double.compare does, so equal locations hash equally.
      return Objects.hash(lat, lng);
    }

    @Override
    public String toString() {
      return "Location{" +
          "lat=" + lat +
          ", lng=" + lng +
          '}';
    }
  }
}
