/*
 * warmUp has an empty body, so calling it has no effect.
 */
package ralraro.sad30secstatus.statussong;

public class Warmup {

    public static void warmUp() {
    }
}
