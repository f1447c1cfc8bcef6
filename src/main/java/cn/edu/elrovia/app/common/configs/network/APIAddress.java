package cn.edu.elrovia.app.common.configs.network;

public class APIAddress {

    /**
     * The system property api.base.address, read when the class loads, or the campus API.
     */
    public static String API_BASE_ADDRESS = System.getProperty("api.base.address", "https://api.campus-app.example");
    /**
     * Evaluated once when the class loads, so reassigning API_BASE_ADDRESS later does not change
     * this URL or the one below.
     */
    public static String APP_START_IMG = API_BASE_ADDRESS + "/app_start_img";
    public static String APP_APP_VERSION = API_BASE_ADDRESS + "/app_version";
}
