// Stand-in for a library's internal provider type (not served): only named, no member is called.
package ralraro.sad30secstatus.statussong;

interface Provider {
}
