package config;

/**
 * Server settings.
 */
public class ApiConfig {

    /** Base URL of the server: the system property "cashbus.baseUrl", or the local default. */
    public static final String BASE_URL = System.getProperty("cashbus.baseUrl", "http://127.0.0.1:8080/");
}
