/*
 * Holds one video's fields as plain strings plus a liked flag. Being Serializable lets a
 * VideoItem, and an ArrayList of them, travel as Intent extras, as the search adapter does with
 * "array" and "modelarray".
 */
package ralraro.sad30secstatus.statussong;

import java.io.Serializable;

/**
 * One video of the API: its id (also the mp4 and thumbnail name), title, category, view and like
 * counts, the category's API name, and whether the user liked it.
 */
public class VideoItem implements Serializable {
    /**
     * Views and likes are kept as text and shown as is; nothing here parses them as numbers.
     */
    private String id, title, category, views, likes, cApi;
    /**
     * Stays false until setLiked is called.
     */
    private boolean liked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getCApi() {
        return cApi;
    }

    public void setCApi(String cApi) {
        this.cApi = cApi;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
