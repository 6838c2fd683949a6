/*
 * Names the two ways the player can fit a picture to its view.
 */
package ralraro.sad30secstatus.statussong;

/**
 * How the player fits the picture in its view: FIT_CENTER keeps the aspect ratio, FIT_XY
 * stretches it over the whole view.
 */
public enum VideoScaleType {
    FIT_CENTER,
    FIT_XY
}
