package com.braveria.zapp.api;

public abstract class ApiConfig {


    /**
     * Every Endpoint URL is built from this value once, when the Endpoint enum is first
     * initialized.
     */
    public static String getBaseUrl(){
        return "https://api.backend.example";
    }
}
