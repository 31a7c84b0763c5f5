package app.lifecycle2;

import java.util.HashMap;

/** The answer of a social agent: a status code (0 = done), a text body and the values it carries. */
public class ResultData {
    private final int statusCode;
    private final String body;
    private final HashMap<String, String> values = new HashMap<>();

    public ResultData(int statusCode, String body, HashMap<String, String> values) {
        this.statusCode = statusCode;
        this.body = body;
        if (values != null) {
            this.values.putAll(values);
        }
    }

    public String getBody() { return body; }
    public int getStatusCode() { return statusCode; }
    /** Copies the values into {@code headers}. */
    public void applyHeaders(HashMap<String, String> headers) { headers.putAll(values); }
}
