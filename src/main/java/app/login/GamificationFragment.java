/*
 * Shows the user's records and badges for four exercise branches. loadBadges fetches gamification
 * data from the webservice and hands it to ContentProviderManager. A ContentObserver on the
 * gamification URI funnels changes through the debounced RefreshHandler, which rereads and sorts
 * the branch list and restarts loader 0. The loader's result reaches showRecordsAndBadges through
 * onLoadFinished. Session changes, observed from onCreateView until onDestroyView, trigger the
 * same refresh plus a new fetch. The observer is registered in onAttach and unregistered in
 * onDetach.
 */
package app.login;

import android.app.Activity;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.contentProvider.GamificationFacade;
import com.dradatro.android.gamification.data.AppRecordCollection;
import com.dradatro.android.gamification.data.Record;
import com.dradatro.android.pushup.contentProvider.AsyncGamificationLoader;
import com.dradatro.android.pushup.contentProvider.ContentProviderManager;
import com.dradatro.android.situp.lite.R;
import com.dradatro.android.webservice.Webservice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class GamificationFragment extends BaseGamificationFragment implements LoaderManager.LoaderCallbacks {
    /**
     * The handler holds the fragment through a WeakReference, so a message handled after the
     * fragment is gone does nothing.
     */
    final RefreshHandler handler;
    private List<String> badgeAppBranches;
    /**
     * Only onAttach reads this flag, to fetch once. onViewCreated fetches regardless and sets it.
     */
    private boolean initialized;
    private Disposable subscription;

    private final ContentObserver contentObserver;

    public GamificationFragment() {
        this.initialized = false;
        this.contentObserver = new ContentObserver(new Handler())
        {
            @Override
            public void onChange(boolean selfChange)
            {
                if (getActivity() == null)
                {
                    return;
                }

                // Dropping any queued message before sending a new one 300 ms out turns a burst of
                // changes into one refresh, 300 ms after the last change.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 300);
            }
        };
        // The handler is assigned after the observer is built. This is in order because onChange
        // only runs after registration in onAttach.
        this.handler = new RefreshHandler(this);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        List<AppRecordCollection> sortedRecords;
        AsyncGamificationLoader.AsyncGamificationResult gamificationResult = (AsyncGamificationLoader.AsyncGamificationResult) data;
        // Only a result with exactly four record collections and four badge collections is shown.
        // Anything else leaves the display unchanged.
        if (gamificationResult != null && gamificationResult.getRecordsCollection().size() == 4 && gamificationResult.getBadgesCollection().size() == 4) {
            sortedRecords = gamificationResult.getRecordsCollection();
            for (AppRecordCollection collection : sortedRecords) {
                // branches without records get a single zero-repetition placeholder
                if (collection.getRecords() == null || collection.getRecords().size() == 0) {
                    List<Record> records = new ArrayList<>();
                    Record emptyRecord = new Record();
                    emptyRecord.setType(Record.RecordType.Repetitions);
                    emptyRecord.setValue(0);
                    records.add(emptyRecord);
                    collection.setRecords(records);
                }
            }
            showRecordsAndBadges(sortedRecords, gamificationResult.getBadgesCollection());
        }
    }

    public static GamificationFragment newInstance() {
        return new GamificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View createdView = super.onCreateView(inflater, container, savedInstanceState);
        UserSession sessionManager = UserSession.getInstance();
        // Session changes are subscribed on the IO scheduler and observed on the main thread. The
        // subscription is disposed in onDestroyView.
        this.subscription = sessionManager.sessionChanges.hide().subscribeOn(IoSchedulers.scheduler()).observeOn(MainThreadSchedulers.scheduler()).subscribe(new GamificationUpdateListener(this));
        return createdView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.subscription != null) {
            this.subscription.dispose();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a null branch list no loader starts, and nothing shows until RefreshHandler later
        // reads a non-null list.
        this.badgeAppBranches = ContentProviderManager.getInstance(getActivity()).getBadgeAppBranches();
        if (this.badgeAppBranches != null) {
            sortBadgeBranches();
            getLoaderManager().initLoader(0, null, this);
        }
    }

    // Fixed order, with the current app's own branch moved to the front.
    private void sortBadgeBranches() {
        // Each step moves one name to the front, so the list becomes pushups, situps, squats,
        // pullups, and then the configured branch moves ahead. For example, squats gives squats,
        // pushups, situps, pullups. Every name must be present, or indexOf returns -1 and remove
        // throws.
        if (this.badgeAppBranches != null && this.badgeAppBranches.size() == 4) {
            this.badgeAppBranches.add(0, this.badgeAppBranches.remove(this.badgeAppBranches.indexOf("pullups")));
            this.badgeAppBranches.add(0, this.badgeAppBranches.remove(this.badgeAppBranches.indexOf("squats")));
            this.badgeAppBranches.add(0, this.badgeAppBranches.remove(this.badgeAppBranches.indexOf("situps")));
            this.badgeAppBranches.add(0, this.badgeAppBranches.remove(this.badgeAppBranches.indexOf("pushups")));
            String pushupCwoContentAppBranchName = ProjectConfiguration.getInstance().getGamificationAppBranch();
            this.badgeAppBranches.add(0, this.badgeAppBranches.remove(this.badgeAppBranches.indexOf(pushupCwoContentAppBranchName)));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The observer is registered on each attach with descendant URIs included, and it is
        // removed in onDetach.
        activity.getContentResolver().registerContentObserver(GamificationFacade.CONTENT_URI_GAMIFICATION, true, this.contentObserver);
        if (!this.initialized) {
            loadBadges();
            this.initialized = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view triggers an immediate loader refresh and a fresh server fetch.
        this.handler.sendEmptyMessage(0);
        loadBadges();
        this.initialized = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().getContentResolver().unregisterContentObserver(this.contentObserver);
    }

    @Override
    protected final String getBadgeText(String appBranch) {
        // An unknown branch gets an empty string.
        int textRes = 0;
        if (appBranch.equals("pullups")) {
            textRes = R.string.pull_up_other;
        } else if (appBranch.equals("pushups")) {
            textRes = R.string.push_up_other;
        } else if (appBranch.equals("situps")) {
            textRes = R.string.sit_up_other;
        } else if (appBranch.equals("squats")) {
            textRes = R.string.squats_other;
        }
        if (textRes != 0) {
            return getString(textRes);
        }
        return "";
    }

    @Override
    protected final Drawable getBadgeIcon(String appBranch) {
        // An unknown branch gets a null icon.
        int iconResId = 0;
        if (appBranch.equals("pullups")) {
            iconResId = R.drawable.ic_me_pullup;
        } else if (appBranch.equals("pushups")) {
            iconResId = R.drawable.ic_me_pushup;
        } else if (appBranch.equals("situps")) {
            iconResId = R.drawable.ic_me_situp;
        } else if (appBranch.equals("squats")) {
            iconResId = R.drawable.ic_me_squats;
        }
        if (iconResId != 0) {
            return getResources().getDrawable(iconResId);
        }
        return null;
    }

    final void loadBadges() {
        Logger.tag("exampleFitnessApps").debug("pushupMeFragment::getBadges: - start loading");
        // The fetch only runs for a logged-in user and sends the last stored server time. On
        // success the response's time replaces that value and the response goes to
        // ContentProviderManager. No views are updated here; the display comes from the loader
        // path.
        if (UserSession.getInstance().isLoggedIn()) {
            long serverTimestamp = UserSession.getInstance().serverTime.get().longValue();
            Webservice.fetchGamification(new GamificationRequest(serverTimestamp), new ResultCallback2() {
                @Override
                public final void onError(int errorCode, Exception errorException, String errorMsg) {
                    String logExceptionMessage = "";
                    if (errorException != null) {
                        logExceptionMessage = errorException.getMessage();
                    }
                    String logErrorMessage = "pushupMeFragment::getBadges: - gamification error: " + logExceptionMessage + ", message: " + errorMsg;
                    Logger tag = Logger.tag("exampleFitnessApps");
                    tag.error(errorException, logErrorMessage);
                    // Status 503 only adds an info log entry.
                    if (errorCode == 503) {
                        Logger.tag("exampleFitnessApps").info("pushupMeFragment::getBadges: Remove Records");
                    }
                }

                @Override
                public final void onResult(int statusCode, Object object) {
                    if (object instanceof GamificationResponse) {
                        Logger.tag("exampleFitnessApps").debug("pushupMeFragment::getBadges: - gamification success, resp instance of gamificationResponse: " + String.valueOf(object instanceof GamificationResponse));
                        GamificationResponse response = (GamificationResponse) object;
                        UserSession.getInstance().serverTime.set(response.getNow());
                        ContentProviderManager.getInstance(GamificationFragment.this.getActivity()).addGamificationResponse(response, true);
                        return;
                    }
                    Logger.tag("exampleFitnessApps").warn("pushupMeFragment::getBadges: gamification success, resp not an instance of gamificationResponse");
                }
            });
        }
    }

    @Override
    public Loader<AsyncGamificationLoader.AsyncGamificationResult> onCreateLoader(int id, Bundle args) {
        // The loader is built with the current sorted branch list, so a restart after a re-sort
        // uses the new order.
        return new AsyncGamificationLoader(getActivity(), this.badgeAppBranches);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    protected final String getAppBranch() {
        return ProjectConfiguration.getInstance().getGamificationAppBranch();
    }

    @Override
    public final void onRecordsChanged(AppRecordCollection appRecordCollection) {
        super.onRecordsChanged(appRecordCollection);
    }

    static final class RefreshHandler extends Handler {
        private WeakReference<GamificationFragment> fragmentRef;

        public RefreshHandler(GamificationFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(Message msg) {
            GamificationFragment fragment = this.fragmentRef.get();
            // The refresh is skipped when the fragment was collected, has no activity, or its
            // activity is finishing.
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.badgeAppBranches = ContentProviderManager.getInstance(fragment.getActivity()).getBadgeAppBranches();
                if (fragment.badgeAppBranches != null) {
                    fragment.sortBadgeBranches();
                    fragment.getLoaderManager().restartLoader(0, null, fragment);
                }
            }
        }
    }
}
