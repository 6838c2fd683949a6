package ralraro.sad30secstatus.statussong;

import java.util.HashMap;

/**
 * Provider implementation with a package-private, argument-free constructor that keeps no fields.
 */
class MapHolder implements Provider {

    MapHolder() {
        new HashMap<>();
        new HashMap<>();
    }
}
