/*
 * Unit checks under Robolectric for what the account screens rely on: Cadastro's CPF check and
 * removeFormatacao, Mask and MaskTextWatcher, and the app's JsonObjectRequest with its form body,
 * apiKey header and charset-aware JSON parsing. No backend is used.
 */
package com.drasalia;

import static org.junit.Assert.*;

import android.widget.EditText;

import br.com.bradaria.mask.Mask;
import br.com.bradaria.mask.MaskTextWatcher;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import json.JsonObjectRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The rules the account jobs rest on: CPF check, masks, the app's JSON request. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void validaCpf() {
        // Only 11 bare digits with the right last two digits pass. Changing either of those digits
        // fails, and so do repeated digits, 10 or 12 digits, and the formatted form.
        assertTrue(Cadastro.validaCpf("11144477735"));
        assertTrue(Cadastro.validaCpf("12345678909"));
        assertTrue(Cadastro.validaCpf("98765432100"));
        assertFalse(Cadastro.validaCpf("11144477745"));
        assertFalse(Cadastro.validaCpf("11144477734"));
        assertFalse(Cadastro.validaCpf("00000000000"));
        assertFalse(Cadastro.validaCpf("55555555555"));
        assertFalse(Cadastro.validaCpf("1114447773"));
        assertFalse(Cadastro.validaCpf("111444777350"));
        assertFalse(Cadastro.validaCpf("111.444.777-35"));
        assertEquals("11144477735", Cadastro.removeFormatacao("111.444.777-35"));
        // Dots and dashes go, while the phone's parentheses stay.
        assertEquals("(11)987654321", Cadastro.removeFormatacao("(11)98765-4321"));
    }

    @Test
    public void maskTyping() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new MaskTextWatcher("###.###.###-##", field));
        // Twelve digits go into an eleven-slot pattern, so the twelfth is dropped.
        for (char c : "111444777356".toCharArray()) field.append(String.valueOf(c));
        assertEquals("111.444.777-35", field.getText().toString());
        // Removing 5 and then 3 leaves the trailing dash. Removing the dash, then typing 3, brings
        // the dash back, with the cursor after the new digit at 13.
        field.getText().delete(13, 14);
        field.getText().delete(12, 13);
        assertEquals("111.444.777-", field.getText().toString());
        field.getText().delete(11, 12);
        assertEquals("111.444.777", field.getText().toString());
        field.append("3");
        assertEquals("111.444.777-3", field.getText().toString());
        assertEquals(13, field.getSelectionEnd());
        assertEquals("05/11/1995", Mask.mask("##/##/####", "051119951"));
        // Traced through mask: 0 and 5 fill the first two #, the / is written because 1 is still
        // waiting, 1 fills the next #, and the loop ends with the input used up.
        assertEquals("05/1", Mask.mask("##/##/####", "051"));
        assertEquals("05111995", Mask.unmask("05/11/1995"));
    }

    /**
     * Method 1 is Volley's POST. The listeners are null because only the body, headers and parsing
     * are tested, and parse reaches the protected parseNetworkResponse with a chosen charset and
     * Content-Type.
     */
    static class Request extends JsonObjectRequest {
        Request(Map<String, String> fields) {
            super(1, "http://127.0.0.1/x", fields, null, null);
        }

        Response<JSONObject> parse(String body, String charset, String type) throws Exception {
            return parseNetworkResponse(new NetworkResponse(body.getBytes(charset),
                    Collections.singletonMap("Content-Type", type)));
        }
    }

    @Test
    public void jsonObjectRequest() throws Exception {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("email", "ana.souza@email.com.br");
        Request request = new Request(fields);
        assertEquals(fields, request.getParams());
        // The request keeps the map it was given, so a field added after construction still shows
        // in the body.
        fields.put("cidade", "São Paulo");
        String form = new String(request.getBody(), StandardCharsets.UTF_8);
        // Form encoding ends each pair with &, writes @ as %40, and writes São as UTF-8 percent
        // codes with + for the space.
        assertTrue(form, form.contains("email=ana.souza%40email.com.br&") && form.contains("cidade=S%C3%A3o+Paulo&"));
        assertTrue(request.getHeaders().containsKey("apiKey"));
        // The apiKey header is there even without params, and then there is no body at all.
        assertTrue(new Request(null).getHeaders().containsKey("apiKey"));
        assertNull(new Request(null).getBody());
        String body = "{\"status\":\"São Paulo\"}";
        assertEquals("São Paulo", request.parse(body, "UTF-8", "application/json; charset=utf-8").result.getString("status"));
        // The body is decoded with the charset named in Content-Type, so the same text encoded in
        // UTF-8 or ISO-8859-1 reads back the same.
        assertEquals("São Paulo", request.parse(body, "ISO-8859-1", "application/json; charset=ISO-8859-1").result.getString("status"));
        // A body that isn't JSON comes back as a ParseError, not an exception.
        assertTrue(request.parse("<html>", "UTF-8", "text/html").error instanceof ParseError);
    }
}
