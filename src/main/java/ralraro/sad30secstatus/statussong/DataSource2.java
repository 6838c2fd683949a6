package ralraro.sad30secstatus.statussong;

import java.util.List;

/**
 * Holds CanvasParams items and exposes a separate list of Record entries.
 */
public interface DataSource2 {

    void clear();

    void add(CanvasParams item);

    CanvasParams peek();

    List<Record> getEntries();
}
