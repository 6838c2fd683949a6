/*
 * Keeps a static registry of named categories parsed from a JSON object, each holding a list of
 * items and an image URL. load replaces the registry's contents, and getNames and copyAll read it
 * into new sets.
 */
package ralraro.sad30secstatus.statussong;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuoteCategory {
    private static final Set<QuoteCategory> registry = new HashSet<>();
    private List<String> items;
    private String name;
    private String imageUrl;

    private QuoteCategory(String name, List<String> items, String imageUrl) {
        this.name = name;
        this.items = items;
        this.imageUrl = imageUrl;
    }

    /**
     * Each top-level key becomes a category name; values that are not JSON objects are skipped.
     */
    private static void parseEntries(JSONObject obj) {
        Iterator<String> iter = obj.keys();

        while (iter.hasNext()) {
            String key = iter.next();
            JSONObject json = obj.optJSONObject(key);

            if (json == null)
                continue;

            String links = json.optString("");
            String icon = json.optString("");

            // Entries with no link text are skipped; optString gives an empty string when the
            // value is missing.
            if (links.isEmpty())
                continue;

            // For example, "a,b" gives ["a","b"]. The list is fixed-size and backed by the split
            // array.
            List<String> items = Arrays.asList(links.split(","));

            registry.add(new QuoteCategory(key, items, icon));
        }
    }

    public static Set<String> getNames() {
        Set<String> res = new HashSet<>();

        for (QuoteCategory e : registry)
            res.add(e.getName());

        return res;
    }

    static Set<QuoteCategory> copyAll() {
        return new HashSet<>(registry);
    }

    static void load(String data) {
        try {
            // The registry is cleared only after the outer JSON parses, so malformed data leaves
            // the previous categories in place.
            JSONObject json = new JSONObject(data);
            registry.clear();
            parseEntries(json);
        } catch (JSONException e) {
            // Do nothing, simply don't load
        }
    }

    List<String> getItems() {
        // Returns a new ArrayList, so callers can change it without touching the stored list.
        return new ArrayList<>(items);
    }

    String getName() {
        return name;
    }

    String getImageUrl() {
        return imageUrl;
    }
}
