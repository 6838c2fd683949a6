/*
 * Holds the app's shared lists in static fields so any screen can read or replace them without
 * passing them around. There is one list of WallpaperItem, one of StatusItem2 and six of
 * StatusItem. Getters hand out the live list, not a copy, so an item added through one caller's
 * list is seen by every other reader. Setters swap the whole reference, so a list fetched before a
 * set call keeps pointing at the old contents and misses later changes.
 */
package ralraro.sad30secstatus.statussong.Util;

import java.util.ArrayList;

import ralraro.sad30secstatus.statussong.StatusItem;
import ralraro.sad30secstatus.statussong.StatusItem2;
import ralraro.sad30secstatus.statussong.WallpaperItem;

public class DataStore {
    /**
     * Every list starts empty rather than null, so a getter called before any setter returns an
     * empty list.
     */
    private static ArrayList<WallpaperItem> sections = new ArrayList<>();
    private static ArrayList<StatusItem2> categories = new ArrayList<>();
    private static ArrayList<StatusItem> favoriteItems = new ArrayList<>();
    private static ArrayList<StatusItem> downloadedItems = new ArrayList<>();
    private static ArrayList<StatusItem> ownItems = new ArrayList<>();
    private static ArrayList<StatusItem> featuredItems = new ArrayList<>();
    private static ArrayList<StatusItem> recentItems = new ArrayList<>();
    private static ArrayList<StatusItem> popularItems = new ArrayList<>();

    /**
     * Returns the stored reference itself. Clearing or sorting it changes what all other callers
     * see.
     */
    public static ArrayList<WallpaperItem> getSections() {
        return sections;
    }

    public static ArrayList<StatusItem> getFavorites() {
        return favoriteItems;
    }

    public static ArrayList<StatusItem> getDownloaded() {
        return downloadedItems;
    }

    public static ArrayList<StatusItem> getOwn() {
        return ownItems;
    }

    public static ArrayList<StatusItem> getFeatured() {
        return featuredItems;
    }

    public static ArrayList<StatusItem> getRecent() {
        return recentItems;
    }

    public static ArrayList<StatusItem> getPopular() {
        return popularItems;
    }

    public static ArrayList<StatusItem2> getCategories() {
        return categories;
    }

    /**
     * Stores the given reference as it is, with no copy. Passing null makes the matching getter
     * return null afterwards.
     */
    public static void setSections(ArrayList<WallpaperItem> sections) {
        DataStore.sections = sections;
    }

    public static void setFavorites(ArrayList<StatusItem> favorites) {
        DataStore.favoriteItems = favorites;
    }

    public static void setDownloaded(ArrayList<StatusItem> downloaded) {
        DataStore.downloadedItems = downloaded;
    }

    public static void setOwn(ArrayList<StatusItem> own) {
        DataStore.ownItems = own;
    }

    public static void setFeatured(ArrayList<StatusItem> featured) {
        DataStore.featuredItems = featured;
    }

    public static void setRecent(ArrayList<StatusItem> recent) {
        DataStore.recentItems = recent;
    }

    public static void setPopular(ArrayList<StatusItem> popular) {
        DataStore.popularItems = popular;
    }

    public static void setCategories(ArrayList<StatusItem2> categories) {
        DataStore.categories = categories;
    }
}
