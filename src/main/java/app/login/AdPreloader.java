/*
 * Preloads activity-level ads: the constructor stores the ad units and immediately starts the base
 * loader's init task, and buildProviderMap turns the units into providers grouped by key. Units
 * made through the public AdUnit constructor always have the key "*", so every provider lands in
 * one list under "*", in the order the units were passed.
 */
package app.login;

import android.content.Context;
import android.os.AsyncTask;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class AdPreloader extends ActivityAdLoader {

    private final AdUnit[] adUnits;

    public AdPreloader(Context ctx, AdUnit... adUnits) {
        super(ctx);
        this.adUnits = adUnits;

        // Starts the base loader's background task with the stored context.
        ActivityAdLoader.InitTask initTask = new ActivityAdLoader.InitTask(this);
        // The shared thread pool runs the task alongside other AsyncTasks rather than on the
        // serial default executor.
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        Context[] contexts = {context};
        AsyncTaskInstrumentation.executeOnExecutor((AsyncTask) initTask, executor, contexts);
    }

    @Override
    public final Map<String, List<ActivityAdProvider>> buildProviderMap() {
        Map<String, List<ActivityAdProvider>> providerMap = new HashMap();
        // A null or empty varargs array yields an empty map, not null.
        if (adUnits == null || adUnits.length == 0) {
            return providerMap;
        }
        for (AdUnit adUnit : adUnits) {
            List configList;
            if (providerMap.containsKey(adUnit.key)) {
                configList = (List) providerMap.get(adUnit.key);
            } else {
                configList = new ArrayList();
                providerMap.put("*", configList);
            }
            configList.add(new DefaultActivityAdProvider(adUnit.unitId));
        }
        return providerMap;
    }

    public static final class AdUnit {
        final String unitId;

        final String key;

        private AdUnit(String unitId, String key) {
            this.unitId = unitId;
            this.key = key;
        }

        public AdUnit(String unitId) {
            this(unitId, "*");
        }
    }
}
