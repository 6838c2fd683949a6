// Stand-in for Firebase (not served): a point in time, only named here.
package com.google.firebase;

public final class Timestamp {
}
