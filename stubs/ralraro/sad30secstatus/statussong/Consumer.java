// Stand-in for a library's internal callback type (not served): the one member the decompiled pieces call.
package ralraro.sad30secstatus.statussong;

public interface Consumer<T> {
    void accept(T value);
}
