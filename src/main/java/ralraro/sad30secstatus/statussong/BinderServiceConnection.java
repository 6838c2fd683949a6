/*
 * Wraps the raw binder handed to onServiceConnected in a ServiceClient around the ServiceInterface
 * proxy. It then passes that client, with the component name, to the subclass's onConnected.
 */
package ralraro.sad30secstatus.statussong;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class BinderServiceConnection implements ServiceConnection {
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        onConnected(name, new ServiceClient(ServiceInterface.Stub.asInterface(service), name) {
        });
    }

    public abstract void onConnected(ComponentName componentName, ServiceClient client);
}
