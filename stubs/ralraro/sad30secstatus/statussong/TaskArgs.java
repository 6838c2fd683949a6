// Stand-in for a library's internal request type (not served): only named, no member is called.
package ralraro.sad30secstatus.statussong;

abstract class TaskArgs {
}
