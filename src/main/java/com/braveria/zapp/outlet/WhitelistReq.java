/*
 * Carries the fields of a whitelist request, with the outlet position and its accuracy nested in
 * WhitelistLocation. The full constructor fills all seven fields by position. newForUser builds
 * the variant that refers to an existing outlet by id and leaves the outlet name, location and
 * type null.
 */
package com.braveria.zapp.outlet;

public class WhitelistReq {

  /**
   * The request kind as a free string; newForUser sets it to "user", and this class fixes no other
   * value.
   */
  private String type;
  private String outletName;
  private WhitelistLocation outletLocation;
  private Integer outletType;
  private String userFullName;
  private String userPhoneNumber;
  private String outletId;

  /**
   * Five of the seven parameters are Strings in a fixed order, so swapping two of them, such as
   * userFullName and userPhoneNumber, compiles without error and sends wrong data.
   */
  public WhitelistReq(
      String type,
      String outletName,
      WhitelistLocation outletLocation,
      Integer outletType,
      String userFullName,
      String userPhoneNumber,
      String outletId
  ) {
    this.type = type;
    this.outletName = outletName;
    this.outletLocation = outletLocation;
    this.outletType = outletType;
    this.userFullName = userFullName;
    this.userPhoneNumber = userPhoneNumber;
    this.outletId = outletId;
  }

  public static WhitelistReq newForUser(String userFullName, String userPhoneNumber, String outletId) {
    // Sets only the user details and outletId; outletName, outletLocation and outletType stay
    // null, so anything reading this request must treat them as absent.
    return new WhitelistReq("user", null, null, null, userFullName, userPhoneNumber, outletId);
  }

  public String getOutletId() {
    return outletId;
  }

  public WhitelistLocation getOutletLocation() {
    return outletLocation;
  }

  public String getOutletName() {
    return outletName;
  }

  public Integer getOutletType() {
    return outletType;
  }

  public String getType() {
    return type;
  }

  public String getUserFullName() {
    return userFullName;
  }

  public String getUserPhoneNumber() {
    return userPhoneNumber;
  }

  public void setOutletId(String outletId) {
    this.outletId = outletId;
  }

  public void setOutletLocation(WhitelistLocation outletLocation) {
    this.outletLocation = outletLocation;
  }

  public void setOutletName(String outletName) {
    this.outletName = outletName;
  }

  public void setOutletType(Integer outletType) {
    this.outletType = outletType;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUserFullName(String userFullName) {
    this.userFullName = userFullName;
  }

  public void setUserPhoneNumber(String userPhoneNumber) {
    this.userPhoneNumber = userPhoneNumber;
  }

  @Override
  public String toString() {
    return "WhitelistReq{" +
        "type='" + type + '\'' +
        ", outletName='" + outletName + '\'' +
        ", outletLocation=" + outletLocation +
        ", outletType=" + outletType +
        ", userFullName='" + userFullName + '\'' +
        ", userPhoneNumber='" + userPhoneNumber + '\'' +
        ", outletId='" + outletId + '\'' +
        '}';
  }

  /**
   * Coordinate pair plus a float accuracy, set by the constructor and changeable through setters.
   * Unlike OutletLocation it defines no equals or hashCode, so two instances compare by identity.
   */
  public static class WhitelistLocation {

    private double lat;
    private double lng;
    private float accuracy;

    public WhitelistLocation(double lat, double lng, float accuracy) {
      this.lat = lat;
      this.lng = lng;
      this.accuracy = accuracy;
    }

    public float getAccuracy() {
      return accuracy;
    }

    public double getLat() {
      return lat;
    }

    public double getLng() {
      return lng;
    }

    public void setAccuracy(float accuracy) {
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
  }
}
