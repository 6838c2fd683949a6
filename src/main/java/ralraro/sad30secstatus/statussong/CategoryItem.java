/*
 * Serializable bean of four strings, set field by field. Every getter returns null until its
 * setter runs.
 */
package ralraro.sad30secstatus.statussong;

import java.io.Serializable;

/**
 * One video category of the API: id, name, image URL and the API name its videos are listed under.
 */
public class CategoryItem implements Serializable {
    private String id, name, image, api;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }
}
