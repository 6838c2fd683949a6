/*
 * Holds a single int constant, styleId, for other classes to use.
 */
package ralraro.sad30secstatus.statussong;

public final class StyleIds {
    public static final int styleId = 2131755211;

}
