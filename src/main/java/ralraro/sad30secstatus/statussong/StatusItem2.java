/*
 * Mutable holder for one status image, pairing an id with an image path; both start null and are
 * set through plain setters.
 */
package ralraro.sad30secstatus.statussong;

/**
 * One status image of the API: its id (also the saved file's name) and its image path under
 * VideoLikeManager.imageBaseUrl.
 */
public class StatusItem2 {
    private String id, image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
