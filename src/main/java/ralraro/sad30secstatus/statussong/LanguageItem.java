package ralraro.sad30secstatus.statussong;

/**
 * One language of the API: id, name and the API name its videos are listed under, as a category
 * has them (a language has no image).
 */
public class LanguageItem extends CategoryItem {
}
