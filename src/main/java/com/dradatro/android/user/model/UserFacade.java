/*
 * Defines the schema and URI routing of a content provider holding sport devices and user
 * connections. The constructor registers two path codes, 1 for sportDevice and 2 for
 * userConnection, and getType and getTable translate those codes back into a name or a table.
 * Table and index statements come from the two table definitions. On first creation, any legacy
 * wearable settings in the default shared preferences are turned into one device row. The schema
 * version is 2, and upgrading from version 1 only adds the user connection table and its indexes.
 */
package com.dradatro.android.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;

import java.util.LinkedList;
import java.util.List;

import app.login.DeviceTableDefinitions;
import app.login.DeviceType;
import app.login.UserConnectionTableDefinitions;

public class UserFacade extends ContentProviderFacade {

	/**
	 * Static, so every new instance overwrites the authority and both URIs; the values reflect the
	 * most recently constructed facade.
	 */
	public static String AUTHORITY;
    public static Uri CONTENT_URI_SPORT_DEVICE;
    public static Uri CONTENT_URI_USER_CONNECTION;

    public UserFacade(Context context, String authority) {
    	super(context, authority);
    	
    	AUTHORITY = authority;
        CONTENT_URI_SPORT_DEVICE = Uri.parse("content://" + authority + "/sportDevice");
        CONTENT_URI_USER_CONNECTION = Uri.parse("content://" + authority + "/userConnection");

        // These codes are the values matchesUri returns and the keys getType and getTable switch
        // on.
        addUri("sportDevice", 1);
        addUri("userConnection", 2);
    }

	@Override
	public List<String> getCreateTableStatements() {
		List<String> createTableStatements = new LinkedList<String>();
		createTableStatements.add(DeviceTableDefinitions.table.getCreateTableStatement());
		createTableStatements.add(UserConnectionTableDefinitions.table.getCreateTableStatement());
		return createTableStatements;
	}
	
	@Override
	public List<String> getCreateIndexStatements() {
		List<String> createIndexStatements = new LinkedList<String>();
		createIndexStatements.addAll(DeviceTableDefinitions.table.getCreateIndexStatements());
		createIndexStatements.addAll(UserConnectionTableDefinitions.table.getCreateIndexStatements());
		return createIndexStatements;
	}

	@Override
	public List<String> getCreateInitialDataStatements() {
		List<String> createInitialDataStatements = new LinkedList<String>();
			// Only a non-empty orbitDeviceId triggers the migration; without it the returned list
			// is empty.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String orbitDeviceAddress = prefs.getString("orbitDeviceId", "");
			if (!TextUtils.isEmpty(orbitDeviceAddress)) {
				//orbit settings found: move them from the preferences into the device table
				StringBuilder sb = new StringBuilder ();
		    	sb.append("INSERT INTO DradatroDevice");
		    	sb.append("(");
		    	sb.append("userId,");
		    	sb.append("udid,");
		    	sb.append("name,");
		    	sb.append("family,");
		    	sb.append("type,");
		    	sb.append("vendor,");
		    	sb.append("updatedAt,");
		    	sb.append("isActive,");
		    	sb.append("isOnline,");
		    	sb.append("firmwareVersion,");
		    	sb.append("softwareVersion,");
		    	sb.append("hardwareVersion,");
		    	sb.append("updateMd5,");
		    	sb.append("updateUrl,");
		    	sb.append("updateFirmwareVersion,");
		    	sb.append("updateMandatory");
		    	sb.append(")");
		    	sb.append(" VALUES ");
		    	sb.append("(");
		    	// A missing userId is written as -1; each string preference goes through
		    	// sqlEscapeString, which wraps it in single quotes and doubles inner quotes, while
		    	// family and type are quoted constants.
		    	sb.append(prefs.getLong("userId", -1)).append(",");
		    	sb.append(DatabaseUtils.sqlEscapeString(orbitDeviceAddress)).append(",");
		    	sb.append(DatabaseUtils.sqlEscapeString(prefs.getString("orbitModel", ""))).append(",");
		    	sb.append("'").append(DeviceType.Family.ORBIT.value).append("',");
		    	sb.append("'").append(DeviceType.Type.WEARABLE.value).append("',");
		    	sb.append(DatabaseUtils.sqlEscapeString(prefs.getString("orbitManufacturer", ""))).append(",");
		    	// updatedAt is -1 and isActive is 1 for the migrated device.
		    	sb.append(-1).append(",");
		    	sb.append(1).append(",");
		    	// Boolean preferences are stored as the integers 1 and 0.
		    	sb.append(prefs.getBoolean("orbitSyncedWithWebservice", false) ? "1" : "0").append(",");
		    	sb.append(DatabaseUtils.sqlEscapeString(prefs.getString("orbitFirmwareVersion", ""))).append(",");
		    	sb.append(DatabaseUtils.sqlEscapeString(prefs.getString("orbitSoftwareVersion", ""))).append(",");
		    	sb.append(DatabaseUtils.sqlEscapeString(prefs.getString("orbitHardwareVersion", ""))).append(",");
		    	sb.append(DatabaseUtils.sqlEscapeString(prefs.getString("orbitUpdateMd5", ""))).append(",");
		    	sb.append(DatabaseUtils.sqlEscapeString(prefs.getString("orbitUpdateUrl", ""))).append(",");
		    	sb.append(DatabaseUtils.sqlEscapeString(prefs.getString("orbitUpdateFirmwareVersion", ""))).append(",");
		    	sb.append(prefs.getBoolean("orbitForceUpdate", false) ? "1" : "0");
		    	sb.append(")");
		    	
		    	// The legacy keys are removed as soon as the statement is built, so a later call
		    	// finds no orbitDeviceId and adds nothing; from here on the settings exist only in
		    	// the returned statement.
		    	SharedPreferences.Editor editor = prefs.edit();
		    	editor.remove("orbitDeviceId");
		    	editor.remove("orbitFirmwareVersion");
		    	editor.remove("orbitSoftwareVersion");
		    	editor.remove("orbitHardwareVersion");
		    	editor.remove("orbitModel");
		    	editor.remove("orbitManufacturer");
		    	editor.remove("orbitUpdateMd5");
		    	editor.remove("orbitUpdateUrl");
		    	editor.remove("orbitUpdateFirmwareVersion");
		    	editor.remove("orbitForceUpdate");
		    	editor.remove("orbitSyncedWithWebservice");
		    	// commit writes synchronously, so the keys are gone before the list is returned.
		    	editor.commit();
		    	createInitialDataStatements.add(sb.toString());
			}
		return createInitialDataStatements;
	}

	@Override
	public String getType(Uri uri) {
        // Unmatched URIs throw IllegalArgumentException rather than returning null.
        switch (matchesUri(uri))
        {
            case 1:
                return "sportDevice";

            case 2:
                return "userConnection";

            default:
                throw new IllegalArgumentException("uri does not match");
        }    
	}

	@Override
	public List<String> onUpgrade(int oldVersion, int newVersion) {
		// Always empty; schema changes happen in the SQLiteDatabase overload below.
		List<String> upgradeStatements = new LinkedList<String>();
		return upgradeStatements;
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);

		// Only an old version of 1 does work: it creates the user connection table and then its
		// indexes, which need the table to exist first. Case 1 falls into default, which just
		// breaks, and any other old version changes nothing here.
		switch (oldVersion) {

		case 1:
	    	db.execSQL(UserConnectionTableDefinitions.table.getCreateTableStatement());
	    	
		    List<String> createIndexStatements = UserConnectionTableDefinitions.table.getCreateIndexStatements();
		    for (String statement: createIndexStatements) {
		    	db.execSQL(statement);
		    }

		default:
			break;
		}
	}

	@Override
	public String getName() {
		return "UserFacade";
	}

	@Override
	public int getCurrentVersion() {
		// Tied to the static getVersion, currently 2.
		return getVersion();
	}

	@Override
	public String getTable(int primaryId) {
        switch (primaryId) {
            case 1:
                return "DradatroDevice";
            case 2:
                return "UserConnection";
            default:
                // Unknown codes give null, unlike getType, which throws.
                return null;
        }
	}
	
	@VisibleForTesting(otherwise = VisibleForTesting.NONE)
	public static int getVersion() {
		return 2;
	}

	

}
