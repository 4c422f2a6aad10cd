/*
 * Performs one HTTP request off the main thread and routes the reply to an ApiCallback on the main
 * thread. The constructor supplies form fields, which doInBackground encodes and sends with a
 * form-urlencoded content type. The execute call supplies the URL, the action name and the method.
 * The whole response body is read as one string, then parsed as JSON in onPostExecute and
 * dispatched by its status field. A null body, which comes from any exception, is reported as a
 * timeout.
 */
package com.ixvelio.android.webservice;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.ixvelio.android.api.OfferListResponse;
import com.ixvelio.android.webservice.http.HttpClient;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.util.LongLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestTask extends AsyncTask<String, Integer, String> {
    /**
     * Set from the execute arguments and passed back with every callback, so one listener can tell
     * requests apart.
     */
    String action = "";
    private String tag = "CallWebServiceTask";
    Context context;
    ApiCallback listener;
    /**
     * Form fields sent with the request; distinct from the varargs of doInBackground.
     */
    HashMap<String, String> params;

    public ApiRequestTask(Context _context, ApiCallback _listener,
                          HashMap<String, String> params) {
        listener = _listener;
        context = _context;
        this.params = params;
    }

    /**
     * Requires the Context itself to implement ApiCallback; otherwise the cast throws
     * ClassCastException during construction.
     */
    public ApiRequestTask(Context _context, HashMap<String, String> params) {
        listener = (ApiCallback) _context;
        context = _context;
        this.params = params;
    }

    @Override
    protected void onPreExecute() {

    }

    // params: [0] url, [1] action name, [2] request method
    @Override
    protected String doInBackground(String... params) {

        HttpURLConnection urlConnection = null;
        String method = params[2];
        action = params[1];
        String encodedParams = HttpClient.encodeParams(this.params);

        try {
            urlConnection = HttpClient.openConnection(params[0],
                    method, null, "application/x-www-form-urlencoded", encodedParams);

            InputStream input = null;
            // Status 400 and above read the error stream, so the server's error body still reaches
            // onPostExecute.
            if (urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST)
                input = urlConnection.getInputStream();
            else
                input = urlConnection.getErrorStream();

            BufferedReader in = new BufferedReader(new InputStreamReader(
                    input));
            String line;

            String resultString = "";
            // Lines are joined without newline separators.
            while ((line = in.readLine()) != null) {
                resultString += line;
            }

            return resultString;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Reached only after an exception; the null result makes onPostExecute call onTimeout.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LongLog.logLong("WebService123",action+"=="+result);
        if (result != null) {
            try {
                // Every "Array()" occurrence is removed before the body is parsed.
                result = result.replace("Array()", "");
                JSONObject json = new JSONObject(result);
                // A body without a status key makes getString throw JSONException, which leads to
                // onCancel.
                if (json.getString("status").equalsIgnoreCase("success")) {

                    if (listener != null)
                        listener.onResult(action, result);



                    // Runs after the listener, and any failure here is swallowed, so the callback
                    // has already fired even if the offer count is not saved.
                    try {
                        if (action.equals("offer_list")) {
                            Gson gson = new Gson();
                            OfferListResponse offerResponse = gson.fromJson(result, OfferListResponse.class);
                            AppPreferences.getInstance(context).setOfferCount("" + offerResponse.getOfferList().size());
                        }
                    } catch (Exception e) {
                    }

                } else if (json.getString("status").equalsIgnoreCase("failed")) {

                    // A failed status still goes to onResult, so callers must check the status
                    // themselves.
                    if (listener != null)
                        listener.onResult(action, result);

                } else if (json.getString("status").equalsIgnoreCase("error")) {
                    if (listener != null)
                        listener.onError(action, result);

                } else {
                    // Any other status value is treated as an error.
                    if (listener != null)
                        listener.onError(action, result);
                }

            } catch (JSONException e) {
                // Bodies that do not parse as a JSON object end here.
                if (listener != null)
                    listener.onCancel(action, result);
            }
        } else {
            // A null result means doInBackground hit an exception of any kind, not only a timeout.
            if (listener != null)
                listener.onTimeout();
        }
    }
}
