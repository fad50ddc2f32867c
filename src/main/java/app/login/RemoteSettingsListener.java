/*
 * Copies server app settings into the shared PromoCodeSettings object on SettingsRegistry. It then
 * posts a sticky RemoteSettingsChangedEvent so subscribers, including ones that register later,
 * learn of the change. Errors, null results and results that are not AppSettings are ignored. The
 * settings object is created on the first result, and each later result overwrites its values in
 * place.
 */
package app.login;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.dradatro.android.common.util.events.RemoteSettingsChangedEvent;

import org.greenrobot.eventbus.EventBus;

public final class RemoteSettingsListener implements ResultCallback2 {

    /**
     * Failures leave the previously stored settings untouched.
     */
    @Override
    public final void onError(int statusCode, Exception exception, String errorMessage) {

    }

    @Override
    public final void onResult(int statusCode, Object result) {
        if (result == null) {
            return;
        }

        if (result instanceof AppSettings) {
            final AppSettings appSettings = (AppSettings) result;

            // The shared holder is created on first use. Later results reuse it and overwrite its
            // values.
            if (SettingsRegistry.promoCodeSettings == null) {
                SettingsRegistry.promoCodeSettings = new PromoCodeSettings();
            }
            PromoCodeSettings promoCodeSettings = SettingsRegistry.promoCodeSettings;
            promoCodeSettings.adRequestInterval.set(appSettings.getAdRequestInterval());
            promoCodeSettings.upsellingAdFrequency.set(appSettings.getUpsellingAdFrequencySessionCompleted());
            promoCodeSettings.enableCrossPromoScreen.set(appSettings.getEnableCrossPromoScreen());
            promoCodeSettings.loginRequiredForPromoCode.set(appSettings.getLoginRequiredForPromoCode());
            promoCodeSettings.usersMeRequestGuardInterval.set(appSettings.getUsersMeRequestGuardInterval());
            promoCodeSettings.liteToPremiumActive.set(appSettings.getLiteToPremiumActive());
            promoCodeSettings.elevationServiceRefreshRate.set(appSettings.getElevationServiceRefreshRate());
            promoCodeSettings.goodGpsAccuracy.set(appSettings.getGoodGpsAccuracy());
            promoCodeSettings.gpsLostTimeout.set(appSettings.getGpsLostTimeout());
            promoCodeSettings.maxAverageFilterDistanceFactor.set(appSettings.getMaxAverageFilterDistanceFactor());
            promoCodeSettings.maxGeoImageSize.set(appSettings.getMaxGeoImageSize());
            promoCodeSettings.maxGpsPositionAge.set(appSettings.getMaxGpsPositionAge());
            // getLiveTracking is dereferenced without a null check, unlike backgroundSync and
            // autoPause below. AppSettings must therefore carry live tracking data.
            promoCodeSettings.maxNumberOfLocations.set(appSettings.getLiveTracking().getMaxNumberOfLocations());
            promoCodeSettings.maxValidGpsAccuracy.set(appSettings.getMaxValidGpsAccuracy());
            promoCodeSettings.speedFilterForInvalidAcceleration.set(appSettings.getSpeedFilterForInvalidAcceleration());
            promoCodeSettings.liveTrackingUpdateInterval.set(appSettings.getLiveTracking().getUpdateInterval());
            promoCodeSettings.useDradatroElevationService.set(appSettings.isUseDradatroElevationService());
            promoCodeSettings.hrmDongleNoiseThreshold.set(appSettings.getHrmDongleNoiseThreshold());
            promoCodeSettings.flatGradientZoneBorderHigh.set(appSettings.getFlatGradientZoneBorderHigh());
            promoCodeSettings.flatGradientZoneBorderLow.set(appSettings.getFlatGradientZoneBorderLow());
            promoCodeSettings.weatherCacheTimeout.set(appSettings.getWeatherCacheTimeout());
            promoCodeSettings.goodGpsModuleQuality.set(appSettings.getGoodGpsModuleQuality());
            promoCodeSettings.showRateDialog.set(appSettings.getShowRateDialog());
            promoCodeSettings.showRateDialog.set(appSettings.getShowRateDialog());
            promoCodeSettings.elevationServiceCanyonThreshold.set(appSettings.getElevationServiceCanyonThreshold());
            promoCodeSettings.appTurboPromotionCode.set(appSettings.getAppTurboPromotionCode());
            // Background sync and auto-pause values are copied only when their sub-objects are
            // present. Otherwise the values stored by an earlier result remain.
            if (appSettings.getBackgroundSync() != null) {
                promoCodeSettings.backgroundSyncGuardIntervalDuration.set(appSettings.getBackgroundSync().getBackgroundSyncGuardIntervalDuration());
                promoCodeSettings.backgroundSyncWindowDuration.set(appSettings.getBackgroundSync().getBackgroundSyncWindowDuration());
                promoCodeSettings.backgroundSyncUtcOffset.set(appSettings.getBackgroundSync().getBackgroundSyncUtcOffset());
            }
            if (appSettings.getAutoPause() != null) {
                promoCodeSettings.autoPauseMinGpsAccuracyEnter.set(appSettings.getAutoPause().getMinGpsAccuracyEnter());
                promoCodeSettings.autoPauseMinGpsAccuracyExit.set(appSettings.getAutoPause().getMinGpsAccuracyExit());
                promoCodeSettings.autoPauseAllowed.set(appSettings.getAutoPause().getAllowed());
            }
            promoCodeSettings.rnaCheckGuardInterval.set(appSettings.getRnaCheckGuardInterval());
            promoCodeSettings.enableNewRelic.set(appSettings.getEnableNewRelic());
            // Posted only after every value is set, so a subscriber reading the settings on this
            // event sees the full update. Being sticky, the last event is also delivered to
            // subscribers that register afterwards.
            EventBus.getDefault().postSticky(new RemoteSettingsChangedEvent());
        }
    }
}
