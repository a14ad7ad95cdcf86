/*
 * Fixes the URL for each backend route the app calls by joining the configured base URL with a
 * path under /zapp. Only the URL is kept; the verb a request uses is decided by which ApiClient
 * method the caller picks. Callers pass a constant to ApiClient, which reads getUrl() and, in
 * putWithFields, appends /<id>.
 */
package com.braveria.zapp.api;

/**
 * Marked deprecated, so each use of these constants draws a compiler warning unless it is
 * suppressed.
 */
@Deprecated
public enum Endpoint {
    /**
     * Three routes use v2 (this one, the delivery-man homepage and sorter deliveries) while the
     * rest use v1; the version is part of the literal, not taken from the base URL.
     */
    HOMEPAGE(ApiConfig.getBaseUrl() + "/zapp/v2/homepage", "get"),
    SALESFORCE_HOMEPAGE(ApiConfig.getBaseUrl() + "/zapp/v1/salesforce/home-page", "get"),
    SALESFORCE_WHITELIST(ApiConfig.getBaseUrl() + "/zapp/v1/salesforce/whitelist", "post"),
    SALESMAP_DEAUTH_REQUEST(ApiConfig.getBaseUrl() + "/zapp/v1/salesforce/outlet-deauth-request", "post"),
    SALESMAP_MERGE_REQUEST(ApiConfig.getBaseUrl() + "/zapp/v1/salesforce/outlet-merge-request", "post"),

    DELIVERY_MAN_HOMEPAGE(ApiConfig.getBaseUrl() + "/zapp/v2/delivery-man/home-page", "get"),
    DELIVERY_MAN_UPDATE_DELIVERY_PACKAGE(ApiConfig.getBaseUrl() + "/zapp/v1/delivery-man/delivery", "put"),
    DELIVERY_MAN_DEPOSIT_INSTRUCTIONS(ApiConfig.getBaseUrl() + "/zapp/v1/delivery-man/deposit-instructions", "get"),
    DELIVERY_MAN_REPORT_OUTLET_LOCATION(ApiConfig.getBaseUrl() + "/zapp/v1/delivery-man/outlet-location-request", "post"),

    SALES_HOMEPAGE(ApiConfig.getBaseUrl() + "/zapp/v1/sales", "get"),

    AUDITOR_LOAD_REPORTS(ApiConfig.getBaseUrl() + "/zapp/v1/auditor/load-reports", "get"),
    AUDITOR_LOAD_REPORT_DELIVERIES(ApiConfig.getBaseUrl() + "/zapp/v1/auditor/load-report", "get"),
    DELIVERY_SKUS(ApiConfig.getBaseUrl() + "/zapp/v1/auditor/load-report/delivery", "get"),
    AUDIT_OUTLET_WISE_SKU(ApiConfig.getBaseUrl() + "/zapp/v1/auditor/plan-routes/deliveries/skus/audits", "put"),
    AUDIT_VEHICLE_WISE_SKU(ApiConfig.getBaseUrl() + "/zapp/v1/auditor/plan-routes/skus/audits", "put"),
    AUDIT_PARTIAL_DISPATCH(ApiConfig.getBaseUrl() + "/zapp/v1/auditor/plan-routes/deliveries/skus/dispatches", "put"),
    DELIVERY_NOTE(ApiConfig.getBaseUrl() + "/zapp/v1/auditor/plan-routes/deliveries", "patch"),
    /**
     * LOAD_REPORT_NOTE and LOAD_REPORT_LOADED resolve to the same URL, so picking one over the
     * other changes nothing in the request; only the body and the ApiClient method chosen can tell
     * them apart.
     */
    LOAD_REPORT_NOTE(ApiConfig.getBaseUrl() + "/zapp/v1/auditor/plan-routes", "patch"),
    LOAD_REPORT_LOADED(ApiConfig.getBaseUrl() + "/zapp/v1/auditor/plan-routes", "patch"),

    /**
     * The three delivery-men constants share one URL and differ only in the discarded label, so
     * listing, adding and editing must be told apart by the ApiClient method used.
     */
    DM_MANAGER_DELIVERY_MEN(ApiConfig.getBaseUrl() + "/zapp/v1/delivery-men", "get"),
    ADD_DELIVERY_MAN(ApiConfig.getBaseUrl() + "/zapp/v1/delivery-men", "post"),
    EDIT_DELIVERY_MAN(ApiConfig.getBaseUrl() + "/zapp/v1/delivery-men", "patch"),

    SORTER_LOAD_REPORTS(ApiConfig.getBaseUrl() + "/zapp/v1/sorter/load-reports", "get"),
    SORTER_DELIVERIES(ApiConfig.getBaseUrl() + "/zapp/v2/sorter/load-report", "get"),
    SORTER_SKUS(ApiConfig.getBaseUrl() + "/zapp/v1/sorter/load-report/delivery", "get"),
    SORTER_PICK_OUTLET_WISE_SKU(ApiConfig.getBaseUrl() + "/zapp/v1/sorter/plan-routes/deliveries/skus/picks", "put"),
    SORTER_PICK_VEHICLE_WISE_SKU(ApiConfig.getBaseUrl() + "/zapp/v1/sorter/plan-routes/skus/picks", "put"),
    SORTER_UPDATE_CARTON_COUNT(ApiConfig.getBaseUrl() + "/zapp/v1/sorter/plan-routes/deliveries", "patch"),
    SORTER_DELIVERY_PARTIAL_DISPATCH(ApiConfig.getBaseUrl() + "/zapp/v1/sorter/plan-routes/deliveries/skus/dispatches", "put"),
    SORTER_PLAN_PARTIAL_DISPATCH(ApiConfig.getBaseUrl() + "/zapp/v1/sorter/plan-routes/skus/dispatches", "put"),

    /**
     * The same holds for the three sorter constants, which share one URL.
     */
    SORTERS(ApiConfig.getBaseUrl() + "/zapp/v1/sorter-manager/sorters", "get"),
    ADD_SORTER(ApiConfig.getBaseUrl() + "/zapp/v1/sorter-manager/sorters", "post"),
    EDIT_SORTER(ApiConfig.getBaseUrl() + "/zapp/v1/sorter-manager/sorters", "patch"),

    FULL_IN_LOAD_REPORTS(ApiConfig.getBaseUrl() + "/zapp/v1/full-in/load-reports", "get"),
    FULL_IN_LOAD_REPORT_DELIVERIES(ApiConfig.getBaseUrl() + "/zapp/v1/full-in/load-report", "get"),
    FULL_IN_DELIVERY_SKUS(ApiConfig.getBaseUrl() + "/zapp/v1/full-in/load-report/delivery", "get"),
    /**
     * FULL_IN_SKU, FULL_IN_PARTIAL_SKU and RECORD_DAMAGE all point at the same skus path.
     */
    FULL_IN_SKU(ApiConfig.getBaseUrl() + "/zapp/v1/full-in/plan-routes/deliveries/skus", "put"),
    FULL_IN_ADD_EXCESS_STOCK(ApiConfig.getBaseUrl() + "/zapp/v1/full-in/excess-stocks", "post"),
    FULL_IN_ADD_EXCESS_STOCK_VIDEO(ApiConfig.getBaseUrl() + "/zapp/v1/full-in/load-reports/excess-stock-videos", "post"),
    FULL_IN_ADD_DELIVERY_STOCK_VIDEO(ApiConfig.getBaseUrl() + "/zapp/v1/full-in/load-reports/deliveries/stock-videos", "post"),
    FULL_IN_UPDATE_EXCESS_STOCK(ApiConfig.getBaseUrl() + "/zapp/v1/full-in/excess-stock", "put"),
    /**
     * Shares its URL with FULL_IN_UPDATE_EXCESS_STOCK; the delete label has no effect on the
     * request.
     */
    FULL_IN_DELETE_EXCESS_STOCK(ApiConfig.getBaseUrl() + "/zapp/v1/full-in/excess-stock", "delete"),
    FULL_IN_MARK_VEHICLE_RETURNED(ApiConfig.getBaseUrl() + "/zapp/v1/full-in/plan-routes", "patch"),
    FULL_IN_REVERT_DELIVERY(ApiConfig.getBaseUrl() + "/zapp/v1/full-in/load-reports/deliveries/undo", "post"),
    FULL_IN_PARTIAL_SKU(ApiConfig.getBaseUrl() + "/zapp/v1/full-in/plan-routes/deliveries/skus", "put"),

    METRICS_HOMEPAGE(ApiConfig.getBaseUrl() + "/zapp/v1/metrics", "get"),

    RECORD_DAMAGE(ApiConfig.getBaseUrl() + "/zapp/v1/full-in/plan-routes/deliveries/skus", "put"),

    GATE_HOMEPAGE(ApiConfig.getBaseUrl() + "/zapp/v1/gate/homepage", "get"),
    GATE_VALIDATE_QR(ApiConfig.getBaseUrl() + "/zapp/v1/gate/token", "post"),
    GATE_VALIDATE_EMPLOYEE(ApiConfig.getBaseUrl() + "/zapp/v1/gate/entry", "post"),

    ENTRY_HOMEPAGE(ApiConfig.getBaseUrl() + "/zapp/v1/entry/homepage", "post"),

    REQUESTS_HOMEPAGE(ApiConfig.getBaseUrl() + "/zapp/v1/requests/homepage", "get"),

    RECEIVING_HOMEPAGE(ApiConfig.getBaseUrl() + "/zapp/v1/receiving/homepage", "get"),
    RECEIVING_PO_CONTENT(ApiConfig.getBaseUrl() + "/zapp/v1/receiving/purchase-order", "get"),
    RECEIVING_UPDATE_RECEIVING(ApiConfig.getBaseUrl() + "/zapp/v1/receiving/purchase-order/receiving", "put"),
    RECEIVING_MARK_RECEIVED(ApiConfig.getBaseUrl() + "/zapp/v1/receiving/purchase-order/skus", "put"),

    /**
     * The label postlogin is not an HTTP verb; like every other label, it never reaches a request.
     */
    LOGIN(ApiConfig.getBaseUrl() + "/zapp/v1/login", "postlogin"),
    ;

    /**
     * Final and assigned only in the constructor, so each constant keeps the URL built when the
     * enum was initialized.
     */
    private final String url;


    // The method argument is accepted but not stored
    Endpoint(String url, String method) {
        this.url = url;
    }

    /**
     * Returns the stored string as is, with no trailing slash; putWithFields adds the separator
     * itself before the id.
     */
    public String getUrl() {
        return this.url;
    }

}
