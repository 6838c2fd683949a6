// Stand-in for a library's internal comparable item (not served): only named, no member is called.
package ralraro.sad30secstatus.statussong;

abstract class ComparableItem implements Comparable<ComparableItem> {
}
