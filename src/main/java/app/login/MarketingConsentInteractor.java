/*
 * Backs the marketing consent screen. It reports the consent state fixed at construction, sends
 * tracking events when the screen is shown and for each button, and posts the user's answer to the
 * users API. postConsent builds a structure holding one marketing_consent resource whose user
 * relationship points to the UserSession account. It then sends it on the IO scheduler with
 * callbacks that only log the outcome.
 */
package app.login;

import com.dradatro.android.marketingconsent.MarketingConsentContract;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.users.data.consent.MarketingConsentAttributes;
import com.dradatro.android.network.users.data.consent.MarketingConsentStructure;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;

public final class MarketingConsentInteractor implements MarketingConsentContract.Interactor {
    public static final ConsentTags COMPANION = new ConsentTags((byte) 0);
    /**
     * Both callbacks read this tag through getTag when they log.
     */
    private static String logTag = "MarketingConsentInteractor";
    private final String endpointContext;
    /**
     * Set once in the constructor; isConsented only boxes this value.
     */
    private final boolean isConsented;
    private final String screenTrackingName;

    public static final class ConsentTags {
        private ConsentTags() {
        }

        public ConsentTags(byte b) {
            this();
        }
    }

    @Override
    public final Boolean isConsented() {
        return Boolean.valueOf(this.isConsented);
    }

    @Override
    public final void trackShown() {
        EventBus.getDefault().post(new AnalyticsEvent(this.screenTrackingName));
        // A shown event goes to the EventBus as an AnalyticsEvent and also through PushRouter. Its
        // label is the device language plus _default, for example en_default.
        PushRouter.route(PushRouter.INSTANCE, (BaseDrawerItem) new ConsentViewEvent(this.screenTrackingName, Locale.getDefault().getLanguage() + "_default"));
    }

    @Override
    public final void trackYes() {
        // The yes, not-now and close handlers each send a ConsentActionEvent with the action names
        // yes, not_now and close and the same language label.
        PushRouter.route(PushRouter.INSTANCE, (BaseDrawerItem) new ConsentActionEvent(this.screenTrackingName, "yes", Locale.getDefault().getLanguage() + "_default"));
    }

    @Override
    public final void trackNotNow() {
        PushRouter.route(PushRouter.INSTANCE, (BaseDrawerItem) new ConsentActionEvent(this.screenTrackingName, "not_now", Locale.getDefault().getLanguage() + "_default"));
    }

    @Override
    public final void trackClose() {
        PushRouter.route(PushRouter.INSTANCE, (BaseDrawerItem) new ConsentActionEvent(this.screenTrackingName, "close", Locale.getDefault().getLanguage() + "_default"));
    }

    @Override
    public final void postConsent(boolean consentGiven) {
        final MarketingConsentStructure marketingConsentStructure = new MarketingConsentStructure();
        Resource resource = new Resource();
        // The attributes carry the user's answer together with the endpoint context given at
        // construction.
        resource.setAttributes((Attributes) new MarketingConsentAttributes(consentGiven, this.endpointContext));
        resource.setType("marketing_consent");
        marketingConsentStructure.setData(Collections.singletonList(resource));
        resource.setRelationships(new Relationships());
        Relationship relationship = new Relationship("user", false);
        Data data = new Data();
        // The account id is read as a Number and sent in its decimal long form, so 42 becomes
        // "42"; the same conversion supplies the userId path value.
        data.setId(String.valueOf(((Number) UserSession.getInstance().account.getId()).longValue()));
        data.setType("user");
        List singletonList = Collections.singletonList(data);
        relationship.setData(singletonList);
        Relationships relationships = resource.getRelationships();
        final Pair<String, Relationship> pair = new Pair<>("user", relationship);
        Map singletonMap = Collections.singletonMap(pair.getFirst(), pair.getSecond());
        // The relationships map holds a single entry under the key user.
        relationships.setRelationship(singletonMap);
        final UsersApi api = UsersApi.get();
        final String userId = String.valueOf(((Number) UserSession.getInstance().account.getId()).longValue());
        // subscribeOn moves the request onto the IO scheduler. There is no observeOn, so the
        // logging callbacks also run off the main thread.
        api.postMarketingConsent(userId, marketingConsentStructure).subscribeOn(IoSchedulers.io()).subscribe(SuccessCallback.INSTANCE, ErrorCallback.INSTANCE);
    }

    /**
     * Logs a failed post under the class tag. Passing this error consumer keeps RxJava from
     * raising OnErrorNotImplementedException when the post fails.
     */
    static final class ErrorCallback<T> implements Consumer<Throwable> {
        public static final ErrorCallback INSTANCE = new ErrorCallback<>();

        private ErrorCallback() {
        }

        @Override
        public final void accept(Throwable throwable) {
            String tag = MarketingConsentInteractor.getTag();
            TaggedLogger.forTag(tag).error(throwable.fillInStackTrace(), "postMarketingConsent failed");
        }
    }

    /**
     * Logs completion at info level; nothing else reacts to a successful post.
     */
    static final class SuccessCallback implements Action {
        public static final SuccessCallback INSTANCE = new SuccessCallback();

        private SuccessCallback() {
        }

        @Override
        public final void run() {
            TaggedLogger.forTag(MarketingConsentInteractor.getTag()).info("postMarketingConsent completed");
        }
    }

    public MarketingConsentInteractor(String screenTrackingName, String endpointContext, boolean consented) {
        this.screenTrackingName = screenTrackingName;
        this.endpointContext = endpointContext;
        this.isConsented = consented;
    }

    public static final String getTag() {
        return logTag;
    }
}
