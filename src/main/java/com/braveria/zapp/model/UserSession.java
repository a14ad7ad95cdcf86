/*
 * Holds a name, a token and one boolean flag per role, read through getters. No setter exists and
 * the constructor assigns nothing. A session made with new therefore has a null name and token,
 * and every flag is false.
 */
package com.braveria.zapp.model;

public class UserSession {
    private String name;
    private String token;
    private boolean deliveryMan;
    private boolean dmDispatcher;
    private boolean isDmManager;
    private boolean sde;
    private boolean sorter;
    private boolean sorterManager;
    private boolean auditor;
    private boolean sales;
    private boolean salesManager;
    private boolean salesforce;

    public UserSession() {

    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    /**
     * Getter names do not always follow the fields: this one reads auditor, and isSalesEnable
     * reads sales.
     */
    public boolean isAuditorEnabled() {
        return auditor;
    }

    public boolean isSorter() {
        return sorter;
    }

    public boolean isSorterManager() {
        return sorterManager;
    }

    public boolean isSalesEnable() {
        return sales;
    }

    public boolean isSalesManager() {
        return salesManager;
    }

    public boolean isSalesforce() {
        return salesforce;
    }

    public boolean isSde() {
        return sde;
    }

    public boolean isDmManager() {
        return isDmManager;
    }

    public boolean isDmDispatcher() {
        return dmDispatcher;
    }

    public boolean isDeliveryMan() {
        return deliveryMan;
    }
}
