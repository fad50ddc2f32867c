/*
 * Stores the push-up training plan in one SQLite database, with its stages, stage days and planned
 * sets, together with the user's recorded sessions and their sets, all reached through one shared
 * helper instance. Plan rows are read into TrainingPlan, TrainingStage, StageDay and TrainingSet
 * objects, and the active columns of plans, stages and days mark the user's current position,
 * which activateDay moves. Sessions are written by addSession, addSessionSet, updateSession and
 * markSessionSynced. Most statistics and chart queries count only the current user's rows with
 * endTime above zero, and they store times in seconds. Nearly every method locks the instance and
 * runs in a transaction, so helpers called from inside another method reenter the lock and nest
 * their transactions. onCreate builds the schema and default plan, onUpgrade migrates legacy
 * tables on a background thread, and syncSessions inserts server sessions that are not yet stored
 * locally.
 */
package app.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;

import app.login.TrainingEnums.PlanState;
import app.login.TrainingEnums.ScreenType;
import app.login.TrainingEnums.SessionType;

import at.dradatro.server.comm.resources.data.sportsession.ExtendedSportSessionData;
import at.dradatro.server.comm.resources.data.sportsession.FitnessSet;
import at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionDetails;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.data.SessionSet;
import com.dradatro.android.pushup.data.StageDay;
import com.dradatro.android.pushup.data.Statistics;
import com.dradatro.android.pushup.data.TrainingPlan;
import com.dradatro.android.pushup.data.TrainingPushUps;
import com.dradatro.android.pushup.data.TrainingSet;
import com.dradatro.android.pushup.data.TrainingStage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Every read and write goes through getWritableDatabase, even plain queries, so the first call
 * opens the file in write mode and lets SQLiteOpenHelper run onCreate or onUpgrade before any
 * query executes.
 */
public class TrainingDatabase extends SQLiteOpenHelper {

	private static final String TAG = TrainingDatabase.class.getSimpleName();
	/**
	 * Shared helper created lazily by getInstance; onCreate and migrateLegacyData create
	 * StageDatabase.instance in the same null-check way.
	 */
	private static TrainingDatabase instance;
	private final Context context;
	/**
	 * Read only by onUpgrade to decide whether a progress dialog can be shown; this class never
	 * assigns it, so the dialog appears only when a caller has set it beforehand.
	 */
	Activity activity;
	/**
	 * Source of the current account's user id, which scopes most session queries to one user;
	 * preferences.account is read at each call, so the user filter follows whatever account it
	 * holds at that moment.
	 */
	private final UserSession preferences;
	SessionMarker sessionMarker;

	/**
	 * Conditional sums split pushupsSum by session type inside a single grouped query: a RECORD
	 * row adds its sum to RECORD_SUM_SQL and 0 to TRAINING_SUM_SQL, so a day with a record session
	 * of 30 and a training session of 20 yields 30 and 20 in the two columns.
	 */
	private static final String RECORD_SUM_SQL = "SUM(CASE when type = '"
			+ SessionType.RECORD.toString() + "' then pushupsSum else 0 end)";
	private static final String TRAINING_SUM_SQL = "SUM(CASE when type = '"
			+ SessionType.TRAINING.toString() + "' then pushupsSum else 0 end)";

	private TrainingDatabase(final Context context) {
		// The fixed version 3 decides which callback runs: a new file gets onCreate, and a file
		// stored with a lower version gets onUpgrade with that old version and 3 as newVersion.
		super(context, "dradatroPushUp", null, 3);
		this.context = context;

		this.preferences = UserSession.getInstance();
	}

	/**
	 * The application context is stored instead of ctx so the shared helper does not keep a
	 * reference to the calling Activity or Service.
	 */
	public static TrainingDatabase getInstance(final Context ctx) {

		if (TrainingDatabase.instance == null) {
			Context appContext = ctx.getApplicationContext();
			TrainingDatabase.instance = new TrainingDatabase(appContext);
		}

		return TrainingDatabase.instance;
	}

	/**
	 * Returns the plan_id of the active plan, or -1 when no plan is flagged active or the query
	 * fails.
	 */
	public final synchronized int getActivePlanId() {
		final SQLiteDatabase database = getWritableDatabase();
		return queryActivePlanId(database);
	}

	/**
	 * Static and given the database explicitly so migrateLegacyData can use it on the database it
	 * is upgrading. With several active rows, the row SQLite returns first wins, since the query
	 * has no ORDER BY.
	 */
	private static int queryActivePlanId(final SQLiteDatabase database) {
		int planId = -1;
		Cursor cursor = null;
		database.beginTransaction();

		try {
			cursor = database.query("training_plans",
					new String[] { "plan_id" }, "active = ?",
					new String[] { "1" }, null, null, null);

			if (cursor == null)
				return -1;

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				planId = cursor.getInt(0);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return planId;
	}

	/**
	 * Same contract as getActivePlanId for training_stages: the active stage_id, or -1.
	 */
	public final synchronized int getActiveStageId() {
		final SQLiteDatabase database = getWritableDatabase();
		return queryActiveStageId(database);
	}

	/**
	 * Static for the same reason as queryActivePlanId; migrateLegacyData passes its result to
	 * activateDayRows.
	 */
	private static int queryActiveStageId(final SQLiteDatabase database) {
		int stageId = -1;
		Cursor cursor = null;
		database.beginTransaction();

		try {
			cursor = database.query("training_stages",
					new String[] { "stage_id" }, "active = ?",
					new String[] { "1" }, null, null, null);

			if (cursor == null)
				return -1;

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				stageId = cursor.getInt(0);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return stageId;
	}

	/**
	 * Finds the active day_id and loads it through getStageDayById, which reenters this lock and
	 * begins a nested transaction on the same database; null when no day is active or the cursor
	 * is null.
	 */
	public final StageDay getActiveStageDay() {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();
			database.beginTransaction();

			Cursor cursor = null;
			StageDay day = null;

			try {
				cursor = database.query("training_stage_days",
						new String[] { "day_id" }, "active = ?",
						new String[] { "1" }, null, null, null);

				if (cursor == null)
					return null;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					day = getStageDayById(cursor.getInt(0));
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return day;
		}
	}

	// Updates the active markers in the sqlite db so that the given next stage-
	// day is activated
	public final synchronized void activateDay(final long planId,
			final int stageId, final int stageDayNr) {
		final SQLiteDatabase database = getWritableDatabase();
		activateDayRows(planId, stageId, stageDayNr, database);
	}

	/**
	 * Nothing changes unless a stage day with this stage id and day number exists, so asking for a
	 * day past the stage's end leaves the old active markers in place. Only that pair is checked;
	 * the plan update affects whichever row has planId. Clearing all three tables before setting
	 * the flags leaves active only the rows just chosen, which the active lookups above read back.
	 */
	private static void activateDayRows(final long planId, final int stageId,
			final int stageDayNr, final SQLiteDatabase database) {
		database.beginTransaction();

		try {
			// This is a COUNT(*) query, so the cursor yields one row. matchingRows is the count
			// value read from that row.
			Cursor cursor = database.query("training_stage_days",
					new String[] { "COUNT(*)" },
					"stage_id_fk = ? AND stage_day = ?",
					new String[] { String.valueOf(stageId),
							String.valueOf(stageDayNr) }, null, null, null,
					null);

			int matchingRows = 0;
			// COUNT(*) always returns one row, so moveToFirst succeeds whenever the cursor exists
			// and matchingRows holds the number of matching day rows.
			if (cursor != null && cursor.moveToFirst()) {
				matchingRows = cursor.getInt(0);
			}

			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}

			if (matchingRows > 0) {

				// reset all plans to inactive
				ContentValues values = new ContentValues();
				values.put("active", 0);
				database.update("training_plans", values, null, null);

				// reset all stages to inactive
				values = new ContentValues();
				values.put("active", 0);
				database.update("training_stages", values, null, null);

				// reset all stage days to inactive
				values = new ContentValues();
				values.put("active", 0);
				database.update("training_stage_days", values, null, null);

				// activate the given plan
				values = new ContentValues();
				values.put("active", 1);
				database.update("training_plans", values, "plan_id = ?",
						new String[] { String.valueOf(planId) });

				// activate the given stage
				values = new ContentValues();
				values.put("active", 1);
				database.update("training_stages", values, "stage_id = ?",
						new String[] { String.valueOf(stageId) });

				// activate the given stage day
				values = new ContentValues();
				values.put("active", 1);
				database.update(
						"training_stage_days",
						values,
						"stage_id_fk = ? AND stage_day = ?",
						new String[] { String.valueOf(stageId),
								String.valueOf(stageDayNr) });
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Returns the stages value stored on the plan row, not a count of training_stages rows; 0 when
	 * the plan id is unknown or the query fails.
	 */
	public final int getPlanStageCount(final int planId) {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();
			database.beginTransaction();

			Cursor cursor = null;
			int planCount = 0;

			try {
				cursor = database.query("training_plans",
						new String[] { "stages" }, "plan_id = ?",
						new String[] { String.valueOf(planId) }, null, null,
						null);

				if (cursor == null)
					return 0;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					planCount = cursor.getInt(0);
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return planCount;
		}
	}

	/**
	 * Rows come back in SQLite's natural order because the query has no ORDER BY; an empty list
	 * means either no stages for the plan or a failed query.
	 */
	public final List<TrainingStage> getStagesOfPlan(final int planId) {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();

			final List<TrainingStage> stages = new ArrayList<TrainingStage>();

			Cursor cursor = null;
			database.beginTransaction();

			try {
				cursor = database
						.query("training_stages", new String[] { "stage_id",
								"plan_id_fk", "stage_nr", "stage_name", "days",
								"active" }, "plan_id_fk = ?",
								new String[] { String.valueOf(planId) }, null,
								null, null);

				if (cursor == null)
					return stages;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {
						final int id = cursor.getInt(0);
						final int stagePlanId = cursor.getInt(1);
						final int stageCount = cursor.getInt(2);
						final String name = cursor.getString(3);
						final int days = cursor.getInt(4);
						final boolean active = cursor.getInt(5) == 1;

						stages.add(new TrainingStage(id, stagePlanId,
								stageCount, name, days, active));
						cursor.moveToNext();
					}
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return stages;
		}
	}

	/**
	 * Builds the stage from one row matched by primary key; null when no stage has this id or the
	 * query fails.
	 */
	public final TrainingStage getStage(final int stageId) {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();

			Cursor cursor = null;
			database.beginTransaction();

			try {
				cursor = database
						.query("training_stages", new String[] { "plan_id_fk",
								"stage_nr", "stage_name", "days", "active" },
								"stage_id = ?",
								new String[] { String.valueOf(stageId) }, null,
								null, null);

				if (cursor == null)
					return null;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					final int planId = cursor.getInt(0);
					final int stageCount = cursor.getInt(1);
					final String name = cursor.getString(2);
					final int days = cursor.getInt(3);
					final boolean active = cursor.getInt(4) == 1;

					return new TrainingStage(stageId, planId, stageCount, name,
							days, active);
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return null;
		}
	}

	/**
	 * Builds the plan from its key, stages and active columns; null when the id is unknown or the
	 * query fails.
	 */
	public final TrainingPlan getPlan(final int planId) {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();

			Cursor cursor = null;
			database.beginTransaction();

			try {
				cursor = database.query("training_plans", new String[] { "key",
						"stages", "active" }, "plan_id = ?",
						new String[] { String.valueOf(planId) }, null, null,
						null);

				if (cursor == null)
					return null;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					final String key = cursor.getString(0);
					final int stageCount = cursor.getInt(1);
					final boolean active = cursor.getInt(2) == 1;

					return new TrainingPlan(planId, key, stageCount, active);
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return null;
		}
	}

	/**
	 * Reads the days column of the stage, which getStageDay uses to clamp day numbers,
	 * getRemainingReps as the upper bound and getDailyPushupsForStage as the chart width; 0 when
	 * the stage is missing.
	 */
	public final int getStageDayCount(final int stageId) {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();

			Cursor cursor = null;
			int dayCount = 0;
			database.beginTransaction();

			try {
				cursor = database.query("training_stages",
						new String[] { "days" }, "stage_id= ?",
						new String[] { String.valueOf(stageId) }, null, null,
						null);

				if (cursor == null)
					return 0;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					dayCount = cursor.getInt(0);
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return dayCount;
		}
	}

	// Turns all training sessions into record sessions and activates day 1 of
	// stage 1 again
	public final synchronized void deactivateTraining() {
		// The type rewrite and the reactivation share one outer transaction: activateDay and
		// getActivePlanId call getWritableDatabase again, receive the same database and nest their
		// transactions inside this one. Clearing day_id_fk detaches the converted sessions from
		// stage days, so the stage sums, counts and charts, which join on day_id_fk, stop counting
		// them.
		final SQLiteDatabase database = getWritableDatabase();
		database.beginTransaction();

		try {
			final ContentValues values = new ContentValues();
			values.put("type", SessionType.RECORD.toString());
			values.put("day_id_fk", (String) null);

			database.update("sessions", values, "type = ?",
					new String[] { SessionType.TRAINING.toString() });

			activateDay(getActivePlanId(), 1, 1);

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * The day number is clamped to the stage's last day: with 24 days a request for day 30 loads
	 * day 24, and the returned StageDay carries 24. getStageDayCount runs after beginTransaction,
	 * so its own transaction nests in this one. Returns null when no row matches.
	 */
	public final StageDay getStageDay(final int stageId, final int dayNr) {
		synchronized (this) {

			final SQLiteDatabase database = getWritableDatabase();
			database.beginTransaction();

			final int lastStageDayNr = getStageDayCount(stageId);

			final int stageDayNr = dayNr > lastStageDayNr ? lastStageDayNr
					: dayNr;

			Cursor cursor = null;
			StageDay stageDay = null;

			try {
				cursor = database
						.query("training_stages AS s, training_stage_days AS d",
								new String[] { "day_id", "nexttraining" },
								"s.stage_id = d.stage_id_fk AND s.stage_id = ? AND d.stage_day = ?",
								new String[] { String.valueOf(stageId),
										String.valueOf(stageDayNr) }, null,
								null, null);

				if (cursor == null)
					return null;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					final int dayId = cursor.getInt(0);
					final int nextPushups = cursor.getInt(1);

					stageDay = new StageDay(dayId, stageId, stageDayNr,
							nextPushups);
					final List<TrainingSet> sets = readSets(database, dayId);
					stageDay.setSets(sets);
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return stageDay;
		}
	}

	/**
	 * Sums nexttraining over the days strictly after currentDay and strictly before the stage's
	 * last day number: with currentDay 3 and a 10-day stage, days 4 to 9 are added and day 10 is
	 * not. The aggregate yields a single row, which is read by its remaining alias.
	 */
	public final int getRemainingReps(final int stageId, final int currentDay) {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();
			database.beginTransaction();

			final int lastStageDayNr = getStageDayCount(stageId);

			Cursor c = null;
			int sum = 0;

			try {
				c = database
						.query("training_stages AS s, training_stage_days AS d",
								new String[] {
										"stage_day",
										"day_id",
										"SUM (nexttraining) remaining" },
								"s.stage_id = d.stage_id_fk AND s.stage_id = ? AND d.stage_day > ? AND d.stage_day < ?",
								new String[] { String.valueOf(stageId),
										String.valueOf(currentDay),
										String.valueOf(lastStageDayNr) }, null,
								null, null);

				if (c != null) {
					if (c.moveToFirst()) {
						database.setTransactionSuccessful();
						return c.getInt(c.getColumnIndex("remaining"));
					}
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (c != null) {
					c.deactivate();
					c.close();
				}
			}

			return sum;
		}
	}

	/**
	 * Adds up the planned SET values in training_sets for every day of the stage up to and
	 * including currentDay; PAUSE rows are excluded by the set_type filter. With day 1 planned as
	 * sets of 3 and 4 and day 2 as one set of 5, currentDay 2 gives 12. Returns 0 when the query
	 * fails.
	 */
	public final int getCompletedRepsUpTo(final int stageId, final int currentDay) {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();

			Cursor c = null;
			database.beginTransaction();

			try {
				c = database
						.query("training_stage_days JOIN training_sets ON day_id = day_id_fk",
								new String[] { "stage_day", "stage_id_fk",
										"set_type", "SUM (set_value) stage_sum" },
								"stage_id_fk = ? AND set_type = ? AND stage_day <= ?",
								new String[] { String.valueOf(stageId),
										PlanState.SET.toString(),
										String.valueOf(currentDay) }, null,
								null, null);

				if (c != null) {
					if (c.moveToFirst()) {
						database.setTransactionSuccessful();
						return c.getInt(c.getColumnIndex("stage_sum"));
					}
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (c != null) {
					c.deactivate();
					c.close();
				}
			}

			return 0;
		}
	}

	/**
	 * Same sum as getCompletedRepsUpTo but for the days after currentDay, so for any currentDay
	 * the two results together cover all planned SET values of the stage.
	 */
	public final int getCompletedRepsAfter(final int stageId, final int currentDay) {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();

			Cursor c = null;
			database.beginTransaction();

			try {
				c = database
						.query("training_stage_days JOIN training_sets ON day_id = day_id_fk",
								new String[] { "stage_day", "stage_id_fk",
										"set_type", "SUM (set_value) stage_sum" },
								"stage_id_fk = ? AND set_type = ? AND stage_day > ?",
								new String[] { String.valueOf(stageId),
										PlanState.SET.toString(),
										String.valueOf(currentDay) }, null,
								null, null);

				if (c != null) {
					if (c.moveToFirst()) {
						database.setTransactionSuccessful();
						return c.getInt(c.getColumnIndex("stage_sum"));
					}
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (c != null) {
					c.deactivate();
					c.close();
				}
			}

			return 0;
		}
	}

	/**
	 * Takes the lock and the writable database, then delegates to readStageDay, which other
	 * methods also call directly with a database they already hold.
	 */
	public synchronized final StageDay getStageDayById(final int dayId) {
		final SQLiteDatabase database = getWritableDatabase();
		return readStageDay(dayId, database);
	}

	/**
	 * When no row matches it still returns a StageDay built from zeros, stage 0, day 0 and 0
	 * pushups, with whatever sets readSets finds, rather than null; migrateLegacyData and
	 * getDailyPushupsForStage rely on seeing day number 0 in that case. null comes back only when
	 * the cursor is null or an exception is caught.
	 */
	private StageDay readStageDay(final int dayId, final SQLiteDatabase database) {
		Cursor cursor = null;
		int stageId;
		int stageDayNr;
		int pushUps;

		StageDay stageDay = null;
		database.beginTransaction();

		try {
			cursor = database.query("training_stage_days", new String[] {
					"stage_id_fk", "stage_day", "nexttraining" }, "day_id = ?",
					new String[] { String.valueOf(dayId) }, null, null, null);

			if (cursor == null)
				return null;

			stageId = 0;
			stageDayNr = 0;
			pushUps = 0;

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				stageId = cursor.getInt(0);
				stageDayNr = cursor.getInt(1);
				pushUps = cursor.getInt(2);
			}

			cursor.close();

			stageDay = new StageDay(dayId, stageId, stageDayNr, pushUps);
			final List<TrainingSet> sets = readSets(database, dayId);
			stageDay.setSets(sets);

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return stageDay;
	}

	/**
	 * Joins the day to its planned sets ordered by set_nr and turns each set_type string back into
	 * a PlanState. It begins no transaction of its own and catches nothing, so a failure reaches
	 * the caller's catch block and the caller's transaction.
	 */
	private List<TrainingSet> readSets(final SQLiteDatabase database,
			final int dayId) {
		synchronized (this) {

			final List<TrainingSet> sets = new ArrayList<TrainingSet>();

			Cursor cursor = null;

			try {
				cursor = database.query("training_stage_days AS d, "
						+ "training_sets AS t", new String[] { "t.set_type",
						"t.set_value" }, "d.day_id = t.day_id_fk AND d.day_id = ?",
						new String[] { String.valueOf(dayId) }, null,
						null, "t.set_nr ASC");

				if (cursor == null)
					return sets;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {
						final PlanState state = PlanState.fromString(cursor
								.getString(0));

						final int value = cursor.getInt(1);

						sets.add(new TrainingSet(state, value));
						cursor.moveToNext();
					}
				}
			} finally {
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return sets;
		}
	}

	/**
	 * Loads each listed day through getStageDay, which repeats the day-count lookup and nests
	 * another transaction per day; the list follows the query's unordered row order rather than
	 * the day numbers.
	 */
	public final List<StageDay> getStageDays(final int stageId) {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();
			final List<StageDay> stageDays = new ArrayList<StageDay>();

			Cursor cursor = null;
			database.beginTransaction();

			try {
				cursor = database.query("training_stage_days",
						new String[] { "stage_day" }, "stage_id_fk = ?",
						new String[] { String.valueOf(stageId) }, null, null,
						null);

				if (cursor == null)
					return stageDays;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {
						final StageDay day = getStageDay(stageId,
								cursor.getInt(0));
						stageDays.add(day);
						cursor.moveToNext();
					}
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return stageDays;
		}
	}

	/**
	 * DISTINCT collapses repeated day ids, so a day trained three times appears once. Only
	 * finished, non-aborted sessions of the current user count, whatever their type.
	 */
	public final List<Integer> getDoneDayIds() {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();
			final List<Integer> dayIds = new ArrayList<Integer>();

			Cursor c = null;
			database.beginTransaction();

			try {
				c = database.query(true, "sessions",
						new String[] { "day_id_fk" },
						"aborted = ? AND userId = ? AND endTime > 0",
						new String[] { "0",
								String.valueOf(preferences.account.getUserId()) },
						null, null, null, null);
				if (c != null) {
					while (c.moveToNext()) {
						dayIds.add(c.getInt(0));
					}
					c.close();
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (c != null) {
					c.deactivate();
					c.close();
				}
			}

			return dayIds;
		}
	}

	/**
	 * The last training date of the given day. SQLite's DATE gives the UTC calendar date of
	 * endTime, which is then parsed as local midnight.
	 */
	public final Calendar getLastTrainingDate(final int dayId) {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();
			final String[] columns = { "MAX(DATE(DATETIME(endTime, 'unixepoch')))" };

			Calendar lastDate = null;
			Cursor cursor = null;
			database.beginTransaction();

			try {
				cursor = database
						.query("sessions",
								columns,
								"type = ? AND aborted = ? AND userId = ? AND endTime > 0 AND day_id_fk = ?",
								new String[] {
										SessionType.TRAINING.toString(),
										"0",
										String.valueOf(preferences.account
												.getUserId()),
										String.valueOf(dayId) }, null, null,
								null);

				if (cursor == null)
					return null;

				// MAX always returns one row; when no session matches, its value is NULL, parse
				// then throws, and the inner catch turns the result into null.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					final SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd");

					try {
						final Date date = format.parse(cursor.getString(0));
						lastDate = Calendar.getInstance();
						lastDate.setTime(date);
					} catch (Exception e) {
						lastDate = null;
					}
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return lastDate;
		}
	}

	/**
	 * Unlike getLastTrainingDate, this takes no user filter; it picks the newest finished,
	 * non-aborted training session of the stage day by endTime and returns its date, or null when
	 * there is none.
	 */
	public final Calendar getLastSessionDate(final int stageDayId) {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();
			final String[] columns = { "DATE(DATETIME(endTime, 'unixepoch'))" };

			Calendar lastDate = null;
			Cursor cursor = null;
			database.beginTransaction();

			try {
				cursor = database
						.query("sessions",
								columns,
								"type = ? AND aborted = ? AND day_id_fk = ? AND endTime > 0",
								new String[] { SessionType.TRAINING.toString(),
										"0", String.valueOf(stageDayId) },
								null, null, "endTime DESC", "1");

				if (cursor == null)
					return null;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					final SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd");

					try {
						final Date date = format.parse(cursor.getString(0));
						lastDate = Calendar.getInstance();
						lastDate.setTime(date);
					} catch (Exception e) {
						lastDate = null;
					}
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return lastDate;
		}
	}

	/**
	 * The Session is created before the query and filled only on a hit, so an unknown id or an
	 * unfinished session, whose endTime is 0, yields an empty Session; null comes back only when
	 * an exception is caught.
	 */
	public final Session getSession(final long sessionId) {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();
			Cursor cursor = null;
			Session session = new Session();
			database.beginTransaction();

			try {
				cursor = database
						.query("sessions",
								new String[] { "session_id", "day_id_fk",
										"pushupsSum", "pushupsRecord",
										"pauseInMillis", "type", "aborted",
										"calories", "startTime", "endTime",
										"serverSessionId", "userId",
										"sportType", "isOnline",
										"isSharedOnFb", "isSharedOnTwitter",
										"isSharedOnGPlus" },
								"session_id = ? AND endTime > 0",
								new String[] { String.valueOf(sessionId) },
								null, null, null, "1");

				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();

					session.setInternalSessionId(cursor.getLong(0)); // session_id
					session.setStageDayId(cursor.getInt(1)); // dayId
					session.setPushupsSum(cursor.getInt(2)); // pushupsSum
					session.setPushupsRecord(cursor.getInt(3)); // pushupsRecord
					session.setType(SessionType.fromString(cursor.getString(5))); // type
					session.setAborted(cursor.getInt(6) == 1); // aborted
					session.setCalories(cursor.getInt(7)); // calories
					session.setStartTime(cursor.getLong(8) * 1000L); // startTime, seconds => milliseconds
					session.setEndTime(cursor.getLong(9) * 1000L); // endTime, seconds => milliseconds
					session.setServerSessionId(cursor.getLong(10)); // serverSessionId
					session.setUserId(cursor.getLong(11)); // userId
					session.setSportType(cursor.getInt(12)); // sportType
					session.setOnline(cursor.getInt(13) == 1); // isOnline
					session.setSharedOnFb(cursor.getInt(14) == 1); // isSharedOnFb
					session.setSharedOnTwitter(cursor.getInt(15) == 1); // isSharedOnTwitter
					session.setSharedOnGplus(cursor.getInt(16) == 1); // isSharedOnGplus
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				session = null;
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return session;
		}
	}

	/**
	 * Sets are ordered by endtime. starttime and endtime are scaled from seconds to milliseconds,
	 * while duration is passed on as stored, which insertSessionSet writes in whole seconds.
	 */
	public final List<SessionSet> getSessionSets(final long sessionId) {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();
			final List<SessionSet> sets = new ArrayList<SessionSet>();

			Cursor cursor = null;
			database.beginTransaction();

			try {
				cursor = database
						.query("session_sets", new String[] { "session_set_id",
								"set_nr", "set_type", "set_value", "starttime",
								"endtime", "duration" }, "session_id_fk = ?",
								new String[] { String.valueOf(sessionId) },
								null, null, "endtime ASC");

				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {
						final int id = cursor.getInt(0);
						final int setNr = cursor.getInt(1);
						final PlanState type = PlanState.fromString(cursor
								.getString(2));
						final int value = cursor.getInt(3);
						final long startTime = cursor.getLong(4) * 1000L;
						final long endTime = cursor.getLong(5) * 1000L;
						final long duration = cursor.getLong(cursor
								.getColumnIndexOrThrow("duration"));

						sets.add(new SessionSet(id, sessionId, setNr, type,
								value, startTime, endTime, duration));
						cursor.moveToNext();
					}
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return sets;
		}
	}

	/**
	 * SQLite assigns session_id; the returned row id is the key that callers pass on to
	 * addSessionSet, updateSession and markSessionSynced, or -1 when the insert fails.
	 */
	public final synchronized long addSession(final Session session) {
		Log.i(TAG, "addSession, putId: false");
		final SQLiteDatabase database = getWritableDatabase();
		return insertSession(session, false, database);
	}

	/**
	 * Static so migrateLegacyData can reuse it on the database under upgrade. Times lose their
	 * sub-second part: an end time of 1_500 ms is stored as 1. pauseInMillis is always written as
	 * 0, and a null session returns -1 without touching the database.
	 */
	private static long insertSession(final Session session,
			final boolean putId, final SQLiteDatabase database) {
		if (session == null)
			return -1L;

		database.beginTransaction();

		try {
			final ContentValues values = new ContentValues();

			// keep the existing id, e.g. when migrating legacy sessions
			if (putId) {
				values.put("session_id", session.getInternalSessionId());
			}

			values.put("day_id_fk", session.getStageDayId());
			values.put("pushupsSum", session.getPushupsSum());
			values.put("pushupsRecord", session.getPushupsRecord());
			values.put("pauseInMillis", 0);
			values.put("type", session.getType().toString());
			values.put("aborted", session.isAborted() ? 1 : 0);
			values.put("calories", session.getCalories());
			values.put("startTime", session.getStartTime() / 1000L); // start time in seconds
			values.put("endTime", session.getEndTime() / 1000L); // endtime in seconds
			values.put("serverSessionId", session.getServerSessionId());
			values.put("userId", session.getUserId());
			values.put("sportType", session.getSportType());
			values.put("isOnline", session.isOnline() ? 1 : 0);
			values.put("isSharedOnFb", session.isSharedOnFb() ? 1 : 0);
			values.put("isSharedOnTwitter", session.isSharedOnTwitter() ? 1 : 0);
			values.put("isSharedOnGPlus", session.isSharedOnGplus() ? 1 : 0);

			final long rowId = database.insert("sessions", null, values);

			database.setTransactionSuccessful();

			return rowId;
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
		}

		return -1L;
	}

	public final synchronized long addSessionSet(final long sessionId,
			final int setNr, final PlanState planState, final int value,
			final long startTime, final long endTime) {
		final SQLiteDatabase database = getWritableDatabase();
		return insertSessionSet(sessionId, setNr, planState, value, startTime,
				endTime, database);
	}

	/**
	 * Returns -1 without writing when value, startTime or sessionId is 0, so a zero-second pause
	 * or a session without an id leaves no row. duration is computed from the millisecond
	 * difference before truncation, so it can differ from endtime minus starttime: start 10_900 ms
	 * and end 25_100 ms store starttime 10, endtime 25 but duration 14.
	 */
	private static long insertSessionSet(final long sessionId, final int setNr,
			final PlanState planState, final int value, final long startTime,
			final long endTime, final SQLiteDatabase database) {
		if (value == 0 || startTime == 0 || sessionId == 0)
			return -1L;

		database.beginTransaction();

		try {
			final ContentValues values = new ContentValues();

			values.put("session_id_fk", (int) sessionId);
			values.put("set_nr", setNr);
			values.put("set_type", planState.toString());
			values.put("set_value", value);
			values.put("starttime", startTime / 1000L);
			values.put("endtime", endTime / 1000L);
			values.put("duration", (endTime - startTime) / 1000L);

			final long rowId = database.insert("session_sets", null, values);
			database.setTransactionSuccessful();

			return rowId;
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
		}

		return -1L;
	}

	/**
	 * Most queries in this class count a session only when endTime > 0, so writing a positive
	 * endTime here is what makes a session appear in statistics, charts and the offline list. The
	 * time is stored in seconds and pauseInMillis is reset to 0.
	 */
	public final synchronized void updateSession(final long sessionId,
			final int pushupsSum, final int pushupsRecord,
			final int calories, final long endTime, final boolean aborted) {
		final SQLiteDatabase database = getWritableDatabase();
		database.beginTransaction();

		try {
			final ContentValues values = new ContentValues();
			values.put("pushupsSum", pushupsSum);
			values.put("pushupsRecord", pushupsRecord);
			values.put("aborted", aborted ? 1 : 0);
			values.put("pauseInMillis", 0);
			values.put("calories", calories);
			values.put("endTime", endTime / 1000L);

			database.update("sessions", values, "session_id = ?",
					new String[] { String.valueOf(sessionId) });

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Flags the row online, which removes it from getOfflineSessionIds and adds it to the pairs
	 * read by getOfflineSessionMappings, so syncSessions recognises the server session as already
	 * stored.
	 */
	public synchronized final void markSessionSynced(final long sessionId,
			final long serverSessionId) {
		final SQLiteDatabase database = getWritableDatabase();
		database.beginTransaction();

		try {
			final ContentValues values = new ContentValues();
			values.put("serverSessionId", serverSessionId);
			values.put("isOnline", true);

			database.update("sessions", values,
					"session_id = ?", new String[] { String
							.valueOf(sessionId) });

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Highest pushupsRecord among the user's finished sessions, aborted ones included; 0 when the
	 * query fails.
	 */
	public synchronized final int getMaxPushupsRecord() {
		final SQLiteDatabase database = getWritableDatabase();
		final String[] columns = { "MAX(pushupsRecord)" };
		final String[] selectionArgs = { String.valueOf(preferences.account
				.getUserId()) };

		Cursor cursor = null;
		int maxPushups = 0;
		database.beginTransaction();

		try {
			cursor = database.query("sessions", columns,
					"userId = ? AND endTime > 0", selectionArgs, null, null,
					null);

			if (cursor == null)
				return 0;

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				maxPushups = cursor.getInt(0);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return maxPushups;
	}

	/**
	 * Sum over all finished sessions of the user regardless of type or aborted flag.
	 */
	public synchronized final int getTotalPushups() {
		final SQLiteDatabase database = getWritableDatabase();
		final String[] columns = { "SUM(pushupsSum)" };
		final String[] selectionArgs = { String.valueOf(preferences.account
				.getUserId()) };

		Cursor cursor = null;
		int sumPushups = 0;
		database.beginTransaction();

		try {
			cursor = database.query("sessions", columns,
					"userId = ? AND endTime > 0", selectionArgs, null, null,
					null);

			if (cursor == null)
				return 0;

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				sumPushups = cursor.getInt(0);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return sumPushups;
	}

	/**
	 * The join on day_id_fk keeps only sessions tied to a day of this stage, so sessions whose
	 * day_id_fk is null never count; aborted sessions are excluded as well.
	 */
	public synchronized final int getTotalPushupsForStage(final int stageId) {
		final SQLiteDatabase database = getWritableDatabase();
		final String[] columns = { "SUM(pushupsSum)" };
		final String[] selectionArgs = { String.valueOf(stageId), "0",
				String.valueOf(preferences.account.getUserId()) };

		Cursor cursor = null;
		int sumSessions = 0;
		database.beginTransaction();

		try {
			cursor = database
					.query("sessions AS s, training_stage_days AS d",
							columns,
							"d.stage_id_fk = ? AND d.day_id = s.day_id_fk AND s.aborted = ? AND s.userId = ? AND s.endTime > 0",
							selectionArgs, null, null, null);

			if (cursor == null)
				return 0;

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				sumSessions = cursor.getInt(0);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return sumSessions;
	}

	/**
	 * NOT LIKE 0 compares as text, so sessions whose pushupsSum is 0 are left out;
	 * COUNT(pushupsSum) then counts the remaining finished sessions of the user.
	 */
	public synchronized final int getSessionCount() {
		final SQLiteDatabase database = getWritableDatabase();
		final String[] columns = { "COUNT(pushupsSum)" };
		final String[] selectionArgs = { String.valueOf(preferences.account
				.getUserId()) };

		Cursor cursor = null;
		int count = 0;
		database.beginTransaction();

		try {
			cursor = database.query("sessions", columns,
					"pushupsSum NOT LIKE 0 AND userId = ? AND endTime > 0",
					selectionArgs, null, null, null);

			if (cursor == null)
				return 0;

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * Counts distinct UTC calendar dates of endTime, so two sessions ending on the same UTC day
	 * count once, while one ending just after UTC midnight counts as a new day.
	 */
	public synchronized final int getTrainingDayCount(final int stageId) {
		final SQLiteDatabase database = getWritableDatabase();
		final String[] columns = { "COUNT(DISTINCT DATE(DATETIME(s.endTime, 'unixepoch')))" };
		final String[] selectionArgs = { String.valueOf(stageId), "0",
				String.valueOf(preferences.account.getUserId()) };

		Cursor cursor = null;
		int count = 0;
		database.beginTransaction();

		try {
			cursor = database
					.query("sessions AS s, training_stage_days AS d",
							columns,
							"d.stage_id_fk = ? AND d.day_id = s.day_id_fk AND s.aborted = ? AND s.userId = ? AND s.endTime > 0",
							selectionArgs, null, null, null);

			if (cursor == null)
				return 0;

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * Returns the stage day of the user's most recent non-aborted session with its planned sets,
	 * using LIMIT 1 embedded in the order clause; sessions without a day drop out of the join.
	 * Unlike its neighbours it begins no transaction.
	 */
	public final StageDay getLastStageDay() {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();

			Cursor cursor = null;
			StageDay stageDay = null;

			try {
				cursor = database
						.query("training_stage_days AS d,sessions AS s",
								new String[] { "stage_id_fk", "stage_day",
										"nexttraining", "day_id" },
								"s.userId=" + String.valueOf(preferences.account.getUserId())
										+ " AND s.aborted=? AND d.day_id = s.day_id_fk",
								new String[] { "0" }, null, null,
								"endTime DESC LIMIT 1");

				if (cursor == null)
					return null;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					final int stageId = cursor.getInt(0);
					final int stageDayNr = cursor.getInt(1);
					final int pushUps = cursor.getInt(2);
					final int id = cursor.getInt(3);

					stageDay = new StageDay(id, stageId, stageDayNr, pushUps);
					final List<TrainingSet> sets = readSets(database, id);
					stageDay.setSets(sets);
				}
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return stageDay;
		}
	}

	/**
	 * The inner query totals pushupsSum per group and the outer one takes the largest total:
	 * sessions of 30 and 20 on one day and 40 on another give 50 for daily grouping. groupBy is
	 * concatenated into the SQL text, and its two callers pass fixed expressions.
	 */
	private synchronized int queryMaxPushupsGrouped(final String groupBy) {
		final SQLiteDatabase database = getWritableDatabase();

		Cursor c = null;
		database.beginTransaction();

		try {
			c = database
					.rawQuery(
							"SELECT MAX(pushups) FROM (SELECT SUM(pushupsSum) as pushups FROM sessions WHERE userId = ? AND endTime > 0 GROUP BY "
									+ groupBy + ")", new String[] { String
									.valueOf(preferences.account.getUserId()) });

			if (c != null) {
				if (c.moveToFirst()) {
					return c.getInt(0);
				}
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
			if (c != null) {
				c.deactivate();
				c.close();
			}
		}

		return 0;
	}

	/**
	 * Groups by the UTC date of endTime, so the result is the best single UTC day of the user.
	 */
	public final int getMaxDailyPushups() {
		synchronized (this) {
			return queryMaxPushupsGrouped("DATE(DATETIME(endTime, 'unixepoch'))");
		}
	}

	public final int getMaxMonthlyPushups() {
		synchronized (this) {
			// Groups by year and month, so the same month of different years stays apart.
			return queryMaxPushupsGrouped("strftime('%Y-%m', DATETIME(endTime, 'unixepoch'))");
		}
	}

	/**
	 * Largest single-session total among the user's finished, non-aborted training sessions on
	 * days of this stage; 0 when the query fails.
	 */
	public final int getMaxTrainingPushups(final int stageId) {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();

			Cursor c = null;
			database.beginTransaction();

			try {
				c = database
						.query("sessions AS s, training_stage_days AS d",
								new String[] { "MAX(pushupsSum)" },
								"s.type = ? AND d.stage_id_fk = ? AND d.day_id = s.day_id_fk AND s.aborted = ? AND s.userId = ? AND s.endTime > 0",
								new String[] {
										SessionType.TRAINING.toString(),
										String.valueOf(stageId),
										"0",
										String.valueOf(preferences.account
												.getUserId()) }, null, null,
								null);

				if (c != null) {
					if (c.moveToFirst()) {
						return c.getInt(0);
					}
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (c != null) {
					c.deactivate();
					c.close();
				}
			}

			return 0;
		}
	}

	/**
	 * Builds one row with a column per stage day: each session's pushupsSum lands at index dayNr -
	 * 1, found through readStageDay. When a day has several sessions, the one read last overwrites
	 * the others. If an exception is caught before the array is resized, the initial 1x1 zero
	 * array is returned.
	 */
	public final float[][] getDailyPushupsForStage(final int stageId) {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();
			float[][] dataArray = new float[1][1];

			final String[] columns = new String[] { "pushupsSum", "s.day_id_fk" };
			Cursor c = null;
			database.beginTransaction();

			try {
				final int maxDays = getStageDayCount(stageId);
				dataArray = new float[1][maxDays];

				c = database
						.query("sessions AS s, training_stage_days AS d",
								columns,
								"s.type = ? AND d.stage_id_fk = ? AND d.day_id = s.day_id_fk AND s.aborted = ? AND s.userId = ? AND s.endTime > 0",
								new String[] {
										SessionType.TRAINING.toString(),
										String.valueOf(stageId),
										"0",
										String.valueOf(preferences.account
												.getUserId()) }, null, null,
								null);

				if (c == null)
					return dataArray;

				if (c.getCount() > 0) {
					c.moveToFirst();

					while (!c.isAfterLast()) {
						final int pushups = c.getInt(0);

						// readStageDay reuses this database, so its beginTransaction nests inside
						// this method's transaction and it also loads the day's planned sets.
						final StageDay day = readStageDay(c.getInt(1), database);

						// Skips day number 0, which readStageDay returns for an unknown day id,
						// and numbers beyond the stage's day count, which would otherwise overflow
						// the array.
						if (day != null && day.getDayNr() > 0
								&& day.getDayNr() <= dataArray[0].length)
							dataArray[0][day.getDayNr() - 1] = pushups;

						c.moveToNext();
					}
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("dradatroFitnessApps", e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (c != null) {
					c.deactivate();
					c.close();
				}
			}

			return dataArray;
		}
	}

	/**
	 * All-time counterpart of getMonthlyPushupsForYear: [0] training and [1] record pushups, one
	 * column a month from the first session's month to the last session's month.
	 */
	public final float[][] getMonthlyPushupsOverall() {
		synchronized (this) {
			float[][] dataArray = new float[2][1];
			// Months counted from year 0, so December and the next January are one apart.
			final String monthNr = "strftime('%Y', DATETIME(endTime, 'unixepoch')) * 12 + strftime('%m', DATETIME(endTime, 'unixepoch'))";
			Cursor cursor = null;

			try {
				// Column 0 holds the record sum, column 1 the training sum and column 2 the month
				// number; grouping and ordering by that number makes the first row the earliest
				// month and the last row the latest.
				cursor = getWritableDatabase().query("sessions", new String[] { RECORD_SUM_SQL, TRAINING_SUM_SQL, monthNr },
						"userId = ? AND endTime > 0", new String[] { String.valueOf(preferences.account.getUserId()) },
						monthNr, null, monthNr);

				// The array spans the first to the last month inclusive, and months without
				// sessions stay at 0: sessions only in December 2020 and February 2021 give 24252
				// and 24254, so three columns with the middle one 0. With no sessions the 2x1 zero
				// array is returned.
				if (cursor.moveToLast()) {
					final int lastMonthNr = cursor.getInt(2);
					cursor.moveToFirst();
					final int firstMonthNr = cursor.getInt(2);
					dataArray = new float[2][lastMonthNr - firstMonthNr + 1];

					do {
						final int column = cursor.getInt(2) - firstMonthNr;
						// Row 0 takes the training column and row 1 the record column, the same
						// order getMonthlyPushupsForYear uses.
						dataArray[0][column] = cursor.getInt(1);
						dataArray[1][column] = cursor.getInt(0);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				Log.e("dradatroFitnessApps", e.getMessage(), e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return dataArray;
		}
	}

	/**
	 *
	 * @param calendar
	 * @return a 2d-array, <br />
	 *         [0] is a float[12] with the monthly pushups of all training sessions <br />
	 *         [1] is a float[12] with the monthly pushups of all record sessions
	 */
	public final float[][] getMonthlyPushupsForYear(final Calendar calendar) {
		// Filters on the UTC year of endTime and groups by the zero-padded UTC month string;
		// getDouble turns a month string such as 03 into 3, which selects index 2. Months without
		// sessions stay at 0, and the check below keeps out anything outside 1 to 12.
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();
			float[][] dataArray = new float[2][12];

			final int year = calendar.get(Calendar.YEAR);

			final String[] columns = new String[] { "SUM(pushupsSum)", RECORD_SUM_SQL,
					TRAINING_SUM_SQL, "strftime('%m', DATETIME(endTime, 'unixepoch'))" };

			final String[] selectionArgs = new String[] { String.valueOf(year),
					String.valueOf(preferences.account.getUserId()) };

			Cursor cursor = null;
			database.beginTransaction();

			try {
				cursor = database.query("sessions", columns,
						"strftime('%Y', DATETIME(endTime, 'unixepoch')) = ? AND userId = ? AND endTime > 0",
						selectionArgs,
						"strftime('%m', DATETIME(endTime, 'unixepoch'))", null,
						null);

				if (cursor == null)
					return dataArray;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {
						final double recordPushups = cursor.getInt(1);
						final double trainingPushups = cursor.getInt(2);
						final double monthNr = cursor.getDouble(3);

						if (monthNr > 0 && monthNr <= dataArray[0].length) {
							dataArray[0][(int) (monthNr - 1)] = (float) trainingPushups;
							dataArray[1][(int) (monthNr - 1)] = (float) recordPushups;
						}
						cursor.moveToNext();
					}
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("dradatroFitnessApps", e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return dataArray;
		}
	}

	/**
	 * 
	 * @param calendar
	 * @return a 2d-array, <br />
	 *         [0] holds the daily pushups of all training sessions of the month <br />
	 *         [1] holds the daily pushups of all record sessions of the month
	 * 
	 */
	public final float[][] getDailyPushupsForMonth(final Calendar calendar) {
		// Month and year are matched against UTC strftime values, but the day index comes from the
		// grouped row's endTime read in the device time zone; in a grouped query SQLite returns
		// that bare column from one row of the group. The array length is the number of days of
		// the given calendar's month.
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();
			final String[] columns = new String[] { "SUM(pushupsSum)",
					RECORD_SUM_SQL, TRAINING_SUM_SQL,
					"endTime" };
			final int month = calendar.get(Calendar.MONTH) + 1;
			final int year = calendar.get(Calendar.YEAR);
			// strftime('%m') yields two digits, so months below 10 get a leading zero: March
			// becomes 03.
			final String monthString = (month < 10) ? "0" + month : String
					.valueOf(month);
			float[][] dataArray = new float[2][calendar
					.getActualMaximum(Calendar.DAY_OF_MONTH)];

			Cursor cursor = null;

			final String[] selectionArgs = new String[] { monthString,
					String.valueOf(year),
					String.valueOf(preferences.account.getUserId()) };

			database.beginTransaction();

			try {
				cursor = database
						.query("sessions",
								columns,
								"strftime('%m', DATETIME(endTime, 'unixepoch')) = ? AND strftime('%Y', DATETIME(endTime, 'unixepoch')) = ? AND userId = ? AND endTime > 0",
								selectionArgs,
								"DATE(DATETIME(endTime, 'unixepoch'))", null,
								null);

				if (cursor == null)
					return dataArray;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {
						final int recordPushups = cursor.getInt(1);
						final int trainingPushups = cursor.getInt(2);
						final long endTime = cursor.getLong(3);

						Calendar endDate = Calendar.getInstance();
						endDate.setTime(new Date(endTime * 1000L));
						final int monthDay = endDate.get(Calendar.DAY_OF_MONTH);

						if (monthDay > 0 && monthDay <= dataArray[0].length) {
							dataArray[0][monthDay - 1] = trainingPushups;
							dataArray[1][monthDay - 1] = recordPushups;
						}

						cursor.moveToNext();
					}
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("dradatroFitnessApps", e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return dataArray;
		}
	}

	/**
	 * The local date fields of the current time are compared with the UTC date parts of endTime;
	 * grouping by date leaves at most one row, whose sum is the result, or 0 when nothing matches.
	 */
	public final synchronized int getTodayPushups() {
		final SQLiteDatabase database = getWritableDatabase();
		final Calendar gregorianCalendar = GregorianCalendar.getInstance();
		final String[] columns = new String[] { "SUM(pushupsSum)" };
		final int dayOfMonth = gregorianCalendar.get(Calendar.DAY_OF_MONTH);
		final int month = gregorianCalendar.get(Calendar.MONTH) + 1;
		final int year = gregorianCalendar.get(Calendar.YEAR);

		// strftime('%d') and strftime('%m') return zero-padded values
		final String dayString = (dayOfMonth < 10) ? "0" + dayOfMonth : String
				.valueOf(dayOfMonth);
		final String monthString = (month < 10) ? "0" + month : String
				.valueOf(month);

		final String[] selectionArgs = new String[] {
				dayString, monthString, String.valueOf(year),
				String.valueOf(preferences.account.getUserId()) };

		Cursor cursor = null;
		int pushups = 0;
		database.beginTransaction();

		try {
			cursor = database
					.query("sessions",
							columns,
							"strftime('%d', DATETIME(endTime, 'unixepoch')) = ? AND strftime('%m', DATETIME(endTime, 'unixepoch')) = ? AND strftime('%Y', DATETIME(endTime, 'unixepoch')) = ? AND userId = ? AND endTime > 0",
							selectionArgs, "DATE(DATETIME(endTime, 'unixepoch'))", null,
							null);

			if (cursor == null)
				return 0;

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				pushups = cursor.getInt(0);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return pushups;
	}

	/**
	 * Returns null without querying when pStageId is not positive or pType is null; otherwise the
	 * resource_name of the first matching row for the stage and screen type.
	 */
	public synchronized final String getStageImageName(int pStageId,
			ScreenType pType) {
		String imageName = null;

		if (pStageId > 0 && pType != null) {
			final SQLiteDatabase database = getWritableDatabase();
			Cursor cursor = null;
			database.beginTransaction();

			try {
				cursor = database.query("stage_images",
						new String[] { "resource_name" },
						"stage_id_fk= ? AND type = ?", new String[] {
								String.valueOf(pStageId), pType.toString() },
						null, null, null);

				if (cursor == null)
					return null;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					imageName = cursor.getString(0);
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}
		}

		return imageName;
	}

	/**
	 * IF NOT EXISTS leaves an existing table and its layout untouched, so migrateLegacyData drops
	 * the legacy tables before calling this. Only version 3 gets the duration column in
	 * session_sets, and both callers in this class pass 3.
	 */
	private void createTables(final SQLiteDatabase database, int version) {
		synchronized (this) {
			database.execSQL("CREATE TABLE IF NOT EXISTS training_plans("
					+ "plan_id INTEGER primary key autoincrement,"
					+ "key varchar(100) NOT NULL,"
					+ "stages INTEGER NOT NULL,"
					+ "active INTEGER NOT NULL DEFAULT 0);");

			database.execSQL("CREATE TABLE IF NOT EXISTS training_stages("
					+ "stage_id INTEGER primary key autoincrement,"
					+ "plan_id_fk INTEGER NOT NULL,"
					+ "stage_nr INTEGER NOT NULL,"
					+ "stage_name varchar(100) NOT NULL,"
					+ "days INTEGER NOT NULL,"
					+ "active INTEGER NOT NULL DEFAULT 0);");

			database.execSQL("CREATE TABLE IF NOT EXISTS training_stage_days("
					+ "day_id INTEGER primary key autoincrement,"
					+ "stage_id_fk INTEGER NOT NULL,"
					+ "stage_day INTEGER NOT NULL,"
					+ "nexttraining INTEGER NOT NULL,"
					+ "active INTEGER NOT NULL DEFAULT 0);");

			database.execSQL("CREATE TABLE IF NOT EXISTS training_sets("
					+ "set_id INTEGER primary key autoincrement,"
					+ "day_id_fk INTEGER NOT NULL,"
					+ "set_nr INTEGER NOT NULL,"
					+ "set_type VARCHAR(1) NOT NULL,"
					+ "set_value INTEGER NOT NULL);");

			// day_id_fk may be null: sessions stored without a stage day and those converted by
			// deactivateTraining have none. startTime and endTime hold seconds since the epoch.
			database.execSQL("CREATE TABLE IF NOT EXISTS sessions("
					+ "session_id INTEGER primary key autoincrement,"
					+ "day_id_fk INTEGER DEFAULT NULL,"
					+ "pushupsSum INTEGER NOT NULL,"
					+ "pushupsRecord INTEGER NOT NULL,"
					+ "pauseInMillis INTEGER NOT NULL,"
					+ "type VARCHAR(1) NOT NULL,"
					+ "aborted INTEGER NOT NULL DEFAULT 0,"
					+ "calories INTEGER NOT NULL,"
					+ "startTime LONG,"
					+ "endTime LONG,"
					+ "serverSessionId INTEGER DEFAULT NULL,"
					+ "userId LONG DEFAULT NULL,"
					+ "sportType INTEGER NOT NULL,"
					+ "isOnline INTEGER NOT NULL DEFAULT 0,"
					+ "isSharedOnFb"
					+ " INTEGER NOT NULL DEFAULT 0,"
					+ "isSharedOnTwitter"
					+ " INTEGER NOT NULL DEFAULT 0, "
					+ "isSharedOnGPlus"
					+ " INTEGER NOT NULL DEFAULT 0);");

			database.execSQL("CREATE TABLE IF NOT EXISTS stage_images("
					+ "image_id"
					+ " INTEGER primary key autoincrement,"
					+ "stage_id_fk INTEGER NOT NULL,"
					+ "type VARCHAR(1) NOT NULL,"
					+ "resource_name VARCHAR(100) NOT NULL);");

			if (version == 3) {
				database.execSQL("CREATE TABLE IF NOT EXISTS session_sets("
						+ "session_set_id"
						+ " INTEGER primary key autoincrement,"
						+ "session_id_fk INTEGER NOT NULL,"
						+ "set_nr INTEGER NOT NULL,"
						+ "set_type VARCHAR(1) NOT NULL,"
						+ "set_value INTEGER NOT NULL,"
						+ "starttime LONG,"
						+ "endtime LONG, "
						+ "duration LONG);");
			} else {
				database.execSQL("CREATE TABLE IF NOT EXISTS session_sets("
						+ "session_set_id"
						+ " INTEGER primary key autoincrement,"
						+ "session_id_fk INTEGER NOT NULL,"
						+ "set_nr INTEGER NOT NULL,"
						+ "set_type VARCHAR(1) NOT NULL,"
						+ "set_value INTEGER NOT NULL,"
						+ "starttime LONG,"
						+ "endtime LONG);");
			}
		}
	}

	@Override
	public synchronized void onCreate(final SQLiteDatabase database) {
		// Order matters: tables first, then the default plan, whose row id is passed to
		// constructStages; StageDatabase.instance is created beforehand when missing. Any
		// exception is logged and ends the transaction without success.
		database.beginTransaction();

		try {

			createTables(database, 3);

			final long configPlanId = insertDefaultPlan(database);

			if (StageDatabase.instance == null) {
				StageDatabase.instance = new StageDatabase(context);
			}

			final FacConfiguration config = (FacConfiguration) ProjectConfiguration
					.getInstance();

			config.constructStages(database, configPlanId);

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Inserts a plan with stages fixed at 3 and the configured key; active keeps its default of 0.
	 * Returns the new plan_id, or -1 when the insert fails.
	 */
	private synchronized long insertDefaultPlan(final SQLiteDatabase database) {
		final ContentValues values = new ContentValues();
		values.put("stages", 3);
		final FacConfiguration config = (FacConfiguration) FacConfiguration
				.getInstance();
		values.put("key", config.getTrainingPlanKey());
		final long planId = database.insert("training_plans", null, values);
		return planId;
	}

	/**
	 * The migration runs in an AsyncTask, so onUpgrade returns before the work finishes, and the
	 * dialog appears only when activity is set. With oldVersion 2 and newVersion 3, upgradeSchema
	 * migrates the legacy data and upgradeSessionSets then does nothing; with oldVersion 1 neither
	 * switch acts.
	 */
	@Override
	public synchronized void onUpgrade(final SQLiteDatabase database,
			final int oldVersion, final int newVersion) {

		Log.i(TrainingDatabase.TAG, "Upgrading database from version "
				+ oldVersion + " to " + newVersion + ".");

		final ProgressDialog dialog = activity != null ? new ProgressDialog(
				activity) : null;

		new AsyncTask<Void, Long, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				if (dialog != null) {
					dialog.setMessage("Performing one time setup, please wait...");
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show();
				}
			}

			@Override
			protected Void doInBackground(final Void... nothing) {
				upgradeSchema(database, oldVersion);

				switch (newVersion) {
				case 1:
					break;
				case 2:
					break;
				case 3:
					upgradeSessionSets(database, oldVersion);
					break;
				default:
					break;
				}

				return null;
			}

			@Override
			protected void onPostExecute(final Void nothing) {
				super.onPostExecute(nothing);

				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}.execute((Void[]) null);
	}

	/**
	 * Dispatches on the old version; oldVersion 2 rebuilds everything through migrateLegacyData,
	 * whose createTables call already creates session_sets with a duration column.
	 */
	private synchronized void upgradeSchema(final SQLiteDatabase database,
			final int oldVersion) {
		switch (oldVersion) {
		case 1:
			break;
		case 2:
			migrateLegacyData(database);
			break;
		case 3:
			migrateLegacyData(database);
			addDurationColumn(database);
			break;
		}
	}

	/**
	 * Second dispatch made after upgradeSchema; only oldVersion 3 adds and backfills the duration
	 * column here.
	 */
	private synchronized void upgradeSessionSets(final SQLiteDatabase database,
			final int oldVersion) {
		switch (oldVersion) {
		case 3:
			addDurationColumn(database);
			break;
		}
	}

	/**
	 * The ALTER comes first, then the backfill: both columns already hold seconds, so a set stored
	 * with starttime 10 and endtime 25 gets duration 15.
	 */
	private void addDurationColumn(final SQLiteDatabase database) {
		synchronized (this) {
			// add new duration column
			database.execSQL("alter table session_sets add column duration LONG");
			// update duration column
			database.execSQL("update session_sets set duration=(endtime-starttime)");
		}
	}

	/**
	 * Legacy rows are read into memory before the tables are dropped, since the drop erases them.
	 * Everything runs in one transaction without a catch, so an exception rolls the whole
	 * migration back and propagates to doInBackground.
	 */
	private synchronized void migrateLegacyData(final SQLiteDatabase database) {

		database.beginTransaction();

		try {
			// read old data from legacy db
			final List<TrainingPlan> legacyPlans = readLegacyPlans(database);
			final List<Session> legacySessions = readLegacySessions(database);
			final List<TrainingPushUps> legacyPushUps = readLegacyPushUps(database);

			// drop legacy db
			database.execSQL("DROP TABLE IF EXISTS training_plans");
			database.execSQL("DROP TABLE IF EXISTS training_sessions");
			database.execSQL("DROP TABLE IF EXISTS training_plan_days");
			database.execSQL("DROP TABLE IF EXISTS training_pushups");

			// create latest tables
			createTables(database, 3);

			// insert default plan
			final long configPlanId = insertDefaultPlan(database);

			if (StageDatabase.instance == null) {
				StageDatabase.instance = new StageDatabase(context);
			}

			// rebuild plan data
			if (legacyPlans.size() > 0) {

				// Each legacy plan becomes an active plan with one stage, named after its key,
				// which readLegacyPlans always sets to pushup_100_old, and a fixed list of 24 days
				// built from alternating set and pause values.
				for (final TrainingPlan trainingPlan : legacyPlans) {

					final ContentValues values = new ContentValues();
					values.put("stages", 1);
					values.put("key", trainingPlan.getKey());
					values.put("active", 1);
					final long planId = database.insert("training_plans", null,
							values);
					final String stageName = trainingPlan.getKey();

					// days of the legacy plan
					final List<StageDay> stageDays = new ArrayList<StageDay>();
					stageDays.add(new StageDay(1, 2).set(3).pause(60).set(4).pause(60).set(3).pause(60).set(3).pause(60).set(4));
					stageDays.add(new StageDay(2, 2).set(4).pause(45).set(5).pause(45).set(3).pause(45).set(4).pause(45).set(5));
					stageDays.add(new StageDay(3, 3).set(5).pause(90).set(7).pause(90).set(4).pause(90).set(5).pause(90).set(7));
					stageDays.add(new StageDay(4, 2).set(6).pause(60).set(8).pause(60).set(8).pause(60).set(6).pause(60).set(9));
					stageDays.add(new StageDay(5, 2).set(9).pause(90).set(10).pause(90).set(12).pause(90).set(8).pause(90).set(12));
					stageDays.add(new StageDay(6, 3).set(12).pause(45).set(13).pause(45).set(14).pause(45).set(10).pause(45).set(14));
					stageDays.add(new StageDay(7, 2).set(15).pause(60).set(16).pause(60).set(17).pause(60).set(13).pause(60).set(18));
					stageDays.add(new StageDay(8, 2).set(18).pause(90).set(20).pause(90).set(22).pause(90).set(14).pause(90).set(24));
					stageDays.add(new StageDay(9, 3).set(19).pause(90).set(22).pause(90).set(25).pause(90).set(21).pause(90).set(28));
					stageDays.add(new StageDay(10, 2).set(22).pause(90).set(26).pause(90).set(24).pause(90).set(22).pause(90).set(28));
					stageDays.add(new StageDay(11, 2).set(28).pause(120).set(30).pause(120).set(20).pause(120).set(16).pause(120).set(32));
					stageDays.add(new StageDay(12, 3).set(33).pause(120).set(18).pause(120).set(30).pause(120).set(32).pause(120).set(36));
					stageDays.add(new StageDay(13, 2).set(38).pause(90).set(32).pause(90).set(24).pause(90).set(30).pause(90).set(40));
					stageDays.add(new StageDay(14, 2).set(46).pause(90).set(20).pause(90).set(42).pause(90).set(24).pause(90).set(44));
					stageDays.add(new StageDay(15, 3).set(48).pause(60).set(31).pause(60).set(24).pause(60).set(32).pause(60).set(48));
					stageDays.add(new StageDay(16, 2).set(24).pause(90).set(52).pause(90).set(50).pause(90).set(22).pause(90).set(54));
					stageDays.add(new StageDay(17, 2).set(41).pause(90).set(45).pause(90).set(48).pause(90).set(12).pause(90).set(56));
					stageDays.add(new StageDay(18, 3).set(24).pause(120).set(60).pause(120).set(11).pause(120).set(32).pause(120).set(60));
					stageDays.add(new StageDay(19, 2).set(42).pause(120).set(36).pause(120).set(52).pause(120).set(28).pause(120).set(60));
					stageDays.add(new StageDay(20, 2).set(60).pause(120).set(40).pause(120).set(55).pause(120).set(23).pause(120).set(70));
					stageDays.add(new StageDay(21, 3).set(55).pause(150).set(48).pause(150).set(50).pause(150).set(36).pause(150).set(75));
					stageDays.add(new StageDay(22, 2).set(62).pause(180).set(46).pause(180).set(65).pause(180).set(16).pause(180).set(80));
					stageDays.add(new StageDay(23, 3).set(23).pause(120).set(21).pause(120).set(33).pause(120).set(13).pause(120).set(90));
					stageDays.add(new StageDay(24, 4).set(10).pause(300).set(5).pause(300).set(100));

					StageDatabase.insertStage(database, planId, 1, stageName, stageDays, null, true);
				}
			}

			// The configured stages are constructed after the legacy plans exist, so the
			// active-plan and active-stage lookups further down see all of them.
			final FacConfiguration config = (FacConfiguration) ProjectConfiguration.getInstance();
			config.constructStages(database, configPlanId);

			// find the stage day of the training session with the most recent end time
			int activeDayId = 0;
			// Long.MIN_VALUE as the start lets the first training session win the comparison even
			// when its endTime is 0.
			long newestEndTime = Long.MIN_VALUE;

			// insert new sessions into database
			if (legacySessions.size() > 0) {
				for (final Session session : legacySessions) {

					// putId keeps the legacy session ids, so the session ids stored in
					// training_pushups still refer to the right sessions when their sets are
					// inserted below.
					insertSession(session, true, database);

					final long endTime = session.getEndTime();

					if (session.getType() == SessionType.TRAINING
							&& endTime > newestEndTime) {
						newestEndTime = endTime;
						activeDayId = session.getStageDayId();
					}

					// Record sessions get a single SET row whose value is their whole pushupsSum;
					// a sum of 0 is rejected by insertSessionSet and leaves no row.
					if (session.getType() == SessionType.RECORD) {

						insertSessionSet(session.getInternalSessionId(),
								1, // nr
								PlanState.SET, session.getPushupsSum(), // value
								session.getStartTime(),
								session.getEndTime(), database);

					}
				}
			}

			// activate the day following the most recent training day
			final StageDay day = readStageDay(activeDayId, database);
			if (day != null)
				activateDayRows(queryActivePlanId(database),
						queryActiveStageId(database), day.getDayNr() + 1,
						database);

			// insert new sets into database
			if (legacyPushUps.size() > 0) {
				final TrainingPushUps firstPushUps = legacyPushUps.get(0);
				int currentSessionId = firstPushUps.getTrainingSessionsId();
				int pushups = firstPushUps.getPushups();
				long startTime = firstPushUps.getStartTime();
				long endTime = firstPushUps.getEndTime();

				int nrCount = 1;

				insertSessionSet(currentSessionId, 1, // setNr
						PlanState.SET, pushups, startTime, endTime,
						database);

				for (int i = 1; i < legacyPushUps.size(); i++) {

					final TrainingPushUps pushUps = legacyPushUps.get(i);

					if (currentSessionId == pushUps.getTrainingSessionsId()) {
						// The gap between the previous set's end and this set's start, in whole
						// seconds; a gap under one second gives 0 and insertSessionSet drops that
						// pause row.
						final int pause = (int) ((pushUps.getStartTime() - endTime) / 1000L);
						nrCount++;
						insertSessionSet(currentSessionId, nrCount, // setNr
								PlanState.PAUSE, pause, endTime,
								pushUps.getStartTime(), database);
						nrCount++;
						insertSessionSet(currentSessionId, nrCount, // setNr
								PlanState.SET, pushUps.getPushups(),
								pushUps.getStartTime(), pushUps.getEndTime(),
								database);
					} else {
						nrCount = 1;
						insertSessionSet(pushUps.getTrainingSessionsId(), 1, // setNr
								PlanState.SET, pushUps.getPushups(),
								pushUps.getStartTime(), pushUps.getEndTime(),
								database);
					}
					currentSessionId = pushUps.getTrainingSessionsId();
					pushups = pushUps.getPushups();
					startTime = pushUps.getStartTime();
					endTime = pushUps.getEndTime();

				}
			}

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Reads columns by position, 0 as id, 2 as stage count and 3 as active, and replaces the
	 * stored key with the fixed key pushup_100_old. Failures are logged and yield the rows read so
	 * far.
	 */
	private List<TrainingPlan> readLegacyPlans(final SQLiteDatabase database) {
		synchronized (this) {
			final List<TrainingPlan> plans = new ArrayList<TrainingPlan>();
			Cursor cursor = null;

			try {
				cursor = database.query("training_plans", null, null, null,
						null, null, null);

				if (cursor == null)
					return plans;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {
						final int planId = cursor.getInt(0);
						final int stageCount = cursor.getInt(2);
						final boolean active = cursor.getInt(3) == 1;

						final TrainingPlan plan = new TrainingPlan(planId,
								"pushup_100_old", stageCount, active);
						plans.add(plan);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return plans;
		}
	}

	/**
	 * Maps the legacy columns by position and scales both times from seconds to milliseconds.
	 * aborted and the Google+ flag are forced to false, and a serverSessionId of 0 becomes -1.
	 */
	private List<Session> readLegacySessions(final SQLiteDatabase database) {
		synchronized (this) {
			final List<Session> sessions = new ArrayList<Session>();
			Cursor cursor = null;

			try {
				cursor = database.query("training_sessions", null, null, null,
						null, null, null);

				if (cursor == null)
					return sessions;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {

						int internalSessionId = cursor.getInt(0);
						final int dayId = cursor.getInt(1);
						final int pushupsSum = cursor.getInt(2);
						final int pushupsRecord = cursor.getInt(3);
						final int pauseInMillis = cursor.getInt(4);
						final SessionType type = SessionType.fromString(cursor
								.getString(5));
						final boolean aborted = false;
						final int calories = cursor.getInt(6);
						final long startTime = cursor.getLong(7) * 1000L; // start time in seconds => milliseconds
						final long endTime = cursor.getLong(8) * 1000L; // end time in seconds => milliseconds
						final int sportType = cursor.getInt(9);
						long serverSessionId = cursor.getLong(10);
						final int userId = cursor.getInt(11);
						final boolean isOnline = cursor.getInt(12) == 1;
						final boolean sharedOnFb = cursor.getInt(13) == 1;
						final boolean sharedOnTwitter = cursor.getInt(14) == 1;
						final boolean sharedOnGplus = false;

						if (serverSessionId == 0) {
							serverSessionId = -1L;
						}

						final Session session = new Session(internalSessionId,
								dayId, pushupsSum, pushupsRecord,
								pauseInMillis, type, aborted, calories,
								startTime, endTime, serverSessionId,
								userId, sportType, isOnline, sharedOnFb,
								sharedOnTwitter, sharedOnGplus);

						sessions.add(session);

						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return sessions;
		}
	}

	/**
	 * Column positions: 0 row id, 1 session id, 2 and 3 start and end in seconds, scaled to
	 * milliseconds, 4 pushups. The list keeps the query's row order, which the pause
	 * reconstruction in migrateLegacyData depends on.
	 */
	private List<TrainingPushUps> readLegacyPushUps(final SQLiteDatabase database) {
		synchronized (this) {
			final List<TrainingPushUps> pushUpsList = new ArrayList<TrainingPushUps>();
			Cursor cursor = null;

			try {
				cursor = database.query("training_pushups", null, null, null,
						null, null, null);

				if (cursor == null)
					return pushUpsList;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {
						final int internalPushUpId = cursor.getInt(0);
						final int internalSessionId = cursor.getInt(1);
						final long startTime = cursor.getLong(2) * 1000L;
						final long endTime = cursor.getLong(3) * 1000L;
						final int pushups = cursor.getInt(4);

						final TrainingPushUps pushUp = new TrainingPushUps(
								internalPushUpId, pushups, startTime,
								endTime, internalSessionId);
						pushUpsList.add(pushUp);

						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, e.getMessage(), e);
			} finally {
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return pushUpsList;
		}
	}

	/**
	 * Filters on stage_id_fk from the joined day row, so sessions without a day fall out; aborted
	 * sessions are excluded here, while the month, year and total variants include them.
	 */
	public final Statistics getStatisticsForStage(final int stageId) {
		synchronized (this) {
			return queryStatistics(
					"stage_id_fk = ? AND userId = ? AND aborted = ? AND endTime > 0",
					new String[] { String.valueOf(stageId),
							String.valueOf(preferences.account.getUserId()),
							String.valueOf("0") });
		}
	}

	/**
	 * Month is padded to two digits to match strftime('%m'), so March is passed as 03 next to the
	 * four-digit year.
	 */
	public synchronized final Statistics getStatisticsForMonth(
			final Calendar calendar) {
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int year = calendar.get(Calendar.YEAR);
		final String monthString = (month < 10) ? "0" + month : String
				.valueOf(month);

		return queryStatistics(
				"strftime('%m', DATETIME(endTime, 'unixepoch')) = ? AND strftime('%Y', DATETIME(endTime, 'unixepoch')) = ? AND userId = ? AND endTime > 0",
				new String[] { monthString, String.valueOf(year),
						String.valueOf(preferences.account.getUserId()) });
	}

	/**
	 * Matches the UTC year of endTime, including aborted sessions and sessions without a stage
	 * day.
	 */
	public synchronized final Statistics getStatisticsForYear(
			final Calendar calendar) {
		final int year = calendar.get(Calendar.YEAR);

		return queryStatistics(
				"strftime('%Y', DATETIME(endTime, 'unixepoch')) = ? AND userId = ? AND endTime > 0",
				new String[] { String.valueOf(year),
						String.valueOf(preferences.account.getUserId()) });
	}

	/**
	 * All finished sessions of the user with a positive start time, whatever their type or aborted
	 * flag.
	 */
	public final Statistics getTotalStatistics() {
		synchronized (this) {
			return queryStatistics("userId = ? AND endTime > 0",
					new String[] { String.valueOf(preferences.account
							.getUserId()) });
		}
	}

	/**
	 * The LEFT JOIN keeps sessions without a stage day in the month, year and total figures while
	 * still exposing stage_id_fk to the stage filter. duration sums endTime - startTime in seconds
	 * and scales it to milliseconds: sessions of 120 s and 300 s give 420_000. The startTime > 0
	 * prefix drops rows without a start.
	 */
	private synchronized Statistics queryStatistics(final String selection,
			final String[] selectionArgs) {

		final Statistics statistics = new Statistics();

		final SQLiteDatabase database = getWritableDatabase();

		final String[] columns = new String[] { "SUM(pushupsSum) pushUpsSum",
				"SUM(endTime-startTime) duration",
				"COUNT(DISTINCT DATE(DATETIME(endTime, 'unixepoch'))) daysCount" };

		final String fullSelection = "startTime > 0 AND endTime > 0 AND "
				+ selection;

		Cursor cursor = null;
		database.beginTransaction();

		try {
			cursor = database.query("sessions LEFT JOIN training_stage_days ON day_id_fk = day_id", 
					columns, fullSelection, selectionArgs, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				statistics.count = cursor.getInt(cursor.getColumnIndexOrThrow("pushUpsSum"));
				statistics.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration")) * 1000L;
				statistics.days = cursor.getInt(cursor.getColumnIndexOrThrow("daysCount"));
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return statistics;
	}

	/**
	 * The cutoff is the last day of the previous month at the calendar's own time of day: for 15
	 * March 10:00 it is the last day of February at 10:00, and any finished session of the user
	 * ending before it counts.
	 */
	public synchronized final boolean hasPreviousMonthSessions(
			final Calendar calendar) {

		final Calendar clone = (Calendar) calendar.clone();
		clone.add(Calendar.MONTH, -1);
		clone.set(Calendar.DAY_OF_MONTH,
				clone.getActualMaximum(Calendar.DAY_OF_MONTH));
		final long time = clone.getTimeInMillis() / 1000L;

		final String[] columns = { "COUNT(*) c" };
		final String[] selectionArgs = { String.valueOf(time),
				String.valueOf(preferences.account.getUserId()) };
		boolean hasSessions = false;

		final SQLiteDatabase database = getWritableDatabase();
		database.beginTransaction();

		Cursor cursor = null;

		try {
			cursor = database
					.query("sessions",
							columns,
							"endTime < ? AND userId = ? AND endTime > 0",
							selectionArgs, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				final int count = cursor.getInt(cursor.getColumnIndexOrThrow("c"));
				hasSessions = count > 0;
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return hasSessions;
	}

	/**
	 * The cutoff is the first day of the next month at the calendar's time of day: 15 March 10:00
	 * gives 1 April 10:00, and any finished session ending after it counts.
	 */
	public synchronized final boolean hasNextMonthSessions(
			final Calendar calendar) {
		final Calendar clone = (Calendar) calendar.clone();
		clone.add(Calendar.MONTH, 1);
		clone.set(Calendar.DAY_OF_MONTH, 1);
		final long time = clone.getTimeInMillis() / 1000L;

		final String[] columns = { "COUNT(*) c" };
		final String[] selectionArgs = { String.valueOf(time),
				String.valueOf(preferences.account.getUserId()) };
		boolean hasSessions = false;

		final SQLiteDatabase database = getWritableDatabase();
		database.beginTransaction();

		Cursor cursor = null;

		try {
			cursor = database
					.query("sessions", columns, "endTime > ? AND userId = ? AND endTime > 0",
							selectionArgs, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				final int count = cursor.getInt(cursor.getColumnIndexOrThrow("c"));
				hasSessions = count > 0;
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return hasSessions;
	}

	/**
	 * Same test against the last day of the previous year at the calendar's time of day: for 15
	 * March 2021 10:00 the cutoff is 31 December 2020 10:00.
	 */
	public synchronized final boolean hasPreviousYearSessions(
			final Calendar calendar) {
		final Calendar clone = (Calendar) calendar.clone();
		clone.add(Calendar.YEAR, -1);
		clone.set(Calendar.DAY_OF_YEAR,
				clone.getActualMaximum(Calendar.DAY_OF_YEAR));
		final long time = clone.getTimeInMillis() / 1000L;

		final String[] columns = { "COUNT(*) c" };
		final String[] selectionArgs = { String.valueOf(time),
				String.valueOf(preferences.account.getUserId()) };
		boolean hasSessions = false;

		final SQLiteDatabase database = getWritableDatabase();
		database.beginTransaction();

		Cursor cursor = null;

		try {
			cursor = database
					.query("sessions",
							columns,
							"endTime < ? AND userId = ? AND endTime > 0",
							selectionArgs, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				final int count = cursor.getInt(cursor.getColumnIndexOrThrow("c"));
				hasSessions = count > 0;
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return hasSessions;
	}

	/**
	 * Same test against 1 January of the next year at the calendar's time of day, counting
	 * sessions that end after it.
	 */
	public synchronized final boolean hasNextYearSessions(
			final Calendar calendar) {
		final Calendar clone = (Calendar) calendar.clone();
		clone.add(Calendar.YEAR, 1);
		clone.set(Calendar.DAY_OF_YEAR, 1);
		final long time = clone.getTimeInMillis() / 1000L;

		final String[] columns = { "COUNT(*) c" };
		final String[] selectionArgs = { String.valueOf(time),
				String.valueOf(preferences.account.getUserId()) };
		boolean hasSessions = false;

		final SQLiteDatabase database = getWritableDatabase();
		database.beginTransaction();

		Cursor cursor = null;

		try {
			cursor = database
					.query("sessions", columns, "endTime > ? AND userId = ? AND endTime > 0",
							selectionArgs, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				final int count = cursor.getInt(cursor.getColumnIndexOrThrow("c"));
				hasSessions = count > 0;
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, e.getMessage(), e);
		} finally {
			database.endTransaction();
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return hasSessions;
	}

	/**
	 * Returns a list of ids of the finished (i.e. have endTime > 0) and
	 * offline sessions of the current user.
	 * 
	 * @return a list of session ids in sqlite
	 */
	public final List<Long> getOfflineSessionIds() {
		// isOnline=0 selects sessions not yet flagged by markSessionSynced; ids come back in query
		// order, and an empty list means none or a failed query.
		synchronized (this) {
			final List<Long> offlineSessionIds = new LinkedList<Long>();

			final SQLiteDatabase database = getWritableDatabase();

			Cursor cursor = null;
			database.beginTransaction();

			try {
				cursor = database.query("sessions", new String[] { "session_id" }, 
						"isOnline=0 AND userId=" + String.valueOf(preferences.account.getUserId()) + " AND endTime > 0",
						null, null, null, null);

				if (cursor == null)
					return offlineSessionIds;

				for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
					offlineSessionIds.add(cursor.getLong(cursor.getColumnIndexOrThrow("session_id")));
				}

				database.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e(TrainingDatabase.TAG, "exception while getting offline sessions: " + e.getMessage(), e);
			} finally {
				database.endTransaction();
				if (cursor != null) {
					cursor.deactivate();
					cursor.close();
				}
			}

			return offlineSessionIds;
		}
	}

	/**
	 * Largest planned SET value across all training_sets rows, independent of user, plan or stage;
	 * 0 when the cursor has no row.
	 */
	public final synchronized int getMaxSetValue() {
		final String[] columns = { "MAX(set_value) max" };

		Cursor cursor = null;
		int maxSetValue = 0;
		final String[] where = { PlanState.SET.toString() };

		final SQLiteDatabase database = getWritableDatabase();
		cursor = database.query("training_sets", columns, "set_type = ?",
				where, null, null, null);

		if (cursor != null && cursor.moveToFirst())
			maxSetValue = cursor.getInt(cursor.getColumnIndex("max"));

		return maxSetValue;
	}

	/**
	 * Syncs the specified online sessions with the local SQLite database.
	 * Sessions marked as deleted online or with another sport type are removed
	 * from the given list; server sessions that are not known locally are
	 * inserted into SQLite.
	 * 
	 * @param sessions
	 */
	public final synchronized void syncSessions(List<RunSessionDetails> sessions) {

		if (sessions == null || sessions.isEmpty())
			return;

		// remove unknown sport types && deleted sessions
		final List<RunSessionDetails> invalidation = new LinkedList<RunSessionDetails>();

		final FacConfiguration config = (FacConfiguration) ProjectConfiguration.getInstance();
		final int sportType = config.getSportType();

		// A session is dropped when it has a deletion time or a sport type other than the
		// configured one; removeAll then shrinks the caller's own list.
		for (RunSessionDetails session : sessions) {
			if (session.getDeletedAt() == null) {
				final int type = session.getSportTypeId();

				if (type != sportType) {
					invalidation.add(session);
				}
			} else {
				invalidation.add(session);
			}
		}

		sessions.removeAll(invalidation);

		// quit now if nothing to do
		if (sessions.isEmpty())
			return;

		final Map<Long, RunSessionDetails> localOnlineSessions = new HashMap<Long, RunSessionDetails>();
		final List<RunSessionDetails> unknownServerSessions = new LinkedList<RunSessionDetails>();
		// Pairs of server and local ids for sessions already flagged online for this user; a
		// server session whose id matches one of them counts as stored and is not inserted again.
		final List<SessionIds> offlineIds = getOfflineSessionMappings();

		long sessionId;

		for (final RunSessionDetails session : sessions) {

			sessionId = findLocalSessionId(offlineIds, session.getId());

			if (sessionId == -1L) {
				unknownServerSessions.add(session);
			} else {
				localOnlineSessions.put(sessionId, session);
			}
		}

		// All unknown sessions are inserted in one transaction; insertServerSessions catches
		// nothing, so an exception part-way rolls back every insert from this call.
		final SQLiteDatabase database = getWritableDatabase();
		database.beginTransaction();

		try {

			// insert unknown server sessions
			insertServerSessions(database, unknownServerSessions);

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, "exception while syncing: " + e.getMessage(), e);
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Linear scan returning the local id of the first pair whose server id matches, or -1 when
	 * none does.
	 */
	private static long findLocalSessionId(final List<SessionIds> sessionIdsList,
			final long sessionId) {
		for (final SessionIds ids : sessionIdsList) {
			if (ids.serverSessionId == sessionId)
				return ids.sessionId;
		}
		return -1;
	}

	/**
	 * Returns pairs for sessions with isOnline=1, which markSessionSynced and insertServerSessions
	 * write. On an empty cursor isAfterLast is already true, so the loop does not run. It takes no
	 * lock or transaction of its own; syncSessions calls it while holding the lock.
	 */
	private List<SessionIds> getOfflineSessionMappings() {

		final List<SessionIds> offlineSessionIds = new LinkedList<SessionIds>();

		final SQLiteDatabase database = getWritableDatabase();

		Cursor cursor = null;

		try {
			cursor = database.query("sessions", new String[] { "serverSessionId", "session_id" }, 
					"isOnline=1 AND userId=" + String.valueOf(preferences.account.getUserId()) + " AND endTime > 0",
					null, null, null, null);

			if (cursor == null)
				return offlineSessionIds;

			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				final SessionIds ids = new SessionIds();

				ids.serverSessionId = cursor.getLong(cursor.getColumnIndexOrThrow("serverSessionId"));
				ids.sessionId = cursor.getLong(cursor.getColumnIndexOrThrow("session_id"));

				offlineSessionIds.add(ids);
				cursor.moveToNext();
			}

		} catch (Exception e) {
			Log.e(TrainingDatabase.TAG, "exception while getting offline sessions: " + e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		}

		return offlineSessionIds;
	}

	/**
	 * Skips entries without fitness sets and those getSessionValues rejects. For training sessions
	 * the aborted flag is set when the server session has fewer sets than the planned day found
	 * through getPlanDayIndex: 3 sets against 5 planned store aborted as 1.
	 */
	private void insertServerSessions(final SQLiteDatabase database,
			final List<RunSessionDetails> onlineSessions) {
		if (onlineSessions.isEmpty())
			return;

		for (final RunSessionDetails details : onlineSessions) {

			if (details == null || details.getExtData() == null
					|| details.getExtData().getFitness() == null
					|| details.getExtData().getFitness().getSets() == null)
				continue;

			final ContentValues values = getSessionValues(details);

			if (values == null)
				continue;

			final List<FitnessSet> fitnessSets = details.getExtData().getFitness().getSets();

			// simple plausibility check if aborted flag is set correctly
			final ExtendedSportSessionData extData = details.getExtData();
			if (extData.getTrainingPlanKey() != null) {
				// getPlanDayIndex gives a day id. That day's set count is the one compared.
				final int planDayIndex = getPlanDayIndex(extData);
				final StageDay planDay = getStageDayById(planDayIndex);
				final StageDay stageDay = planDay;
				final int sessionSetCount = fitnessSets.size();
				final int stageDaySetCount = stageDay.getSetCount();

				// mark session as aborted if it has less sets than it should
				values.put("aborted", sessionSetCount < stageDaySetCount);
			}

			// The new row id links the sets inserted below to this session.
			final long sessionId = database.insert("sessions", null, values);

			if (!fitnessSets.isEmpty()) {
				int nr = 1;

				// Each non-null set becomes a SET row numbered from 1; null entries are skipped
				// without using a number, and neither pause rows nor start and end times are
				// written.
				for (FitnessSet set : fitnessSets) {

					if (set == null)
						continue;

					ContentValues setVal = new ContentValues();
					setVal.put("session_id_fk", sessionId);
					setVal.put("set_value", set.getRepetitions());
					setVal.put("set_nr", nr);
					setVal.put("set_type", PlanState.SET.toString());
					if (set.getDuration() != null)
						setVal.put("duration", set.getDuration().intValue() / 1000);
					database.insert("session_sets", null, setVal);
					nr++;
				}
			}
		}
	}

	/**
	 * Builds the sessions row: times go from milliseconds to seconds, pushupsSum adds the
	 * repetitions with null counted as 0, so 10, null and 15 give 25, and sportType comes from the
	 * configuration. Returns null for a training session without a level day; a record session
	 * leaves day_id_fk at its null default.
	 */
	private ContentValues getSessionValues(final RunSessionDetails onlineSession) {
		if (onlineSession == null
				|| onlineSession.getExtData() == null
				|| onlineSession.getExtData().getFitness() == null
				|| onlineSession.getExtData().getFitness().getSets() == null)
			return null;

		final ContentValues offlineSession = new ContentValues();

		offlineSession.put("calories", onlineSession.getCalories());
		offlineSession.put("endTime", onlineSession.getEndTime().longValue() / 1000L); // endTime seconds
		offlineSession.put("isOnline", 1);
		offlineSession.put("pauseInMillis",
				onlineSession.getPause() != null ? onlineSession.getPause().intValue() : 0);
		offlineSession.put("pushupsRecord", onlineSession.getExtData().getFitness().getMaxRepetitions());

		int pushupsSum = 0;
		for (final FitnessSet set : onlineSession.getExtData().getFitness().getSets()) {
			if (set != null) {
				final Integer repetitions = set.getRepetitions();
				pushupsSum += repetitions == null ? 0 : repetitions.intValue();
			}
		}

		offlineSession.put("pushupsSum", pushupsSum);
		offlineSession.put("serverSessionId", onlineSession.getId());
		final FacConfiguration config = (FacConfiguration) FacConfiguration.getInstance();
		offlineSession.put("sportType", config.getSportType());
		offlineSession.put("startTime", onlineSession.getStartTime().longValue() / 1000L); // startTime seconds
		offlineSession.put("userId", preferences.account.getUserId());

		final ExtendedSportSessionData extData = onlineSession.getExtData();

		// check for training data
		if (extData.getTrainingPlanKey() != null) {
			if (extData.getTrainingPlanLevelDay() == null)
				return null;

			offlineSession.put("type", SessionType.TRAINING.toString());
			offlineSession.put("day_id_fk", getPlanDayIndex(extData));
		} else {
			offlineSession.put("type", SessionType.RECORD.toString());
		}

		return offlineSession;
	}

	/**
	 * Adds an offset chosen by plan level to the level day: level 1 adds 0, level 2 adds 10, level
	 * 3 adds 29 and any other level adds 0, so level 2 day 4 gives 14. Callers use the result
	 * directly as a day_id.
	 */
	private static int getPlanDayIndex(final ExtendedSportSessionData extData){
		int dayIndexSeed = 0;
		
		if (extData.getTrainingPlanLevel() == 1) {
			dayIndexSeed = 0;
		} else if (extData.getTrainingPlanLevel() == 2) {
			dayIndexSeed = 10;
		} else if (extData.getTrainingPlanLevel() == 3) {
			dayIndexSeed = 29;
		}
		
		return extData.getTrainingPlanLevelDay() + dayIndexSeed;
	}
	
	/**
	 * Declares no members; the sessionMarker field is its only use in this class.
	 */
	public interface SessionMarker {
	}

	/**
	 * A local session_id paired with the server id it is stored under; getOfflineSessionMappings
	 * fills these and findLocalSessionId searches them.
	 */
	final class SessionIds {
		long sessionId;
		long serverSessionId;

		private SessionIds() {
		}
	}

}
