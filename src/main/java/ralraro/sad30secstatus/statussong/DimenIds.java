/*
 * Holds a single int constant, dimensionId, for other classes to use.
 */
package ralraro.sad30secstatus.statussong;

public final class DimenIds {
    public static final int dimensionId = 2131165285;

}
