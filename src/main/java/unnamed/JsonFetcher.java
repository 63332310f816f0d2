/*
 * Opens the URL, reads the whole body into memory and parses it as a UTF-8 JSON object; any
 * exception, such as a bad URL, a network failure, an HTTP error status or text that is not an
 * object, yields null. The calling thread blocks while this runs.
 */
package unnamed;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a JSON object over HTTP.
 */
public class JsonFetcher {
    /** The object read from url, or null on any failure. */
    public JSONObject getJsonFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 10 s and applies to the connect and to each read, so a slow body can
            // take longer in total.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                // Runs even when parsing throws; the outer catch then returns null.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
