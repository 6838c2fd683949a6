/*
 * Package-private Provider implementation with no members beyond its no-argument constructor.
 */
package ralraro.sad30secstatus.statussong;

class MapHolder implements Provider {

    MapHolder() {
    }
}
