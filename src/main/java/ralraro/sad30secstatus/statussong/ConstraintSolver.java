/*
 * Positions a list of widgets from their anchor links. getChains walks every widget whose
 * horizontalDefined flag is false, gathering it, its container children and the widgets its
 * anchors point to (other than its parent) into chainWidgets, and puts all remaining widgets into
 * unresolved. solveAll then places each unresolved widget with solveRun, which first solves any
 * anchor target not yet marked horizontalSolved. getChains must run before solveAll, because only
 * getChains fills unresolved; the per-widget visited and horizontalSolved flags are shared state
 * across these calls.
 */
package ralraro.sad30secstatus.statussong;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConstraintSolver {
    int minX = -1;
    int minY = -1;
    public boolean wrapsContent = false;
    public final int[] extremes = {-1, -1};
    List<Widget> horizontalRuns = new ArrayList<>();
    List<Widget> verticalRuns = new ArrayList<>();
    HashSet<Widget> horizontalRunSet = new HashSet<>();
    HashSet<Widget> verticalRunSet = new HashSet<>();
    List<Widget> chainWidgets = new ArrayList<>();
    List<Widget> unresolved = new ArrayList<>();
    public List<Widget> widgets;

    ConstraintSolver(List<Widget> list) {
        this.widgets = list;
    }

    ConstraintSolver(List<Widget> list, boolean wrapsContent) {
        this.widgets = list;
        this.wrapsContent = wrapsContent;
    }

    // Collects the widget and everything connected to it (children and anchor targets other than the parent).
    private void collectChain(ArrayList<Widget> chain, Widget widget) {
        int i = 0;

        // The visited flag is never cleared here, so a widget reached through several links, or
        // already gathered by an earlier pass, is added only once and link cycles stop.
        if (!widget.visited) {
            chain.add(widget);
            widget.visited = true;
            if (!widget.isTerminal()) {
                if (widget instanceof Container) {
                    Container container = (Container) widget;
                    int childCount = container.childCount;
                    for (int i2 = 0; i2 < childCount; i2++) {
                        collectChain(chain, container.children[i2]);
                    }
                }
                int length = widget.anchors.length;
                while (i < length) {
                    Anchor target = widget.anchors[i].target;
                    if (target != null) {
                        Widget connected = target.owner;
                        // Links owned by the parent are skipped, so the walk never climbs into the
                        // containing widget.
                        if (target != null && connected != widget.getParent()) {
                            collectChain(chain, connected);
                        }
                    }
                    i++;
                }
            }
        }
    }

    // Places the widget from its anchor targets, solving those targets first when they are not solved yet.
    private void solveRun(Widget widget) {
        int i;

        // Widgets without horizontalDefined, or terminal ones, are left untouched and keep
        // horizontalSolved false.
        if (widget.horizontalDefined && !widget.isTerminal()) {
            Anchor target = widget.rightAnchor.target;
            // When both right and left targets are set, the right one wins.
            boolean fromRight = target != null;
            if (!fromRight) {
                target = widget.leftAnchor.target;
            }
            if (target != null) {
                if (!target.owner.horizontalSolved) {
                    solveRun(target.owner);
                }
                i = target.owner.x;
                Anchor.AnchorSide anchorSide = target.side;
                if (anchorSide == Anchor.AnchorSide.RIGHT) {
                    i += target.owner.getWidth();
                } else if (anchorSide != Anchor.AnchorSide.LEFT) {
                    i = 0;
                }
            } else {
                i = 0;
            }
            // Either branch leaves i as the right edge; e.g. target owner at x=10, width 50, side
            // RIGHT gives 60, then from the left with margin 8 and width 30, i becomes 98 and the
            // bounds are 68 to 98.
            if (fromRight) {
                i -= widget.rightAnchor.getMargin();
            } else {
                i += widget.leftAnchor.getMargin() + widget.getWidth();
            }
            widget.setHorizontalBounds(i - widget.getWidth(), i);
            // A baseline target overrides top and bottom links: the widget's baseline is lined up
            // with the target owner's y plus baseline, and solving stops there.
            Anchor target2 = widget.baselineAnchor.target;
            if (target2 != null) {
                if (!target2.owner.horizontalSolved) {
                    solveRun(target2.owner);
                }
                int baselineY = target2.owner.y + target2.owner.baseline;
                widget.setVerticalBounds(baselineY - widget.baseline, (widget.height + baselineY) - widget.baseline);
                // horizontalSolved is set only after both axes are placed, and it is the flag
                // checked before a widget is reused as a target.
                widget.horizontalSolved = true;
                return;
            }
            target2 = widget.bottomAnchor.target;
            boolean fromBottom = target2 != null;
            if (!fromBottom) {
                target2 = widget.topAnchor.target;
            }
            // No vertical target, or a side that is neither TOP nor BOTTOM, is measured from 0.
            i = 0;
            if (target2 != null) {
                if (!target2.owner.horizontalSolved) {
                    solveRun(target2.owner);
                }
                Anchor.AnchorSide anchorSide2 = target2.side;
                if (anchorSide2 == Anchor.AnchorSide.BOTTOM) {
                    i = target2.owner.y + target2.owner.getHeight();
                } else if (anchorSide2 == Anchor.AnchorSide.TOP) {
                    i = target2.owner.y;
                }
            }
            // As horizontally, i ends as the bottom edge, measured up from a bottom target or down
            // from a top one plus the height.
            if (fromBottom) {
                i -= widget.bottomAnchor.getMargin();
            } else {
                i += widget.topAnchor.getMargin() + widget.getHeight();
            }
            widget.setVerticalBounds(i - widget.getHeight(), i);
            widget.horizontalSolved = true;
        }
    }

    /**
     * Axis 0 is horizontal and 1 vertical; any other value is ignored here and makes getRuns and
     * getRunSet return null.
     */
    void addRun(Widget widget, int axis) {
        if (axis == 0) {
            this.horizontalRunSet.add(widget);
        } else if (axis == 1) {
            this.verticalRunSet.add(widget);
        }
    }

    public List<Widget> getRuns(int axis) {
        if (axis == 0) {
            return this.horizontalRuns;
        }
        return axis == 1 ? this.verticalRuns : null;
    }

    Set<Widget> getRunSet(int axis) {
        if (axis == 0) {
            return this.horizontalRunSet;
        }
        return axis == 1 ? this.verticalRunSet : null;
    }

    /**
     * The result is cached while chainWidgets is non-empty; a pass that gathers nothing is
     * repeated on the next call.
     */
    List<Widget> getChains() {
        if (!this.chainWidgets.isEmpty()) {
            return this.chainWidgets;
        }
        int size = this.widgets.size();
        for (int i = 0; i < size; i++) {
            Widget widget = this.widgets.get(i);
            if (!widget.horizontalDefined) {
                // The cast holds because chainWidgets is created as an ArrayList.
                collectChain((ArrayList) this.chainWidgets, widget);
            }
        }
        this.unresolved.clear();
        this.unresolved.addAll(this.widgets);
        // unresolved ends up holding every widget not gathered into a chain.
        this.unresolved.removeAll(this.chainWidgets);
        return this.chainWidgets;
    }


    /**
     * Depends on getChains having filled unresolved; before that the list is empty and nothing is
     * placed.
     */
    void solveAll() {
        int size = this.unresolved.size();
        for (int i = 0; i < size; i++) {
            solveRun(this.unresolved.get(i));
        }
    }
}
