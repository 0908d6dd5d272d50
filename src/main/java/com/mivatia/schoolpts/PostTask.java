/*
 * Sends one form in the background and shows the reply. doInBackground opens a POST to the script
 * and writes each key with its matching execute value as URL-encoded pairs, then reads the whole
 * reply as text. onPostExecute shows that text in a short toast on the main thread. Keys are fixed
 * per instance and values come with each execute; AsyncTask allows one execute per instance.
 */
package com.mivatia.schoolpts;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

// Posts a form to a script of the school server and shows its reply; the form's tasks (AddDiaryTask, PayNowTask, ...)
// name the script and the keys of the values they are executed with
public class PostTask extends AsyncTask<String, Void, String> {
    Context context;
    String script;
    String[] keys;

    /**
     * The order of keys decides which execute argument each key receives.
     */
    PostTask(Context context, String script, String... keys) {
        this.context = context;
        this.script = script;
        this.keys = keys;
    }

    // params[0] names the action; the others are the values of the keys, in order
    @Override
    protected String doInBackground(String... params) {
        try {
            // script is a path under the server's android folder, as every subclass passes it.
            URL url = new URL(ApiUrls.Server.url + "android/" + script);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            String data = "";
            for (int i = 0; i < keys.length; i++) {
                // keys[i] pairs with params[i + 1], skipping the action name. For example, keys
                // user_name, password and amount with execute("pay", "u1", "r", "500") give
                // user_name=u1&password=r&amount=500. Extra values are ignored; fewer values than
                // keys throw ArrayIndexOutOfBoundsException, which neither catch handles.
                data += (i == 0 ? "" : "&") + URLEncoder.encode(keys[i], "UTF-8") + "=" + URLEncoder.encode(params[i + 1], "UTF-8");
            }
            bufferedWriter.write(data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            InputStream inputStream = httpURLConnection.getInputStream();
            // The reply is decoded as ISO-8859-1, one character per byte, while the form goes out
            // as UTF-8.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
            String result = "";
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops the line breaks, so a multi-line reply is joined into one string.
                result += line;
            }
            bufferedReader.close();
            httpURLConnection.disconnect();
            return result;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // An HTTP error status makes getInputStream throw, so network and server errors both
            // reach the toast as the exception's text.
            return e.toString();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // SalaryContainer passes its application context and finishes at once, so this toast
        // appears after that screen is gone.
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
    }
}
