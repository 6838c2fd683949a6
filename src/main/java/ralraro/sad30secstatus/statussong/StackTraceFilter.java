/*
 * Contract mapping an array of stack trace elements to another such array.
 */
package ralraro.sad30secstatus.statussong;

public interface StackTraceFilter {

    StackTraceElement[] filter(StackTraceElement[] stack);
}
