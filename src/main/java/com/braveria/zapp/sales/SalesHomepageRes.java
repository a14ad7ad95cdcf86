/*
 * Parses the sales homepage response. On top of BaseResponse's status, it holds whether a bdo can
 * be selected, the selected one, the bdo list, KPI groups keyed by month string and the sales
 * orders. getDefaultMonth scans the KPI map for the group flagged default, and isStatusFailure
 * reads the inherited status.
 */
package com.braveria.zapp.sales;

import com.google.gson.annotations.SerializedName;
import com.braveria.zapp.model.BaseResponse;
import com.braveria.zapp.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class SalesHomepageRes extends BaseResponse {

  @SerializedName("can_select_bdo")
  private boolean canSelectBdo;

  @SerializedName("selected_bdo")
  private String selectedBdo;

  @SerializedName("bdos")
  private List<Bdo> bdos;

  /**
   * getDefaultMonth treats the keys as month labels, and the iteration order of this map decides
   * its fallback month.
   */
  @SerializedName("kpis")
  private Map<String, KpiGroup> kpis;

  @SerializedName("sales")
  private List<SalesOrder> sales;

  public boolean canSelectBdo() {
    return canSelectBdo;
  }

  public List<Bdo> getBdos() {
    return bdos;
  }

  /**
   * Returns the first key, in the map's iteration order, whose group has default true; for
   * example, keys Jan (false) then Feb (true) give Feb. A null kpis map or a null group value
   * throws NullPointerException. An empty map makes the fallback's iterator().next() throw
   * NoSuchElementException.
   */
  public String getDefaultMonth() {
    for(String month: kpis.keySet()) {
      if(kpis.get(month).isDefault()) {
        return month;
      }
    }

    // No month is marked as default, so fall back to the first one
    return kpis.entrySet().iterator().next().getKey();
  }

  public Map<String, KpiGroup> getKpis() {
    return kpis;
  }

  /**
   * The JSON key is sales, but the accessors are named getOrders and setOrders.
   */
  public List<SalesOrder> getOrders() {
    return sales;
  }

  public String getSelectedBdo() {
    return selectedBdo;
  }

  public boolean isStatusFailure() {
    // Exact, case-sensitive match on "failure", so "FAILURE" gives false; the value comes from
    // BaseResponse's getStatus.
    return !StringUtils.isEmpty(getStatus()) && "failure".equals(getStatus());
  }

  public void setBdos(List<Bdo> bdos) {
    this.bdos = bdos;
  }

  public void setCanSelectBdo(boolean canSelectBdo) {
    this.canSelectBdo = canSelectBdo;
  }

  public void setOrders(List<SalesOrder> sales) {
    this.sales = sales;
  }

  public void setSelectedBdo(String selectedBdo) {
    this.selectedBdo = selectedBdo;
  }

  @Override
  public String toString() {
    return "SalesHomepageRes{" +
        "canSelectBdo=" + canSelectBdo +
        ", selectedBdo='" + selectedBdo + '\'' +
        ", bdos=" + bdos +
        ", sales=" + sales +
        '}';
  }

  /**
   * Non-static inner class, like the other nested classes here: creating one with new needs an
   * enclosing SalesHomepageRes instance, as in res.new Bdo().
   */
  public class Bdo {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setName(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return "Bdo{" +
          "id='" + id + '\'' +
          ", name='" + name + '\'' +
          '}';
    }
  }

  /**
   * One month's KPI block. isDefault is bound from the JSON key default, which getDefaultMonth
   * reads. It has no setter, so only deserialization sets the flag.
   */
  public class KpiGroup {

    @SerializedName("default")
    private boolean isDefault;

    @SerializedName("facts")
    private List<Fact> facts;

    public List<Fact> getFacts() {
      return facts;
    }

    public boolean isDefault() {
      return isDefault;
    }

    public void setFacts(List<Fact> facts) {
      this.facts = facts;
    }
  }

  /**
   * One KPI entry; every field, including value, is a string, so numbers arrive already formatted.
   */
  public class Fact {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("value")
    private String value;

    @SerializedName("spacing_type")
    private String spacingType;

    @SerializedName("description")
    private String description;

    @SerializedName("header")
    private String header;

    public String getDescription() {
      return description;
    }

    public String getHeader() {
      return header;
    }

    public String getId() {
      return id;
    }

    public String getSpacingType() {
      return spacingType;
    }

    public String getTitle() {
      return title;
    }

    public String getValue() {
      return value;
    }

    public boolean isSingleLine() {
      // Exact match on "singleline"; a null spacingType, any other value or different casing gives
      // false.
      return "singleline".equals(spacingType);
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public void setHeader(String header) {
      this.header = header;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setSpacingType(String spacingType) {
      this.spacingType = spacingType;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setValue(String value) {
      this.value = value;
    }

    @Override
    public String toString() {
      return "Fact{" +
          "id='" + id + '\'' +
          ", title='" + title + '\'' +
          ", value='" + value + '\'' +
          ", spacingType='" + spacingType + '\'' +
          ", description='" + description + '\'' +
          ", header='" + header + '\'' +
          '}';
    }
  }

  public class SalesOrder {

    @SerializedName("outlet_name")
    private String outletName;

    /**
     * Numeric price kept next to the preformatted priceLabel; the two are set independently, and
     * nothing here keeps them in step.
     */
    @SerializedName("price")
    private double price;

    @SerializedName("price_label")
    private String priceLabel;

    @SerializedName("route")
    private String route;

    @SerializedName("date_time_label")
    private String dateTimeLabel;

    @SerializedName("id")
    private String id;

    public String getDateTimeLabel() {
      return dateTimeLabel;
    }

    public String getId() {
      return id;
    }

    public String getOutletName() {
      return outletName;
    }

    public double getPrice() {
      return price;
    }

    public String getPriceLabel() {
      return priceLabel;
    }

    public String getRoute() {
      return route;
    }

    public void setDateTimeLabel(String dateTimeLabel) {
      this.dateTimeLabel = dateTimeLabel;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setOutletName(String outletName) {
      this.outletName = outletName;
    }

    public void setPrice(double price) {
      this.price = price;
    }

    public void setPriceLabel(String priceLabel) {
      this.priceLabel = priceLabel;
    }

    public void setRoute(String route) {
      this.route = route;
    }

    @Override
    public String toString() {
      return "Order{" +
          "outletName='" + outletName + '\'' +
          ", price=" + price +
          ", priceLabel='" + priceLabel + '\'' +
          ", route='" + route + '\'' +
          ", dateTimeLabel='" + dateTimeLabel + '\'' +
          '}';
    }
  }
}
