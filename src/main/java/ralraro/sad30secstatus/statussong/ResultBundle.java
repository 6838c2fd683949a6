/*
 * Holds a SectionInfo header together with its list of SectionItem entries; both are stored as
 * given and returned by the getters.
 */
package ralraro.sad30secstatus.statussong;

import java.util.List;

public class ResultBundle {
    private final SectionInfo header;
    private final List<SectionItem> items;

    public ResultBundle(SectionInfo header, List<SectionItem> items) {
        this.header = header;
        this.items = items;
    }

    public List<SectionItem> getItems() {
        return this.items;
    }

    public SectionInfo getHeader() {
        return this.header;
    }
}
