/*
 * getKey stores each counter under its constant's own name, and every counter defaults to 0.
 */
package ralraro.sad30secstatus.statussong;

/**
 * Integer counters kept by PrefsHelper: page marks the first free download, RewardCounter counts
 * downloads and shares for the rewarded ad.
 */
public enum CounterKey {
    page,
    RewardCounter;

    public String getKey() {
        return name();
    }

    public int getDefaultValue() {
        return 0;
    }
}
