package json;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley-style request whose parsed result is a JSONObject. The listener gets only successful
 * parses; errors go to the error listener passed to the superclass.
 */
public class JsonObjectRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;

    public JsonObjectRequest(int method, String url,Map<String,String> params,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        super(method, url,  errorListener);
        this.params = params;
        this.listener = listener;

    }

    // Request parameters, the form fields of a POST
    @Override
    public Map<String, String> getParams()  {

        // Returns the map given to the constructor as is, so it may be null, and later changes by
        // the caller show up here.
        return params;
    }

    // Request headers
    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on every call, so callers may change it without affecting later
        // requests.
        Map<String,String> headers = new HashMap<>();
        headers.put("apiKey", "Essa e minha API KEY: json object");

        return headers;
    }

    // Request priority
    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    // Parses the response body as a JSON object
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body bytes are decoded with the charset that parseCharset picks from the headers,
            // not a fixed one.
            String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // A failed decode or JSON parse goes to the error listener as a ParseError.
            return Response.error(new ParseError(e));
        } catch( JSONException je){
            return Response.error(new ParseError(je));
        }
    }

    // Hands the parsed response to the listener
    @Override
    protected void deliverResponse(JSONObject response) {
        // Called only with a parsed object, so listener must be non-null by then.
        listener.onResponse(response);
    }
}
