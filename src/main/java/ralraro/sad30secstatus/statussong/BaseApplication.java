package ralraro.sad30secstatus.statussong;

import android.app.Application;

/**
 * The application class that MainApplication builds on.
 */
public class BaseApplication extends Application {
}
