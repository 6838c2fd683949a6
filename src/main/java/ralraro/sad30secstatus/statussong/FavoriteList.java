/*
 * Wraps the liked-video list in one Serializable object so it can be stored whole; items is null
 * until setItems is called.
 */
package ralraro.sad30secstatus.statussong;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The liked videos, as saved by FavoriteStorage under "favriteArray".
 */
public class FavoriteList implements Serializable {
    private ArrayList<VideoItem> items;

    public ArrayList<VideoItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<VideoItem> items) {
        this.items = items;
    }
}
