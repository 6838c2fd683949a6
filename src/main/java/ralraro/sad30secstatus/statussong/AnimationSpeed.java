/*
 * Three fixed speed values, NORMAL declared first.
 */
package ralraro.sad30secstatus.statussong;

/**
 * Speed of a StyledDialog's window animation.
 */
public enum AnimationSpeed {
    NORMAL, FAST, SLOW
}
