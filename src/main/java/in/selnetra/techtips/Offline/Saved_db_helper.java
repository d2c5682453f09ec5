package in.selnetra.techtips.Offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the local saved-items database. Every method opens it and closes it again before returning.
 */
public class Saved_db_helper extends SQLiteOpenHelper {

    //databse constants
    private static final String DB_NAME = "Tech_saved.DB";
    /**
     * Raising this runs onUpgrade, which drops the Favorite table, so every saved item is lost.
     */
    private static final int DB_VERSION = 1;
    static final String TABLE_NAME = "Favorite";
    static final String _ID = "_id"; // names are as per the column and variable names used in Offline database
    /**
     * subject is NOT NULL, so a row with a null subject is rejected.
     */
    static final String SUBJECT = "subject";
    static final String DESC = "description";

    //creating table query
    private static final String CREATE_TABLE = "create table " + TABLE_NAME + "("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + SUBJECT + " TEXT NOT NULL, "
            + DESC + " TEXT);";

    public Saved_db_helper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);   // drop the old table and build it again
        onCreate(db);
    }

    //to return all the notes stored in the database, newest first
    public List<Note> getAllNotes() {
        List<Note> notes = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // AUTOINCREMENT ids only grow, so descending _id order lists the newest insert first.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + Note.TABLE_NAME + " ORDER BY " +
                Note._ID + " DESC", null);
        // An empty table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                Note note = new Note();
                note.setId(cursor.getInt(cursor.getColumnIndex(Note._ID)));
                note.setSubject_name(cursor.getString(cursor.getColumnIndex(Note.SUBJECT)));
                note.setSub_code(cursor.getString(cursor.getColumnIndex(Note.DESC)));
                notes.add(note);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return notes;
    }

    // put notes here, returns the new row id
    public long insertNote(String subject,String sub_code) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SUBJECT, subject);
        values.put(DESC,sub_code);
        // SQLiteDatabase.insert returns -1 when the row is not stored, for example with a null
        // subject.
        long id = db.insert(TABLE_NAME, null, values);
        db.close();// closing the database connectivity
        return id;
    }

    // deleting the Note being given here
    public void deleteNote(Note note) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on id alone, so a note whose id is not in the table deletes nothing.
        db.delete(Note.TABLE_NAME, Note._ID + " = ?",
                new String[]{String.valueOf(note.getId())});
        db.close();
    }
}
