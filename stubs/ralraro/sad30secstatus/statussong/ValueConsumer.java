// Stand-in for a library's internal callback type (not served): the one member CursorConsumer calls.
package ralraro.sad30secstatus.statussong;

interface ValueConsumer {
    void accept(Object value);
}
