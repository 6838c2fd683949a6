// Stand-in for the Facebook SDK (not served): a Graph API error, only named.
package com.facebook;

public class FacebookRequestError {
}
