/*
 * Immutable value holder for a batch of LogRequest items, whose equality and hash come only from
 * the wrapped list.
 */
package ralraro.sad30secstatus.statussong;

import java.util.List;

/**
 * {@link BatchedLogRequestBase} with list of {@link LogRequest} as a property
 */
final class BatchedLogRequest extends BatchedLogRequestBase {

    private final List<LogRequest> logRequests;

    BatchedLogRequest(List<LogRequest> logRequests) {
        // Rejecting null here lets equals, hashCode and toString use the list without further
        // checks.
        if (logRequests == null) {
            throw new NullPointerException("Null logRequests");
        }
        this.logRequests = logRequests;
    }

    @Override
    public List<LogRequest> getLogRequests() {
        return logRequests;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any BatchedLogRequestBase subtype with an equal list counts as equal, not only this
        // class.
        if (o instanceof BatchedLogRequestBase) {
            BatchedLogRequestBase that = (BatchedLogRequestBase) o;
            return this.logRequests.equals(that.getLogRequests());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        // With a single field the hash is 1000003 XOR the list's hash.
        h *= 1000003;
        h ^= this.logRequests.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "BatchedLogRequest{"
                + "logRequests=" + logRequests
                + "}";
    }

}
