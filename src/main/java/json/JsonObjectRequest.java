package json;

import com.a.a.a.e_2;
import com.a.a.i;
import com.a.a.k;
import com.a.a.m;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley-style request whose parsed result is a JSONObject. The listener gets only successful
 * parses; errors go to the error listener passed to the superclass.
 */
public class JsonObjectRequest extends k<JSONObject> {

    private m.b_2<JSONObject> listener;
    private Map<String, String> headers;

    public JsonObjectRequest(int method, String url,Map<String,String> headers,
                             m.b_2<JSONObject> listener, m.a_2 errorListener){
        super(method, url,  errorListener);
        this.headers = headers;
        this.listener = listener;

    }

    // Request headers
    @Override
    public Map<String, String> a()  {

        // Returns the map given to the constructor as is, so it may be null, and later changes by
        // the caller show up here.
        return headers;
    }

    // Request parameters
    @Override
    public Map<String, String> b() {
        // A new map is built on every call, so callers may change it without affecting later
        // requests.
        Map<String,String> params = new HashMap<>();
        params.put("apiKey", "Essa e minha API KEY: json object");

        return params;
    }

    // Request priority
    @Override
    public k.a_2 c() {
        return k.a_2.NORMAL;
    }

    // Parses the response body as a JSON object
    @Override
    protected m<JSONObject> a(i response) {
        try {
            // The body bytes are decoded with the charset that e_2.a picks from response.c, not a
            // fixed one.
            String jsonString = new String(response.b,e_2.a(response.c));
            return m.a(new JSONObject(jsonString), e_2.a(response));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch( JSONException je){
            je.printStackTrace();
        }
        // Reached only when decoding or JSON parsing throws. The exception is just printed, and
        // null is returned instead of an error result.
        return null;
    }

    // Hands the parsed response to the listener
    @Override
    protected void a(JSONObject response) {
        // Called only with a parsed object, so listener must be non-null by then.
        listener.a(response);
    }
}
