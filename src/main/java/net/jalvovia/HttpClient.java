/*
 * Process-wide singleton that turns each call into a new AsyncTask on the shared pool. get and
 * post go through RequestTask's httpPost path, postBytes through RequestTask in multipart mode,
 * and fetchJson through UrlRequestTask. Results reach the ResponseListener from the task's
 * progress callback on the main thread.
 */
package net.jalvovia;

import android.os.AsyncTask;
import android.os.Build;

import java.util.Map;

public class HttpClient {
    private static HttpClient instance;

    private HttpClient() {
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null)
            instance = new HttpClient();
        return instance;
    }

    public void get(final String url, final Map<String, String> params, final ResponseListener<String> listener) {
        // The url passed to execute is read only if the task's own url is null, and it never is
        // here.
        final AsyncTask<String, Object, Object> task = new RequestTask(url, params, listener);
        // Above API 10, tasks go to the shared pool and can run in parallel; otherwise the
        // platform's default executor is used. Each call builds a new task because an AsyncTask
        // can run only once.
        if (Build.VERSION.SDK_INT > 10)
            task.executeOnExecutor(ExecutorHolder.getExecutor(), url);
        else
            task.execute(url);
    }

    public void post(final String url, final Map<String, String> headers, final Map<String, String> params, final ResponseListener<String> listener) {

        final AsyncTask<String, Object, Object> task = new RequestTask(url, headers, params, listener);
        if (Build.VERSION.SDK_INT > 10)
            task.executeOnExecutor(ExecutorHolder.getExecutor(), url);
        else
            task.execute(url);
    }

    public void postBytes(final String url, final Map<String, String> headers, final Map<String, String> params, final String fileName, final byte[] fileData, final ResponseListener<String> listener) {
        final AsyncTask<String, Object, Object> task = new RequestTask(true, url, headers, params, fileName, fileData, listener);
        if (Build.VERSION.SDK_INT > 10)
            task.executeOnExecutor(ExecutorHolder.getExecutor(), url);
        else
            task.execute(url);

    }

    public void fetchJson(final String url, final Map<String, String> headers, final ResponseListener<String> listener) {
        final AsyncTask<Object, Object, Object> task = new UrlRequestTask(url, headers, listener);
        if (Build.VERSION.SDK_INT > 10)
            task.executeOnExecutor(ExecutorHolder.getExecutor(), url);
        else
            task.execute(url);
    }
}
