// Stand-in for a library's internal service type (not served): only named, no member is called.
package ralraro.sad30secstatus.statussong;

interface Analytics {
}
