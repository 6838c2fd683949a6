// Stand-in for a library's internal clock event (not served): only named, no member is called.
package ralraro.sad30secstatus.statussong;

interface ClockEvent {
}
