// Stand-in for a library's internal call type (not served): the one member DelegatingCall implements.
package ralraro.sad30secstatus.statussong;

interface CallHandler {
    Object call(CallInput input);
}
