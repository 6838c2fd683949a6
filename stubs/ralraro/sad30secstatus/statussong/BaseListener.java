// Stand-in for a download library's base listener (not served): only named, no member is called.
package ralraro.sad30secstatus.statussong;

interface BaseListener {
}
