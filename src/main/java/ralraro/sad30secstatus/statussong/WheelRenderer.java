/*
 * Callers pass CanvasParams in, have the renderer draw, and read back the Records it keeps.
 */
package ralraro.sad30secstatus.statussong;

import java.util.List;

/**
 * Draws the picker's swatches with the CanvasParams it is given and keeps a Record of each.
 */
public interface WheelRenderer {

    void draw();

    void setParams(CanvasParams params);

    CanvasParams getParams();

    List<Record> getEntries();
}
