/*
 * Carries two immutable strings, a token and an endpoint, fixed at construction and read back
 * through plain getters; nothing here parses or checks them.
 */
package app.remote.config;

/** An update offer: its mode as a number string (0 silent, 1 forced, 2 optional) and its text. */
public class UpdateInfo {
    private final String token;
    private final String endpoint;

    public UpdateInfo(String token, String endpoint) {
        this.token = token;
        this.endpoint = endpoint;
    }

    public String getToken() {
        return token;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
