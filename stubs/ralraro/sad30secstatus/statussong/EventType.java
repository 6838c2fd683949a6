// Stand-in for a transport library's internal event context (not served): only named, no member is called.
package ralraro.sad30secstatus.statussong;

abstract class EventType {
}
