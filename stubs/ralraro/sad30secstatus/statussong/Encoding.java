// Stand-in for a transport library's internal encoding (not served): only named, no member is called.
package ralraro.sad30secstatus.statussong;

abstract class Encoding {
}
