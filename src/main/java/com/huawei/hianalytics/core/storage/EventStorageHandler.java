/*
 * Keeps analytics events and the extra common headers they share in two SQLite tables, linked by
 * evtExHashCode. Each method opens the helper's database on demand; reads select by service tag
 * and type and return Event objects in id order, and counts go through a single COUNT(*) query. An
 * event gets its row id from insert or read, and deleteEvents matches rows by that id alone.
 */
package com.huawei.hianalytics.core.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The event store: the SQLite database {@value #DATABASE_NAME} of the app, with the stored events and the extra
 * common headers that groups of them share.
 */
public class EventStorageHandler implements IStorageHandler {
    /**
     * Name of the database.
     */
    public static final String DATABASE_NAME = "hianalytics_events.db";

    private static final String EVENTS = "events";

    private static final String HEADERS = "headers";

    private final SQLiteOpenHelper helper;

    /**
     * The store of an app.
     *
     * @param context the app's context
     */
    public EventStorageHandler(Context context) {
        // Schema version 1; onCreate runs only when the database file does not yet exist, so
        // changing the columns there does not alter an existing database.
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // evttime is kept as TEXT, which is why readOldEvents casts it before comparing.
                db.execSQL("CREATE TABLE " + EVENTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, servicetag TEXT, "
                    + "evttype TEXT, evtid TEXT, evttime TEXT, content TEXT, evtExHashCode TEXT, isEncrypted INTEGER)");
                // The hash is the primary key, so at most one header row exists per hash.
                db.execSQL("CREATE TABLE " + HEADERS + " (evtExHashCode TEXT PRIMARY KEY, commonHeaderEx TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public long insert(CommonHeaderEx commonHeaderEx) {
        ContentValues values = new ContentValues();
        values.put("evtExHashCode", commonHeaderEx.getEvtExHashCode());
        values.put("commonHeaderEx", commonHeaderEx.getCommonHeaderEx());
        // CONFLICT_REPLACE makes a header whose hash is already stored replace the old row instead
        // of failing.
        return helper.getWritableDatabase().insertWithOnConflict(HEADERS, null, values,
            SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public long insert(Event event) {
        ContentValues values = new ContentValues();
        values.put("servicetag", event.getServicetag());
        values.put("evttype", event.getEvttype());
        values.put("evtid", event.getEvtid());
        values.put("evttime", event.getEvttime());
        values.put("content", event.getContent());
        values.put("evtExHashCode", event.getEvtExHashCode());
        values.put("isEncrypted", event.getIsEncrypted());
        // SQLiteDatabase.insert returns -1 on failure, and that value becomes the event's id as
        // well as the result.
        long id = helper.getWritableDatabase().insert(EVENTS, null, values);
        event.setId(id);
        return id;
    }

    @Override
    public void deleteAll() {
        // Only the events table is cleared; headers stay until deleteCommonHeaderExAll.
        helper.getWritableDatabase().delete(EVENTS, null, null);
    }

    @Override
    public void deleteByTag(String tag) {
        helper.getWritableDatabase().delete(EVENTS, "servicetag = ?", new String[] {tag});
    }

    @Override
    public void deleteByTagType(String tag, String type) {
        helper.getWritableDatabase().delete(EVENTS, "servicetag = ? AND evttype = ?", new String[] {tag, type});
    }

    @Override
    public void deleteCommonHeaderExAll() {
        helper.getWritableDatabase().delete(HEADERS, null, null);
    }

    @Override
    public void deleteEvents(List<Event> events) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction: if any delete throws, endTransaction runs without
        // setTransactionSuccessful and every delete of the list is rolled back.
        db.beginTransaction();
        try {
            for (Event event : events) {
                db.delete(EVENTS, "id = ?", new String[] {String.valueOf(event.getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public CommonHeaderEx readCommonHeaderEx(String evtExHashCode) {
        try (Cursor cursor = helper.getReadableDatabase().query(HEADERS, new String[] {"commonHeaderEx"},
            "evtExHashCode = ?", new String[] {evtExHashCode}, null, null, null)) {
            // No header row for the hash gives null.
            return cursor.moveToFirst() ? new CommonHeaderEx(evtExHashCode, cursor.getString(0)) : null;
        }
    }

    @Override
    public long readEventSize(String tag) {
        return count("servicetag = ?", tag);
    }

    @Override
    public long readEventSize(String tag, String type) {
        return count("servicetag = ? AND evttype = ?", tag, type);
    }

    @Override
    public long readEventsAllSize() {
        return count(null);
    }

    /**
     * The stored events of a service and type, oldest first.
     *
     * @param tag the reporting service
     * @param type the report type
     * @param extra the hash of their extra common header, null or "" for all
     * @return the events
     */
    @Override
    public List<Event> readEvents(String tag, String type, String extra) {
        // With extra null or "", events of the tag and type are returned whatever their header
        // hash, including those stored with the default "".
        return extra == null || extra.isEmpty() ? read("servicetag = ? AND evttype = ?", tag, type)
            : read("servicetag = ? AND evttype = ? AND evtExHashCode = ?", tag, type, extra);
    }

    /**
     * The stored events of a service and type that happened before a time, oldest first.
     *
     * @param tag the reporting service
     * @param type the report type
     * @param extra the time (ms since the epoch)
     * @return the events
     */
    @Override
    public List<Event> readOldEvents(String tag, String type, String extra) {
        // Both sides are cast to integers so times compare by value: as text, "999" would sort
        // after "1000", but here an event at 999 is older than a limit of 1000 and is returned.
        return read("servicetag = ? AND evttype = ? AND CAST(evttime AS INTEGER) < CAST(? AS INTEGER)", tag, type,
            extra);
    }

    private long count(String selection, String... args) {
        try (Cursor cursor = helper.getReadableDatabase().query(EVENTS, new String[] {"COUNT(*)"}, selection, args,
            null, null, null)) {
            // A missing row gives 0; count(null) passes no selection and no arguments, so every
            // event is counted.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
    }

    private List<Event> read(String selection, String... args) {
        List<Event> events = new ArrayList<>();
        // Ordering by the autoincrement id returns events in insertion order; the getters below
        // read by index, so the projection order and the indexes 0 to 7 must change together.
        try (Cursor cursor = helper.getReadableDatabase().query(EVENTS, new String[] {"id", "servicetag", "evttype",
            "evtid", "evttime", "content", "evtExHashCode", "isEncrypted"}, selection, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                Event event = new Event();
                event.setId(cursor.getLong(0));
                event.setServicetag(cursor.getString(1));
                event.setEvttype(cursor.getString(2));
                event.setEvtid(cursor.getString(3));
                event.setEvttime(cursor.getString(4));
                event.setContent(cursor.getString(5));
                // setEvtExHashCode turns a NULL column into "".
                event.setEvtExHashCode(cursor.getString(6));
                event.setIsEncrypted(cursor.getInt(7));
                events.add(event);
            }
        }
        return events;
    }
}
