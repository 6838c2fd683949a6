/*
 * Base for the picker's wheel renderers. It holds the canvas parameters and the swatch records
 * that a subclass's draw appends to, and ColorPickerStyle later searches those records on touch.
 * Each frame, ColorPickerStyle fills the params from getParams, passes them back through
 * setParams, which empties the records, and only then calls draw.
 */
package ralraro.sad30secstatus.statussong;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelRenderer implements WheelRenderer {
    /**
     * Only setParams empties this list, so calling draw twice without it in between would list
     * every swatch twice.
     */
    protected List<Record> records = new ArrayList<>();
    protected CanvasParams params;

    @Override
    public void setParams(CanvasParams params) {
        // New params discard the records built for the previous ones.
        this.params = params;
        records.clear();
    }

    @Override
    public CanvasParams getParams() {
        // Default params are created lazily, so getParams never returns null.
        if(params == null) {
            params = new CanvasParams();
        }

        return params;
    }

    @Override
    public List<Record> getEntries() {
        return records;
    }

    protected int computeSegmentCount(float arcSize, float segmentLength) {
        // Rounds to the nearest whole number and never returns less than 1. If segmentLength
        // exceeds arcSize, asin returns NaN, the cast gives 0, and the result is 1.
        return Math.max(1, (int) (3.063052912151454 / Math.asin(segmentLength / arcSize) + 0.5));
    }

    protected int getAlpha() {
        // Scales params.alpha to the 0..255 range, e.g. 0.5 gives 128. params must already be set
        // through setParams or getParams.
        return Math.round(params.alpha * 255);
    }
}
