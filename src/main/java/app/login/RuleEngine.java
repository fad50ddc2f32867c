package app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.LongSparseArray;

import java.util.Map;

/**
 * Runs behaviour rules: keeps the counts of user behaviours (such as app sessions) in preferences
 * and, when one of a rule's triggers fires while it is active, performs the rule's action if the
 * rule is satisfied by the counts. Triggers stay switched off for the rest of the process once a
 * rule switches them off.
 */
public final class RuleEngine {
    /**
     * Behaviour id of an app session (one start of the app).
     */
    public static final long APP_SESSION = 17196646401L;

    private static RuleEngine instance;

    private final Context application;
    private final SharedPreferences counts;
    private final LongSparseArray<Trigger> triggers = new LongSparseArray<>();

    private RuleEngine(Context application) {
        this.application = application;
        counts = application.getSharedPreferences("behaviour_counts", Context.MODE_PRIVATE);
    }

    /**
     * The engine of the application the context belongs to.
     */
    public static synchronized RuleEngine getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new RuleEngine(application);
        }
        return instance;
    }

    /**
     * Counts one more occurrence of the behaviour.
     */
    public void countBehaviour(long behaviourId) {
        String key = String.valueOf(behaviourId);
        counts.edit().putLong(key, counts.getLong(key, 0) + 1).apply();
    }

    /**
     * Fires the rule's active triggers: for each, the rule hears it was triggered, and performs its
     * action when it is satisfied by the behaviour counts.
     */
    public void fire(BehaviourRule rule) {
        for (Long triggerId : rule.getTriggerIds()) {
            Trigger trigger = triggers.get(triggerId);
            if (trigger == null) {
                trigger = new Trigger();
                triggers.put(triggerId, trigger);
            }
            if (!trigger.active) {
                continue;
            }
            rule.onTriggered();
            if (rule.isSatisfied(getBehaviours())) {
                rule.performAction(trigger);
            }
        }
    }

    private LongSparseArray<Behaviour> getBehaviours() {
        LongSparseArray<Behaviour> behaviours = new LongSparseArray<>();
        for (Map.Entry<String, ?> entry : counts.getAll().entrySet()) {
            behaviours.put(Long.parseLong(entry.getKey()), new Behaviour((Long) entry.getValue()));
        }
        return behaviours;
    }

    /**
     * A point in the app at which rules are checked; a rule may switch it off.
     */
    public static final class Trigger {
        boolean active = true;

        public void setActive(boolean active) {
            this.active = active;
        }
    }
}
