/*
 * Writes a training stage and its nested data into SQLite, and prepares the image records that go
 * with it. insertStage first inserts the stage row, then each day row keyed to the new stage id,
 * then each day's sets keyed to the new day id, and finally the optional images keyed to the stage
 * id; it returns the stage id. buildStageImages turns four image resource ids into StageImage
 * entries by resource entry name, using the context given at construction.
 */
package app.login;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.dradatro.android.pushup.data.StageDay;
import com.dradatro.android.pushup.data.StageImage;
import com.dradatro.android.pushup.data.TrainingSet;

import java.util.ArrayList;
import java.util.List;

public final class StageDatabase {

    /**
     * Starts as null and is not assigned here.
     */
    public static StageDatabase instance = null;

    public final Context context;

    public StageDatabase(Context context) {
        this.context = context;
    }

    public static long insertStage(SQLiteDatabase db, long sportTypeId, int stageNumber, String stageName, List<StageDay> days, List<StageImage> stageImages, boolean isDefaultStage) {
        ContentValues insertValues = new ContentValues();
        insertValues.put("plan_id_fk", Long.valueOf(sportTypeId));
        insertValues.put("stage_nr", Integer.valueOf(stageNumber));
        insertValues.put("stage_name", stageName);
        // days must be non-null; its size is stored as the stage's day count.
        insertValues.put("days", Integer.valueOf(days.size()));
        insertValues.put("active", Integer.valueOf(isDefaultStage ? 1 : 0));
        // Because db is declared as SQLiteDatabase, the instanceof test is true for any non-null
        // db, so this insert and every insert below go through SQLiteInstrumentation.
        long stageId = db instanceof SQLiteDatabase ? SQLiteInstrumentation.insert(db, "training_stages", null,
                insertValues) : db.insert("training_stages", null,
                insertValues);
        for (StageDay stageDay : days) {
            int dayNumber = stageDay.getDayNr();
            ContentValues stageDayInsertValues = new ContentValues();
            stageDayInsertValues.put("stage_id_fk", Long.valueOf(stageId));
            stageDayInsertValues.put("stage_day", Integer.valueOf(dayNumber));
            stageDayInsertValues.put("nexttraining", Integer.valueOf(stageDay.getNexttraining()));
            long dayId = !(db instanceof SQLiteDatabase) ? db.insert("training_stage_days", null,
                    stageDayInsertValues) : SQLiteInstrumentation.insert(db, "training_stage_days", null, stageDayInsertValues);
            List<TrainingSet> sets = stageDay.getSets();
            for (TrainingSet set : sets) {
                ContentValues setsInsertValues = new ContentValues();
                // Set numbers are 1-based list positions. indexOf uses equals, so two equal sets
                // in one day both get the first one's number, and each lookup rescans the list.
                int setNumber = sets.indexOf(set) + 1;
                setsInsertValues.put("day_id_fk", Long.valueOf(dayId));
                setsInsertValues.put("set_nr", Integer.valueOf(setNumber));
                // Enum values are stored as their toString text.
                setsInsertValues.put("set_type", set.getSetType().toString());
                setsInsertValues.put("set_value", Integer.valueOf(set.getSetValue()));
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.insert(db, "training_sets", null,
                            setsInsertValues);
                } else {
                    db.insert("training_sets", null,
                            setsInsertValues);
                }
            }
        }

        // A null image list is allowed and simply adds no image rows.
        if (stageImages != null) {
            for (StageImage image : stageImages) {
                ContentValues findValues = new ContentValues();
                findValues.put("stage_id_fk", Long.valueOf(stageId));
                findValues.put("type", image.getType().toString());
                findValues.put("resource_name", image.getResourceName());
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.insert(db, "stage_images", null,
                            findValues);
                } else {
                    db.insert("stage_images", null,
                            findValues);
                }
            }
        }
        return stageId;
    }

    public final List<StageImage> buildStageImages(int stageChooseImageRsId, int stageChooseInactiveImageRsId, int dayChooseImageRsId, int mainProgressImageRsId) {
        List<StageImage> stageImages = new ArrayList<>();
        // Four images in a fixed order, each stored by entry name, e.g. the id of
        // R.drawable.stage_one becomes stage_one; an unknown id makes getResourceEntryName throw.
        stageImages.add(new StageImage(TrainingEnums.ScreenType.STAGE_CHOOSE, context.getResources().getResourceEntryName(stageChooseImageRsId)));
        stageImages.add(new StageImage(TrainingEnums.ScreenType.STAGE_CHOOSE_INACTIVE, context.getResources().getResourceEntryName(stageChooseInactiveImageRsId)));
        stageImages.add(new StageImage(TrainingEnums.ScreenType.DAY_CHOOSE, context.getResources().getResourceEntryName(dayChooseImageRsId)));
        stageImages.add(new StageImage(TrainingEnums.ScreenType.MAIN_PROGRESS, context.getResources().getResourceEntryName(mainProgressImageRsId)));
        return stageImages;
    }
}
