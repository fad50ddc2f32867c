/*
 * Builds two buttons from one string pattern, each filled with one account's email: the one held
 * by AccountStore and the one of the current UserSession. The tap reaches the hosting activity
 * through ChooserListener. onAttach stores the listener before onCreateView runs, so both click
 * handlers find it set. The fragment takes no arguments; both emails are read fresh each time the
 * view is built.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * First SSO step: the device already holds another account than the one just logged in; the user
 * picks which of the two to go on with.
 */
public final class SsoMultiUserChooserFragment extends Fragment {

    /** Told which account the user picked. */
    public interface ChooserListener {
        void onUseDeviceAccount();

        void onUseOtherAccount();
    }

    private ChooserListener listener;

    public static SsoMultiUserChooserFragment newInstance() {
        return new SsoMultiUserChooserFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement ChooserListener, otherwise attaching throws
        // ClassCastException.
        listener = (ChooserListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sso_multi_user_chooser, container, false);
        // requireContext throws if the fragment is detached; onCreateView runs only while it is
        // attached.
        AccountStore accountStore = AccountStore.getInstance(requireContext());
        Button deviceButton = root.findViewById(R.id.sso_chooser_device_account);
        deviceButton.setText(getString(R.string.sso_multi_user_use_account, accountStore.getAccountData("email")));
        deviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUseDeviceAccount();
            }
        });
        Button otherButton = root.findViewById(R.id.sso_chooser_other_account);
        otherButton.setText(getString(R.string.sso_multi_user_use_account, UserSession.getInstance().email.get()));
        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUseOtherAccount();
            }
        });
        return root;
    }
}
