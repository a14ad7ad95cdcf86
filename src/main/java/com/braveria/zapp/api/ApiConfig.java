package com.braveria.zapp.api;

public abstract class ApiConfig {


    /**
     * Every Endpoint URL is built from this value once, when the Endpoint enum is first
     * initialized. The system property zapp.api.baseUrl points it at another backend (tests point
     * it at the stand-in on this machine).
     */
    public static String getBaseUrl(){
        return System.getProperty("zapp.api.baseUrl", "https://api.backend.example");
    }
}
