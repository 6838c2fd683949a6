// Stand-in for a transport library's internal log response (not served): the member LogResponseImpl implements.
package ralraro.sad30secstatus.statussong;

abstract class LogResponse {
    public abstract long getNextRequestWaitMillis();
}
