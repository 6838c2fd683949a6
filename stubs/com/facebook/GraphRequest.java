// Stand-in for the Facebook SDK (not served): a Graph API request's callback, called members only.
package com.facebook;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
