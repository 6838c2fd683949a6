// Stand-in for a library's internal two-argument callback (not served): the one member ActionWrapper implements.
package ralraro.sad30secstatus.statussong;

interface Action {
    void accept(Object first, Object second);
}
