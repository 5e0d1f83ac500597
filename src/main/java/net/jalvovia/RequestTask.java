/*
 * Runs one POST or multipart upload off the main thread through HttpUtil and turns the body into
 * an ApiResult. It reports to the ResponseListener on the main thread via publishProgress.
 * doInBackground picks success, error response or failure, and onProgressUpdate makes the call.
 */
package net.jalvovia;

import android.os.AsyncTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask<String, Object, Object> {
    public String url;
    private Map<String, String> params;
    private Map<String, String> headers;
    public ResponseListener<String> listener;
    private byte[] payload;
    /**
     * Holds the fileName that postBytes passes as tag; it is handed to httpUploadMultipart
     * together with payload, which is used only when binary is true.
     */
    private String contentType;
    private boolean binary;

    public RequestTask(final boolean binary, final String url,
                       final Map<String, String> headers, final Map<String, String> params,
                       String tag, byte[] data,
                       final ResponseListener<String> listener) {
        this.binary = binary;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.contentType = tag;
        this.payload = data;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(String... params) {
        if (url == null)
            url = params[0];
        final ApiResult<String> result = new ApiResult<String>(null);
        int code;
        if (!binary)
            code = HttpUtil.httpPost(url, headers, this.params, result);
        else
            code = HttpUtil.httpUploadMultipart(url, headers, this.params, contentType, payload, result);
        // 10900 and 10901 are answered without parsing the body. Both are published with an outer
        // code of 200, so onProgressUpdate goes on to check the inner code.
        if (code == 10900) {
            //ok
            result.code = 200;
            publishProgress(200, result);
            return null;
        } else if (code == 10901) {
            // ticket invalid
            result.code = 10901;
            result.message = "ticket invalid";
            publishProgress(200, result);
            return null;
        }
        try {
            // Other codes parse the body as status, message and data. A null or non-JSON body, or
            // a missing key, is stored as the exception rather than thrown.
            final JSONObject object = new JSONObject(result.result);
            int status = object.getInt("status");
            result.code = status;
            String message = object.getString("message");
            result.message = message;
            String data = object.getString("data");
            result.data = data;
        } catch (JSONException e) {
            result.exception = e;
        } catch (Exception e) {
            result.exception = e;
        }
        publishProgress(code, result);
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        final Integer code = (Integer) values[0];
        final ApiResult<String> result = (ApiResult<String>) values[1];
        // Example: HTTP 200 with status 200 gives onResponse(data, message), and HTTP 200 with
        // status 500 gives onErrorResponse(500, ...). Any other HTTP code, or a parse exception,
        // gives onFailed.
        if (code != 200 || result.exception != null) {
            if (listener != null)
                listener.onFailed(result.exception);
        } else {
            if (result.code == 200) {
                if (listener != null)
                    listener.onResponse(result.data, result.message);
            } else {
                if (listener != null)
                    listener.onErrorResponse(result.code, result.message, result.data);
            }
        }
    }

    /**
     * Leaves binary false, so doInBackground uses httpPost.
     */
    public RequestTask(String url, Map<String, String> header, Map<String, String> params, ResponseListener<String> listener) {
        this.url = url;
        this.params = params;
        this.headers = header;
        this.listener = listener;

    }

    /**
     * Also leaves headers null; HttpClient.get, and so the ticket exchange, builds tasks this way.
     */
    public RequestTask(String url, Map<String, String> params,ResponseListener<String> listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }
}
