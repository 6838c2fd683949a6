// Stand-in for a Facebook SDK internal (not served): the stand-in keeps and sends no reports: it lists none, saves none and finds no throwable reportable.
package ralraro.sad30secstatus.statussong;

import com.facebook.GraphRequest;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

final class CrashReportStore {
    static File[] listReportFiles() {
        return new File[0];
    }

    static boolean isReportable(Throwable throwable) {
        return false;
    }

    static void sendReports(String key, JSONArray reports, GraphRequest.Callback callback) {
    }

    static void writeFile(String name, String content) {
    }

    static void deleteFile(String name) {
    }

    static JSONObject readJson(String name, boolean deleteOnError) {
        return null;
    }
}
