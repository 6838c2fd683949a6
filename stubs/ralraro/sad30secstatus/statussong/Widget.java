// Stand-in for a layout solver's widget internals (not served in this form): the fields and members ConstraintSolver reads and calls.
package ralraro.sad30secstatus.statussong;

abstract class Widget {
    boolean visited;
    boolean horizontalDefined;
    boolean horizontalSolved;
    int x;
    int y;
    int height;
    int baseline;
    Anchor leftAnchor;
    Anchor topAnchor;
    Anchor rightAnchor;
    Anchor bottomAnchor;
    Anchor baselineAnchor;
    Anchor[] anchors;

    abstract boolean isTerminal();

    abstract Widget getParent();

    abstract int getWidth();

    abstract int getHeight();

    abstract void setHorizontalBounds(int left, int right);

    abstract void setVerticalBounds(int top, int bottom);
}
