/*
 * Keeps the user's granted ability names in one lazily created instance, loaded from a preference
 * and written back to it as a single "#"-separated string. Callers pass maps from name to flag and
 * then publish the instance on changes themselves.
 */
package app.login;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Abilities {

	/**
	 * Singleton
	 */
	private static Abilities instance = null;

	public EventSource<Abilities> changes;
	public PreferenceValue<String> abilitiesPref;
	public List<String> abilities;

	/**
	 * An empty or missing preference gives an empty list, and a stored "a#b" gives ["a", "b"].
	 */
	private Abilities() {
		changes = new EventSubject<Abilities>(EventSubjectFactory.getInstance());

		abilitiesPref = new PreferenceValue<String>(String.class, "abilities", "");
		String pref = abilitiesPref.get();
		if(!TextUtils.isEmpty(pref)) {
			this.abilities = new ArrayList<String>(Arrays.asList(pref.split("#")));
		} else {
			this.abilities = new ArrayList<String>();
		}
	}

	public static Abilities getInstance() {
		if(instance == null) {
			instance = new Abilities();
		}

		return instance;
	}

	public final void addAbilities(HashMap<String, Boolean> newAbilites) {
		for (Map.Entry<String, Boolean> entry : newAbilites.entrySet()) {
			if(entry.getValue() == Boolean.TRUE) {
				abilities.add(entry.getKey());
			}
		}

		String newValue = TextUtils.join("#", abilities.toArray(new String[0]));
		abilitiesPref.set(newValue);
	}

	/**
	 * A listed name whose flag is FALSE is removed and an unlisted name whose flag is TRUE is
	 * added. Every other entry, including one with a null flag, leaves the list unchanged.
	 */
	public final void mergeAbilities(HashMap<String, Boolean> newAbilites) {
		for (Map.Entry<String, Boolean> entry : newAbilites.entrySet()) {
			if(abilities.contains(entry.getKey())) {
				if(entry.getValue() == Boolean.FALSE) {
					abilities.remove(entry.getKey());
				}
			} else {
				if(entry.getValue() == Boolean.TRUE) {
					abilities.add(entry.getKey());
				}
			}
		}

		String newValue = TextUtils.join("#", abilities.toArray(new String[0]));
		abilitiesPref.set(newValue);
	}
}
