/*
 * Fills a support GridLayout with inflated item views, each showing a share target's label and
 * icon and wired to one shared click listener.
 */
package app.login;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Grid of share targets. Calling {@link #setup(String, View.OnClickListener)} removes all children and adds
 * one item for each {@link ShareTarget} loaded for the given type.
 */
public class ShareAppGrid extends GridLayout {

    public ShareAppGrid(Context context) {
        super(context);
    }

    public ShareAppGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareAppGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setup(String type, View.OnClickListener clickListener) {
        // Clearing first makes repeated setup calls replace the items instead of appending to
        // them.
        removeAllViews();
        List<ShareTarget> targets = ShareTarget.load(getContext(), type);
        for (int i = 0, size = targets.size(); i < size; i++) {
            ShareTarget target = targets.get(i);
            // Passing the grid as parent with attachToRoot false lets the item get grid layout
            // params, while addView below does the attaching.
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.list_item_share_app, this, false);
            ((TextView) viewGroup.findViewById(R.id.list_item_share_app_label)).setText(target.label);
            ((ImageView) viewGroup.findViewById(R.id.list_item_share_app_icon)).setImageDrawable(target.icon);
            // The target is stored as the tag so the shared listener can find which target was
            // clicked from the view it receives.
            viewGroup.setTag(target);
            viewGroup.setOnClickListener(clickListener);
            addView(viewGroup);
        }
    }
}
