// Stand-in for a library's internal section header (not served): only named, no member is called.
package ralraro.sad30secstatus.statussong;

interface SectionInfo {
}
