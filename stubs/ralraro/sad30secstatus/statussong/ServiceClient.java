// Stand-in for a bound service's client (not served): the constructor BinderServiceConnection calls.
package ralraro.sad30secstatus.statussong;

import android.content.ComponentName;

public abstract class ServiceClient {
    ServiceClient(ServiceInterface service, ComponentName componentName) {
    }
}
