/*
 * A blocking helper that fetches a URL with GET and parses the whole body as one JSON object.
 * Callers must run it off the main thread, where Android refuses network access.
 */
package com.visalworld.mobileloactionapp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class JSONfunctions {

    /** Fetches the URL with an HTTP GET and parses its body as a JSON object. */
    public static JSONObject getJSONfromURL(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // HTTP error statuses such as 404 make getInputStream throw, so no error body is ever
        // parsed.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            connection.disconnect();
        }
    }
}
