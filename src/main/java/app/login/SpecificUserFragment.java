/*
 * Shows one account's email in the merge message and forwards the user's button choice to the
 * hosting activity. newInstance stores where the email comes from in the fragment arguments, which
 * Android keeps when it recreates the fragment. onAttach takes the hosting context as the
 * listener, and onCreateView, which runs after it, reads the argument and wires both buttons to
 * that listener.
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
import android.widget.TextView;

/**
 * Second SSO step: names the chosen account and offers to request a merge of the two accounts,
 * or to cancel.
 */
public final class SpecificUserFragment extends Fragment {

    /** Told whether the user asked for the merge or cancelled. */
    public interface SpecificUserListener {
        void onMergeRequested();

        void onCancel();
    }

    private SpecificUserListener listener;

    /**
     * useDeviceAccount must not be null: putBoolean takes a primitive, so a null Boolean is
     * unboxed here and throws a NullPointerException.
     */
    public static SpecificUserFragment newInstance(Boolean useDeviceAccount) {
        SpecificUserFragment fragment = new SpecificUserFragment();
        Bundle args = new Bundle();
        args.putBoolean("useDeviceAccount", useDeviceAccount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement SpecificUserListener, or this cast throws
        // ClassCastException when the fragment is attached.
        listener = (SpecificUserListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sso_specific_user, container, false);
        // True reads the email held by AccountStore, false the one of the current UserSession;
        // these are the two emails SsoMultiUserChooserFragment shows on its device and other
        // buttons.
        String email = getArguments().getBoolean("useDeviceAccount")
                ? AccountStore.getInstance(requireContext()).getAccountData("email")
                : UserSession.getInstance().email.get();
        ((TextView) root.findViewById(R.id.sso_specific_user_message))
                .setText(getString(R.string.sso_multi_user_specific_message, email));
        root.findViewById(R.id.sso_specific_user_merge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMergeRequested();
            }
        });
        root.findViewById(R.id.sso_specific_user_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
            }
        });
        return root;
    }
}
