// Stand-in for a layout solver's widget internals (not served in this form): one side of a widget and the anchor it is tied to.
package ralraro.sad30secstatus.statussong;

abstract class Anchor {
    enum AnchorSide {
        LEFT, TOP, RIGHT, BOTTOM
    }

    Anchor target;
    Widget owner;
    AnchorSide side;

    abstract int getMargin();
}
