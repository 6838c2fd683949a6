// Stand-in for a Facebook SDK internal (not served): the stand-in monitors nothing.
package ralraro.sad30secstatus.statussong;

final class Monitor {
    static void enable() {
    }
}
