// Stand-in for a layout solver's widget internals (not served in this form): a widget holding children.
package ralraro.sad30secstatus.statussong;

abstract class Container extends Widget {
    int childCount;
    Widget[] children;
}
