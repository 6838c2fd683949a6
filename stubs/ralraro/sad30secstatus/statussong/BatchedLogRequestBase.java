// Stand-in for a transport library's internal batched request (not served): the member BatchedLogRequest implements.
package ralraro.sad30secstatus.statussong;

import java.util.List;

abstract class BatchedLogRequestBase {
    public abstract List<LogRequest> getLogRequests();
}
