/*
 * Runs when the rule engine fires this rule. performAction builds the subclass's bubble and lays
 * it full-screen over the window's decor view, anchors it to the action view once it has been laid
 * out, and then counts one more occurrence of this behaviour id with the engine. onTriggered is
 * empty, so the action alone carries the behaviour.
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Behaviour rule whose action is an onboarding bubble over the window, pointing at the action
 * view; showing it counts the behaviour's own id.
 */
public abstract class BaseBehaviour extends BehaviourRule {
    protected final Window window;
    protected final View actionView;
    protected final Context context;
    protected final long id;

    public BaseBehaviour(Window window, View actionView, Context context, long id) {
        this.window = window;
        this.actionView = actionView;
        this.context = context;
        this.id = id;
    }

    /** The bubble to show, made from the config (its context and dismiss listener). */
    public abstract BubbleView createDialog(BubbleView.Config config);

    @Override
    public void performAction(RuleEngine.Trigger trigger) {
        // A fresh config is made on every call, so each firing adds a new bubble view on top of
        // any earlier one; the trigger argument is not used.
        BubbleView bubbleView = createDialog(new BubbleView.Config(context));
        ((ViewGroup) window.getDecorView()).addView(bubbleView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Posted so the bubble is laid out before it is anchored at the action view.
        bubbleView.post(new AnchorTask(bubbleView, actionView));
        RuleEngine.getInstance(context).countBehaviour(id);
    }

    @Override
    public void onTriggered() {
    }
}
