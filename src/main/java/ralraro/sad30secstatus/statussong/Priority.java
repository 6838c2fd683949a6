/*
 * Three priority levels, declared in the order DEFAULT, VERY_LOW, HIGHEST.
 */
package ralraro.sad30secstatus.statussong;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
