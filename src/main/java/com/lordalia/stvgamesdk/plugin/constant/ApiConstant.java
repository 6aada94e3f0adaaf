package com.lordalia.stvgamesdk.plugin.constant;

/**
 * The platform's hosts, one per host type (0-4) that the setup screen saves as domainType.
 */
public class ApiConstant {
    public static final String CHANNEL_LERONG = "lerong";
    public static final String CHANNEL_SHIBOYUN = "shiboyun";
    public static final String CHANNEL_KUKAI = "kukai";
    public static final String CHANNEL_MIGU_XIAOY = "migu_xiaoy";
    /** The setting that points every request at another host, e.g. http://127.0.0.1:8765. */
    public static final String API_HOST_PROPERTY = "api.host";
    private static final String[] BASE_URLS = {
            "https://api.gameportal.example",
            "https://api-test.gameportal.example",
            "https://api-dev.gameportal.example",
            "https://api-pre.gameportal.example",
            "https://api-sandbox.gameportal.example",
    };

    /** The base URL of a host type, unless the api.host setting names another. */
    public static String getBaseUrl(int domainType) {
        String host = System.getProperty(API_HOST_PROPERTY);
        if (host != null && host.length() > 0) {
            return host;
        }
        return BASE_URLS[domainType >= 0 && domainType < BASE_URLS.length ? domainType : 0];
    }

    public static final String CHANNEL_SHIBOYUN_XIAOY = "shiboyun_xiaoy";
}
