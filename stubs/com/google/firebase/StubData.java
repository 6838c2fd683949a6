// Stand-in for Firebase (not served): reads the stand-in's data files from the class path (stubs/data/).
package com.google.firebase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import org.json.JSONObject;

/**
 * Loads a JSON data file of the Firebase stand-in, with "{api}" replaced by the API stand-in's
 * host and port (system property api.host, by default localhost:8089).
 */
public final class StubData {
    private StubData() {
    }

    public static String apiHost() {
        return System.getProperty("api.host", "localhost:8089");
    }

    public static JSONObject load(String name) {
        try (InputStream in = StubData.class.getResourceAsStream("/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new JSONObject(out.toString("UTF-8").replace("{api}", apiHost()));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data file " + name, e);
        }
    }
}
