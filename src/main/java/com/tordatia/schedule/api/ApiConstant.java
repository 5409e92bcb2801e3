package com.tordatia.schedule.api;

public class ApiConstant {
    /**
     * Root for every ApiService path. Retrofit rejects a base URL that lacks a trailing slash.
     * The system property schedule.server points it elsewhere (the backend stand-in).
     */
    public static final String BASE_SERVER_URL = System.getProperty("schedule.server", "https://api.schedule.example/");
}
