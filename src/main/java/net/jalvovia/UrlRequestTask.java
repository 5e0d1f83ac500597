/*
 * Runs one GET through HttpUtil off the main thread and parses the body as status, message and
 * data. It reports on the main thread through publishProgress. It has no special handling for
 * 10900 or 10901, unlike RequestTask.
 */
package net.jalvovia;

import android.os.AsyncTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlRequestTask extends AsyncTask<Object, Object, Object> {
    public String url;
    private Map<String, String> params;
    public ResponseListener<String> listener;
    private Map<String, String> headers;

    public UrlRequestTask(String url, Map<String, String> headers, ResponseListener<String> listener) {
        this.url = url;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        if (url == null)
            url = (String) objects[0];
        final ApiResult<String> result = new ApiResult<String>(null);
        // The code published below is the value HttpUtil returns, and only 200 counts as success.
        int code = HttpUtil.httpGetWithParams(url, this.params, headers, result);
        System.out.println("url="+url+ " ///////// code=" + code);
        int status;
        String message;
        String data;
        try {
            final JSONObject object = new JSONObject(result.result);
            status = object.getInt("status");
            result.code = status;
            message = object.getString("message");
            result.message = message;
            data = object.getString("data");
            result.data = data;
        } catch (JSONException e) {
            result.exception = e;
        } catch (Exception e) {
            result.exception = e;
        }
        publishProgress(code, result);
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onProgressUpdate(Object... objects) {
        super.onProgressUpdate(objects);
        final Integer code = (Integer) objects[0];
        final ApiResult<String> result = (ApiResult<String>) objects[1];
        // A non-200 code with a parseable body still fails, with an exception naming it, such as
        // HTTP status 404. The listener is called without a null check, so callers must supply
        // one.
        if (code != 200 || result.exception != null)
            listener.onFailed(result.exception != null ? result.exception : new Exception("HTTP status " + code));
        else {
            // A body status of 200 gives onResponse(data, message); any other status gives
            // onErrorResponse.
            if (result.code == 200)
                listener.onResponse(result.data, result.message);
            else
                listener.onErrorResponse(result.code, result.message, result.data);
        }
    }
}
