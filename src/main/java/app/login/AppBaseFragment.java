/*
 * Does for a support fragment what the framework's PreferenceFragment does. It owns a
 * PreferenceManager, inflates preference XML into one screen and binds that screen to a plain
 * ListView made in onCreateView. It also forwards stop, destroy and activity results to the
 * manager. The tree-click listener type is hidden, so a dynamic proxy implements it. A missing
 * class or method surfaces as IllegalStateException rather than being skipped.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Base of the settings screens: a support-library fragment that shows framework preferences
 * (inflated from XML into {@link #preferenceScreen}) in a list. The framework's
 * PreferenceManager only serves its own PreferenceFragment, so the package-private calls that
 * fragment makes are made here by reflection.
 */
public abstract class AppBaseFragment extends Fragment {

    /**
     * Implemented by the hosting activity to open a preference that names a fragment
     * (android:fragment) as a new screen.
     */
    public interface OnPreferenceStartFragmentCallback {
        boolean onPreferenceStartFragment(AppBaseFragment caller, Preference preference);
    }

    /** Request codes below this one are the host's; the manager uses the ones above. */
    private static final int FIRST_REQUEST_CODE = 100;

    /**
     * Created in onCreate; addPreferencesFromResource can only be called after that.
     */
    protected PreferenceManager preferenceManager;
    protected PreferenceScreen preferenceScreen;
    /**
     * Exists only between onCreateView and onDestroyView; addPreferencesFromResource checks it for
     * null.
     */
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before callManager runs, since every reflective call acts on this field.
        this.preferenceManager = new PreferenceManager(getActivity(), FIRST_REQUEST_CODE);
        // A nested interface, loaded by its binary name with a dollar sign.
        Class<?> listenerType = findClass("android.preference.PreferenceManager$OnPreferenceTreeClickListener");
        Object treeClickListener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[]{listenerType}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // args[0] is the PreferenceScreen and args[1] is the clicked Preference.
                if ("onPreferenceTreeClick".equals(method.getName())) {
                    return onPreferenceTreeClick((Preference) args[1]);
                }
                // equals and hashCode are answered by identity so the manager can compare or store
                // the listener like a normal object.
                if ("equals".equals(method.getName())) {
                    return proxy == args[0];
                }
                return "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : null;
            }
        });
        // Registers the proxy, so clicks in the preference list reach onPreferenceTreeClick below.
        callManager("setOnPreferenceTreeClickListener", new Class<?>[]{listenerType}, treeClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.listView = new ListView(getActivity());
        // Given the standard list id, so code that looks for android.R.id.list finds this view.
        this.listView.setId(android.R.id.list);
        return this.listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Null when no XML has been added yet; in that case addPreferencesFromResource binds later
        // by itself.
        if (this.preferenceScreen != null) {
            this.preferenceScreen.bind(this.listView);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwards the stop to the manager, which passes it on to preferences registered for it.
        callManager("dispatchActivityStop", new Class<?>[0]);
    }

    @Override
    public void onDestroyView() {
        // Cleared so a later addPreferencesFromResource does not bind to the destroyed list; a
        // recreated view gets a new list, which onActivityCreated binds.
        this.listView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards the destroy to the manager after the fragment's own teardown.
        callManager("dispatchActivityDestroy", new Class<?>[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, including the host's codes below 100; the manager decides
        // which ones are its own.
        callManager("dispatchActivityResult", new Class<?>[]{int.class, int.class, Intent.class}, requestCode, resultCode, data);
    }

    /**
     * Inflates the preferences of an XML resource, adding them to the screen inflated before (if
     * any), and shows them.
     */
    public void addPreferencesFromResource(int preferencesResId) {
        // Passing the current screen merges the new XML into it. Example: calling with A and then
        // with B gives one screen that holds the preferences of both.
        this.preferenceScreen = this.preferenceManager.inflateFromResource(getActivity(), preferencesResId, this.preferenceScreen);
        // Makes this screen the manager's current preference root.
        callManager("setPreferences", new Class<?>[]{PreferenceScreen.class}, this.preferenceScreen);
        // The list is null before onCreateView; in that case onActivityCreated does the binding.
        if (this.listView != null) {
            this.preferenceScreen.bind(this.listView);
        }
    }

    /** A preference naming a fragment is handed to the host activity; other clicks go on as usual. */
    private boolean onPreferenceTreeClick(Preference preference) {
        // Needs both a fragment name and a host that implements the callback; otherwise false is
        // returned and the manager handles the click itself.
        if (!TextUtils.isEmpty(preference.getFragment()) && getActivity() instanceof OnPreferenceStartFragmentCallback) {
            return ((OnPreferenceStartFragmentCallback) getActivity()).onPreferenceStartFragment(this, preference);
        }
        return false;
    }

    private static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception, so a platform without this type makes onCreate fail.
            throw new IllegalStateException(e);
        }
    }

    private Object callManager(String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            // getDeclaredMethod needs the exact parameter types; for example,
            // dispatchActivityResult is found only with int, int, Intent, not with Integer.
            Method method = PreferenceManager.class.getDeclaredMethod(methodName, parameterTypes);
            // Needed because the target methods are not public.
            method.setAccessible(true);
            return method.invoke(this.preferenceManager, args);
        } catch (ReflectiveOperationException e) {
            // The message names the method. An InvocationTargetException thrown from inside the
            // method is wrapped here too.
            throw new IllegalStateException("PreferenceManager." + methodName, e);
        }
    }
}
