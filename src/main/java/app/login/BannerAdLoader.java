/*
 * Builds the banner waterfall for one ad space: each AdConfig becomes a BannerAdProvider for its
 * unit id, limited to that config's single ad size, and the providers are collected into lists
 * keyed by config key. The public AdConfig constructor fixes the size to AdSize.BANNER and the key
 * to "*", so every provider here ends up in the "*" list, in argument order.
 */
package app.login;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BannerAdLoader extends AdWaterfallLoader {

    private final AdConfig[] adConfigs;

    public BannerAdLoader(ViewGroup adSpace, Context pageContext, AdConfig... configs) {
        super(adSpace, pageContext);
        this.adConfigs = configs;
    }

    @Override
    public final Map<String, List<AdProvider>> buildProviderMap() {
        Map<String, List<AdProvider>> providerMap = new HashMap();
        if (adConfigs == null || adConfigs.length == 0) {
            return providerMap;
        }
        for (AdConfig adConfig : adConfigs) {
            List configList;
            if (providerMap.containsKey(adConfig.key)) {
                configList = providerMap.get(adConfig.key);
            } else {
                configList = new ArrayList();
                providerMap.put("*", configList);
            }
            BannerAdProvider provider = new BannerAdProvider(adConfig.unitId);
            // Each provider gets a one-element size array, so it requests exactly the size of its
            // own config.
            provider.adSizes = new AdSize[]{adConfig.adSize};
            configList.add(provider);
        }
        return providerMap;
    }

    public static final class AdConfig {
        final AdSize adSize;
        final String unitId;
        final String key;

        private AdConfig(String unitId, AdSize adSize, String key) {
            this.unitId = unitId;
            this.adSize = adSize;
            this.key = key;
        }

        public AdConfig(String unitId) {
            this(unitId, AdSize.BANNER, "*");
        }
    }
}
