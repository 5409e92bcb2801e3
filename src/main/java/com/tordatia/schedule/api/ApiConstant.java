package com.tordatia.schedule.api;

public class ApiConstant {
    /**
     * Root for every ApiService path. Retrofit rejects a base URL that lacks a trailing slash.
     */
    public static final String BASE_SERVER_URL = "https://api.schedule.example/";
}
