package app.util;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralvovo.shengxinji.httpBean.VersionMode;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** POSTs the version check's form parameters and reads the answer as a VersionMode. */
public class VersionCheckRequest extends Request<VersionMode> {
    private final Response.Listener<VersionMode> listener;
    private final Map<String, String> params;
    public final Context context;

    public VersionCheckRequest(String url, Response.Listener<VersionMode> listener,
            Response.ErrorListener errorListener, Map<String, String> params, Context context) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.params = params;
        this.context = context;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<VersionMode> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, StandardCharsets.UTF_8);
            VersionMode mode = new Gson().fromJson(json, VersionMode.class);
            if (mode == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(mode, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(VersionMode response) {
        listener.onResponse(response);
    }
}
