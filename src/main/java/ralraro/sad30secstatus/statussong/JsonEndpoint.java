package ralraro.sad30secstatus.statussong;

/**
 * Two named endpoints, each holding a string fixed at declaration; getName returns the constant's
 * identifier.
 */
public enum JsonEndpoint {
    JSONAPI(""),
    JSONSEXIT("");

    private String value;

    JsonEndpoint(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return this.name();
    }
}
