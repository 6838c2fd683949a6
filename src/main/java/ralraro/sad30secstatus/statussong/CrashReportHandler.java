/*
 * Saves uncaught exceptions as stored crash reports and uploads stored reports later. When the
 * SDK's automatic app-event logging is on, install first sends up to five valid stored reports and
 * deletes the loaded reports once the server answers with success. It then places a single
 * instance in front of the existing default handler. Each throwable the store deems reportable is
 * recorded and saved, and every throwable is then passed on to the previous handler.
 */
package ralraro.sad30secstatus.statussong;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = CrashReportHandler.class.getCanonicalName();

    /**
     * The default handler found at install time, kept so that crashes still reach it after this
     * handler has saved them.
     */
    private final Thread.UncaughtExceptionHandler previousHandler;
    private static CrashReportHandler instance;

    private CrashReportHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    /**
     * Install this as the default exception handler if one isn't already added
     */
    public static synchronized void install() {
        // The upload runs on every call, even when the handler is already installed; only the
        // handler setup below happens once.
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            sendStoredCrashReports();

        }

        if (instance != null) {
            return;
        }
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        instance = new CrashReportHandler(previousHandler);
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    private static void sendStoredCrashReports() {
        // While data processing is restricted, no stored report is read or sent.
        if (com.facebook.internal.Utility.isDataProcessingRestricted()) {
            return;
        }
        File[] allReportFiles = CrashReportStore.listReportFiles();
        final ArrayList<CrashReport> reports = new ArrayList<>();
        for (File reportFile : allReportFiles) {
            CrashReport report = CrashReport.CrashReportFactory.load(reportFile);
            // Invalid reports are neither uploaded nor deleted, so they stay on disk.
            if (report.isValid()) {
                reports.add(report);
            }
        }

        // CrashReport.compareTo sets the order, and so decides which five reports are sent.
        Collections.sort(
                reports,
                new Comparator<CrashReport>() {
                    @Override
                    public int compare(CrashReport a, CrashReport b) {
                        return a.compareTo(b);
                    }
                });

        // Upload at most five reports; delete them once the server confirms
        JSONArray jsonReports = new JSONArray();
        for (int i = 0; i < reports.size() && i < 5; i++) {
            jsonReports.put(reports.get(i));
        }

        CrashReportStore.sendReports(
                "crash_reports",
                jsonReports,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            // A response without a "success" boolean throws JSONException, which
                            // is ignored, so the files stay for the next install.
                            if (response.getError() == null
                                    && response.getJSONObject().getBoolean("success")) {
                                // Deletion walks the whole reports list, not only the entries that
                                // were put into jsonReports.
                                for (int i = 0; reports.size() > i; i++) {
                                    reports.get(i).delete();
                                }
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                });
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A throwable the store rejects is not saved, but it still reaches the previous handler.
        if (CrashReportStore.isReportable(throwable)) {
            CrashLogger.record(throwable);
            CrashReport.CrashReportFactory.build(throwable, CrashReport.CrashReportType.CrashReport).save();
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
