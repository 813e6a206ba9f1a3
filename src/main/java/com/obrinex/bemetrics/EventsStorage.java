/*
 * Stores analytics events in a local SQLite table, where each row holds an event's data string and
 * the id of the block it belongs to. Callers save rows one at a time and list the distinct block
 * ids with readBlocksIds. They then read or delete all rows of chosen blocks by passing those ids,
 * so a block can be fetched and removed as a unit. read and delete build the same OR-joined
 * selection, with one placeholder per id. Any change of schema version drops the table along with
 * its stored events.
 */
package com.obrinex.bemetrics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.obrinex.utils.Logger;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class EventsStorage extends SQLiteOpenHelper {
    static final String TAG = "bemetrics-es";

    private static final String DB_NAME = "BeMetrics.db";
    private static final int DB_VERSION = 1;


    public static abstract class EventEntry implements BaseColumns {
        public static final String TABLE_NAME = "events";
        public static final String COLUMN_NAME_EVENT_DATA = "data";
        public static final String COLUMN_NAME_BLOCK_ID = "blockid";
    }

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * Builds CREATE TABLE events (_id INTEGER PRIMARY KEY,blockid TEXT,data TEXT ); _id aliases
     * SQLite's rowid and is assigned on insert.
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + EventEntry.TABLE_NAME + " (" +
                    EventEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +

                    EventEntry.COLUMN_NAME_BLOCK_ID + TEXT_TYPE + COMMA_SEP +
                    EventEntry.COLUMN_NAME_EVENT_DATA + TEXT_TYPE + " " +
                    ")";

    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + EventEntry.TABLE_NAME;


    public EventsStorage(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Drops the table rather than migrating it, so every stored event is lost; onDowngrade reuses
     * this path.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }


    public void save(String blockId, String eventData) {
        insert(blockId, eventData);
    }

    private void insert(String blockId, String eventData) {
        ContentValues values = new ContentValues();
        values.put(EventEntry.COLUMN_NAME_BLOCK_ID, blockId);
        values.put(EventEntry.COLUMN_NAME_EVENT_DATA, eventData);
        // getWritableDatabase opens or creates the database file, and runs onCreate the first
        // time.
        getWritableDatabase().insert(EventEntry.TABLE_NAME, null, values);
    }

    /**
     * Returns the data strings of all rows whose blockid is among blocksId; an id with no rows
     * adds nothing. blocksId must hold at least one id, because with none repeat receives -1 and
     * throws IllegalArgumentException.
     */
    public List<String> read(List<String> blocksId) {

        String[] projection = {
                EventEntry.COLUMN_NAME_EVENT_DATA,
        };

        // Supplies one bind argument per id, matching the placeholders built below.
        String selectionArgs[] = blocksId.toArray(new String[blocksId.size()]);

        // Held in a one-element array so the lambdas below can replace the string.
        final String[] selection = {EventEntry.COLUMN_NAME_BLOCK_ID + "=?"};

        String equalBlockID = " OR " +
                EventEntry.COLUMN_NAME_BLOCK_ID + "=?";

        // Appends one " OR blockid=?" clause for every block id after the first
        Observable.just(equalBlockID)
                .filter(value -> blocksId.size() > 1)
                .map(select -> selection[0].concat(select))
                .doOnNext(select -> selection[0] = select)
                .repeat(blocksId.size() - 1)
                .toList()
                .map(list -> selection[0])
                .subscribe(
                        select -> Logger.d(TAG, select.toString()));


        // The pipeline above runs synchronously with no scheduler, so selection[0] is complete
        // here. For three ids, repeat(2) subscribes twice and gives blockid=? OR blockid=? OR
        // blockid=?. A single id gets repeat(0), which emits nothing and leaves blockid=?.
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(
                EventEntry.TABLE_NAME,
                projection,
                selection[0],
                selectionArgs,
                null,
                null,
                null
        );
        List<String> events = new ArrayList<>();

        // The data column of each row is collected in cursor order, and the cursor is closed after
        // the last row is read.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int columnEventDataIndex = cursor.getColumnIndex(EventEntry.COLUMN_NAME_EVENT_DATA);
                    String eventData = cursor.getString(columnEventDataIndex);
                    events.add(eventData);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return events;
    }

    /**
     * Lists each block id once, using a DISTINCT query ordered by _id; an empty table gives an
     * empty list.
     */
    public List<String> readBlocksIds() {

        String[] projection = {
                EventEntry.COLUMN_NAME_BLOCK_ID,
        };

        String orderBy = EventEntry._ID;

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(
                true,
                EventEntry.TABLE_NAME,
                projection,
                null,
                null,
                null,
                null,
                orderBy,
                null
        );
        List<String> blocksIds = new LinkedList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int columnSessionIdIndex = cursor.getColumnIndex(EventEntry.COLUMN_NAME_BLOCK_ID);
                    String sessionId = cursor.getString(columnSessionIdIndex);
                    blocksIds.add(sessionId);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return blocksIds;
    }

    /**
     * Removes every row of the given blocks using the same placeholder scheme as read, so it also
     * needs at least one id.
     */
    public void delete(List<String> blocksIds) {
        final String[] selection = {EventEntry.COLUMN_NAME_BLOCK_ID + "=?"};

        String selectionArgs[] = blocksIds.toArray(new String[blocksIds.size()]);

        String equalBlockID = " OR " +
                EventEntry.COLUMN_NAME_BLOCK_ID + "=?";

        // Appends one " OR blockid=?" clause for every block id after the first
        Observable.just(equalBlockID)
                .filter(value -> blocksIds.size() > 1)
                .map(select -> selection[0].concat(select))
                .doOnNext(select -> selection[0] = select)
                .repeat(blocksIds.size() - 1)
                .toList()
                .map(list -> selection[0])
                .subscribe(
                        select -> Logger.d(TAG, select.toString()));

        // Runs only after the synchronous pipeline above has finished building selection[0].
        SQLiteDatabase db = getReadableDatabase();

        db.delete(
                EventEntry.TABLE_NAME,
                selection[0],
                selectionArgs
        );
    }
}
