package app.login;

import android.view.View;

import java.io.Serializable;

/**
 * Holds a target view together with a position.
 */
public final class ViewTarget extends Geometry implements Serializable {

    public int position;

    @SuppressWarnings("unused")
    private transient View targetView;

    /**
     * Only stores the reference; this class never reads the view back.
     */
    public final void setTargetView(View view) {
        this.targetView = view;
    }
}
