/*
 * Mutable holder for one text status, set and read through plain accessors.
 */
package ralraro.sad30secstatus.statussong;

/**
 * One shayari or text status of the API: its "quoteText".
 */
public class StatusItem {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
