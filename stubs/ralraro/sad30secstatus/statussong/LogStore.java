// Stand-in for a Facebook SDK internal (not served): a store of saved monitoring logs; the member MonitoringLogStore implements.
package ralraro.sad30secstatus.statussong;

import java.util.Collection;

interface LogStore {
    Collection<JsonSource> readPersistedLogs();
}
