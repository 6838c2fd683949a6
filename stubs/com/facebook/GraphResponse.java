// Stand-in for the Facebook SDK (not served): a Graph API response, called members only.
package com.facebook;

import org.json.JSONObject;

public abstract class GraphResponse {
    public abstract FacebookRequestError getError();

    public abstract JSONObject getJSONObject();
}
