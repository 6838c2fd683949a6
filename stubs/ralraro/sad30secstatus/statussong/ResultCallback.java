// Stand-in for a library's internal result callback (not served): only named, no member is called.
package ralraro.sad30secstatus.statussong;

interface ResultCallback {
}
