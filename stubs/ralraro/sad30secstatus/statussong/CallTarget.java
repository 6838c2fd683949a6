// Stand-in for a library's internal call target (not served): the lambda body DelegatingCall calls, left empty.
package ralraro.sad30secstatus.statussong;

abstract class CallTarget {
    static Object call(CallTarget owner, int position, CallInput input) {
        return null;
    }
}
