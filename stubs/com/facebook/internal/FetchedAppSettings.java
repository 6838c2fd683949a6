// Stand-in for the Facebook SDK (not served): an app's fetched settings, called members only.
package com.facebook.internal;

public abstract class FetchedAppSettings {
    public abstract boolean getMonitorViaDialogEnabled();
}
