/*
 * Serializable wrapper around the category list, so the whole list can be stored and restored as
 * one object.
 */
package ralraro.sad30secstatus.statussong;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The category list as cached by ObjectPrefs under "CategoryArray".
 */
public class CategoryArray implements Serializable {
    /**
     * Null until setItems is called; the getter hands out the stored list itself.
     */
    private ArrayList<CategoryItem> items;

    public ArrayList<CategoryItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<CategoryItem> items) {
        this.items = items;
    }
}
