/*
 * A placeholder fragment that shows only the fragment_empty layout; refreshData does nothing and
 * onResume adds nothing to the superclass.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.situp.lite.R;

public final class EmptyFragment extends TracedFragment {
    public static EmptyFragment newInstance() {
        return new EmptyFragment();
    }

    @Override
    public final void refreshData() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_empty, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
