// Stand-in for a library's internal engine (not served): the lambda body ActionWrapper calls, left empty.
package ralraro.sad30secstatus.statussong;

abstract class Engine {
    static void access$3200(String value, ResultCallback callback) {
    }
}
