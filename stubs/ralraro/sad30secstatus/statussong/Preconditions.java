// Stand-in for a library's internal assertion helper (not served): a false condition throws with the formatted message.
package ralraro.sad30secstatus.statussong;

final class Preconditions {
    static void check(boolean condition, String format, Object... args) {
        if (!condition) {
            throw new IllegalStateException(String.format(format, args));
        }
    }

    static void checkState(boolean condition, String message) {
        check(condition, message);
    }
}
