// Stand-in for a library's internal section item (not served): only named, no member is called.
package ralraro.sad30secstatus.statussong;

interface SectionItem {
}
