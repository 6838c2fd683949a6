// Stand-in for a Facebook SDK internal (not served): the stand-in records no crash.
package ralraro.sad30secstatus.statussong;

final class CrashLogger {
    static void record(Throwable throwable) {
    }
}
