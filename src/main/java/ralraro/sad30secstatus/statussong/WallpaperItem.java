/*
 * Adds setters under the wallpaper API's field names that write into StatusItem2's id and image,
 * so wallpapers are read like status images.
 */
package ralraro.sad30secstatus.statussong;

/**
 * One wallpaper of the API: "imageID" and "albumImage", held as a status image's id and image.
 */
public class WallpaperItem extends StatusItem2 {
    public void setImageId(String imageId) {
        setId(imageId);
    }

    public void setAlbumImage(String albumImage) {
        setImage(albumImage);
    }
}
