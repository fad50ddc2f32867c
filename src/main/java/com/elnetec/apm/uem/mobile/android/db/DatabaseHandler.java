package com.elnetec.apm.uem.mobile.android.db;

import android.content.Context;

import com.elnetec.apm.uem.mobile.android.AdkSettings;
import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.lang.reflect.Constructor;

/**
 * Creates either the rx or the dt implementation of the database, chosen at runtime.
 */
public class DatabaseHandler {
	
	private static final String TAG = Global.LOG_PREFIX + DatabaseHandler.class.getSimpleName();
	
	/**
	 * Fully qualified names handed to Class.forName; they must match the package and class names
	 * of the implementations exactly, or loading fails at runtime.
	 */
	private static final String RX_EVENTS_DB = "com.elnetec.apm.uem.mobile.android.db.rx.DbEvents";
	private static final String DT_EVENTS_DB = "com.elnetec.apm.uem.mobile.android.db.dt.DbEvents";
	
	private static final String RX_PARM_DB = "com.elnetec.apm.uem.mobile.android.db.rx.DbParm";
	private static final String DT_PARM_DB = "com.elnetec.apm.uem.mobile.android.db.dt.DbParm";
	
    /**
     * Returns an instance of the IDatabaseEvent interface for the requested implementation.
     * The class is loaded by name, so there is no compile-time dependency on it.
     * 
     * @param isRux true for the rx implementation, false for the dt implementation
     * @return IDatabaseEvent interface, or null if it could not be created
     * @see IDatabaseEvent
     */    
	public static IDatabaseEvent getEventDatabase(boolean isRux)
	{
		// Load the database class by name at runtime so its class file
		// does not need to be in the installed apk.
		Class<?> c = null;
		// Each step is tried even if the previous one failed. A null class or constructor makes
		// the next call throw, which the following catch logs, so any failure ends with a null
		// return.
		Constructor<?> ctor = null;
		IDatabaseEvent aEvent = null;
		try
		{
			if (isRux)
			{
				// Either class must have a public constructor taking a single Context, because
				// that is the only signature looked up below.
				c = Class.forName(RX_EVENTS_DB);
			}
			else
			{
				c = Class.forName(DT_EVENTS_DB);
			}
		}
		catch (Exception ex)
		{
			Utility.zlogE(TAG, "Unable to load DB event class.", ex);
			c = null;
		}
		
		try
		{
			ctor = c.getConstructor(new Class[] { Context.class });
		}
		catch (Exception ex)
		{
			Utility.zlogE(TAG, "Unable to get constructor for DB event class.", ex);
			ctor = null;
		}
		
		try
		{
			// The context comes from the AdkSettings singleton, so it must already be set before
			// the first call.
			aEvent = (IDatabaseEvent)ctor.newInstance(new Object[] { AdkSettings.getInstance().getContext() });
		}
		catch (Exception ex)
		{
			Utility.zlogE(TAG, "Unable to instantiate DB event class.", ex);
			aEvent = null;
		}
		
		return aEvent;
	}
	
    /**
     * Returns an instance of the IDatabaseParm interface for the requested implementation.
     * The class is loaded by name, so there is no compile-time dependency on it.
     * 
     * @param isRux true for the rx implementation, false for the dt implementation
     * @return IDatabaseParm interface, or null if it could not be created
     * @see IDatabaseParm
     */    
	public static IDatabaseParm getParmDatabase(boolean isRux)
	{
		// Load the database class by name at runtime so its class file
		// does not need to be in the installed apk.
		Class<?> c = null;
		Constructor<?> ctor = null;
		IDatabaseParm aParm = null;
		
		try
		{
			if (isRux)
			{
				c = Class.forName(RX_PARM_DB);
			}
			else
			{
				c = Class.forName(DT_PARM_DB);
			}
		}
		catch (ClassNotFoundException ex)
		{
			// Only ClassNotFoundException is caught here, unlike the event loader, which catches
			// any Exception at this step.
			Utility.zlogE(TAG, "Unable to load DB parm class.", ex);
			c = null;
		}
	
		try
		{
			// Same single-Context constructor contract as the event database classes.
			ctor = c.getConstructor(new Class[] { Context.class });
		}
		catch (Exception ex)
		{
			Utility.zlogE(TAG, "Unable to get constructor for DB parm class.", ex);
			ctor = null;
		}
		
		try
		{
			aParm = (IDatabaseParm)ctor.newInstance(new Object[] { AdkSettings.getInstance().getContext() });
		}
		catch (Exception ex)
		{
			Utility.zlogE(TAG, "Unable to instantiate DB parm class.", ex);
			aParm = null;
		}
		
		return aParm;
	}
	
}
