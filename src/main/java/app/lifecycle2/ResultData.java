package app.lifecycle2;

import java.util.HashMap;

public class ResultData {
    public String getBody() { throw null; }
    public int getStatusCode() { throw null; }
    public void applyHeaders(HashMap<String, String> headers) { throw null; }
}
