package ralraro.sad30secstatus.statussong;

/**
 * One language of the API: id, name and the API name its videos are listed under.
 */
public class LanguageItem {
    private String id, name, api;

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

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }
}
