// Stand-in for a bound service's AIDL interface (not served): Stub.asInterface wraps the binder.
package ralraro.sad30secstatus.statussong;

import android.os.IBinder;
import android.os.IInterface;

interface ServiceInterface extends IInterface {
    abstract class Stub {
        static ServiceInterface asInterface(IBinder binder) {
            // Wraps even a null binder, where AIDL's generated asInterface returns null.
            return () -> binder;
        }
    }
}
