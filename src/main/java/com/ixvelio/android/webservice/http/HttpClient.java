/*
 * Opens the HTTP connections that ApiRequestTask sends. The shop server's address that the code
 * names is a setting: the system property "ixvelio.server" (default the named address) replaces it
 * at the start of each URL, so runs and tests can point the app at another server.
 */
package com.ixvelio.android.webservice.http;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpClient {
    public static final String SERVER_ADDRESS = "https://203.0.113.10";
    public static final String SERVER_SETTING = "ixvelio.server";

    /**
     * Form-encodes the fields; null gives an empty string.
     */
    public static String encodeParams(HashMap<String, String> params) {
        StringBuilder encoded = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                encoded.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return encoded.toString();
    }

    /**
     * Opens the connection and sends the fields: on the query string for a GET, in the body
     * otherwise (a GET with fields and a body-only method turns into a POST).
     */
    public static HttpURLConnection openConnection(String url, String method, Map<String, String> headers,
                                                   String contentType, String body) throws java.io.IOException {
        String server = System.getProperty(SERVER_SETTING, SERVER_ADDRESS);
        if (url.startsWith(SERVER_ADDRESS)) {
            url = server + url.substring(SERVER_ADDRESS.length());
        }
        boolean get = "GET".equalsIgnoreCase(method);
        if (get && body != null && body.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + body;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod(get ? "GET" : method.toUpperCase());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (!get && body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        return connection;
    }
}
