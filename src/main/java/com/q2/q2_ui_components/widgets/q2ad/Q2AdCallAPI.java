/*
 * Sends one POST request with a JSON body to a URL on an AsyncTask background thread, and only
 * logs the HTTP status it gets back. The URL and body come from the constructor, since
 * doInBackground ignores its varargs and always returns null. Malformed URLs, protocol errors and
 * I/O errors are logged and reported to Bugsnag instead of being thrown.
 */
package com.q2.q2_ui_components.widgets.q2ad;

import android.os.AsyncTask;

import com.bugsnag.android.Bugsnag;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import logging.Logger;

/**
 * Microservice call without any response mechanism
 * */
public class Q2AdCallAPI extends AsyncTask<String, String, String> {

  private static final String TAG = "Q2AdCallAPI";
  private String apiUrl;
  private String dataParams;

  public Q2AdCallAPI(String apiUrl, String dataParams) {
    this.apiUrl = apiUrl;
    this.dataParams = dataParams;
  }

  @Override
  public String doInBackground(String... strings) {
    // The two passes turn every single quote and every double quote into a double quote, so
    // {'a':"b"} becomes {"a":"b"}.
    String jsonBody = dataParams.replaceAll("\"", "'").replaceAll("'", "\"");
    URL url;
    HttpURLConnection connection = null;
    try {
      url = new URL(apiUrl);
      connection = (HttpURLConnection) url.openConnection();
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("content-type", "application/json");

      OutputStream os = new BufferedOutputStream(connection.getOutputStream());
      BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
      writer.write(jsonBody);
      writer.flush();
      writer.close();
      os.close();
      connection.connect();
      // Reading getResponseCode makes the request complete and read the response status, which is
      // only logged.
      Logger.tag(TAG).log("Q2Ad :: finished with HTTP Status: "+connection.getResponseCode());
    } catch (MalformedURLException ex) {
      Logger.tag(TAG).log("Q2Ad Exception :: url issue: "+ex.getMessage());
      Bugsnag.notify(ex);
    } catch (ProtocolException ex) {
      Logger.tag(TAG).log("Q2Ad Exception :: Protocol issue: "+ex.getMessage());
      Bugsnag.notify(ex);
    } catch (IOException ex) {
      Logger.tag(TAG).log("Q2Ad Exception :: IO issue: "+ex.getMessage());
      Bugsnag.notify(ex);
    } finally {
      // Runs on both the success and the failure paths, so the connection is released either way.
      if (connection != null) connection.disconnect();
    }
    return null;
  }
}
