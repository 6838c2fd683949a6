// Stand-in for a library's internal callback type (not served): the one member the package root's classes call.
package ralraro.sad30secstatus.statussong;

public interface Consumer<T> {
    void accept(T value);
}
