/*
 * Stores horoscope categories and the horoscope texts for each category in a local SQLite file,
 * data.db, through the platform open helper. The add methods write one row each, and the clear
 * methods empty a whole table. hasData reports whether both tables hold rows, and the get methods
 * read rows back as model objects. Every method opens its own database handle and closes it before
 * returning, so no connection is kept between calls. Any change of DATABASE_VERSION drops both
 * tables and recreates them empty.
 */
package best.horoscopes.d;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import best.horoscopes.e.Category;
import best.horoscopes.e.Horoscope;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising or lowering this makes onUpgrade or onDowngrade drop every stored row on the next
     * open.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "data.db";

    private static final String TABLE_CATEGORIES = "categories";
    private static final String TABLE_HOROSCOPES = "horoscopes";


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public ArrayList<Category> getCategories() {
        Log.d("DbHandler", "getCategories()");

        ArrayList<Category> cats = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_CATEGORIES;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Columns are read by position, so they must stay in the order onCreate declares them: id,
        // name, title, language, img_url. An empty table gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                Category category = new Category(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4));
                cats.add(category);
            } while (cursor.moveToNext());
        }


        db.close();
        cursor.close();
        return cats;
    }

    public ArrayList<Horoscope> getHoroscopes(int categoryId) {
        Log.d("DbHandler", "getHoroscopes()");

        ArrayList<Horoscope> horoscopes = new ArrayList<>();
        // Only rows whose category_id equals the argument are returned; an id with no rows gives
        // an empty list.
        String selectQuery = "SELECT  * FROM " + TABLE_HOROSCOPES + " WHERE category_id=" + categoryId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // Positions 0 to 3 are category_id, sign_name, language and text, which match both
                // the table definition and the order of the Horoscope constructor's parameters.
                Horoscope horoscope = new Horoscope(cursor.getInt(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3));
                horoscopes.add(horoscope);
            } while (cursor.moveToNext());
        }


        db.close();
        cursor.close();
        return horoscopes;
    }

    public boolean hasData() {
        String catsSelectQuery = "SELECT  * FROM " + TABLE_CATEGORIES;
        String horoscopesSelectQuery = "SELECT  * FROM " + TABLE_HOROSCOPES;

        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteDatabase db2 = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(catsSelectQuery, null);
        Cursor cursorHoro = db2.rawQuery(horoscopesSelectQuery, null);

        // getCount runs each query to the end to count its rows. Both counts must be above zero,
        // so stored categories without any horoscopes still count as no data.
        int catsCount = cursor.getCount();
        int horoCount = cursorHoro.getCount();

        cursor.close();
        cursorHoro.close();
        db.close();
        db2.close();

        Log.d("DbHandler", "hasData(): catsCount - " + catsCount + "; horoCount - " + horoCount);
        return catsCount > 0 && horoCount > 0;
    }

    public void clearCategories() {
        Log.d("DbHandler", "clearCategories()");
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row; the table itself stays.
        db.delete(TABLE_CATEGORIES, null, null);
        db.close();
    }

    public void clearHoroscopes() {
        Log.d("DbHandler", "clearHoroscopes()");
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_HOROSCOPES, null, null);
        db.close();
    }

    public void addCategory(Category category) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id is written explicitly into the INTEGER PRIMARY KEY column. Inserting a second
        // category with the same id makes insert return -1 instead of throwing, and that row is
        // not stored.
        values.put("id", category.getId());
        values.put("name", category.getName());
        values.put("title", category.getTitle());
        values.put("language", category.getLanguage());
        values.put("img_url", category.getImgUrl());

        Log.d("DbHandler", "ADD CAT: " + category.getTitle() + " (" + category.getImgUrl() + ")");

        db.insert(TABLE_CATEGORIES, null, values);
        db.close(); // Closing database connection
    }

    public void addHoroscope(Horoscope horoscope) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // category_id and sign_name together form the primary key, so a second horoscope for the
        // same sign in the same category is rejected in the same silent way.
        values.put("category_id", horoscope.getCategoryId());
        values.put("language", horoscope.getLanguage());
        values.put("sign_name", horoscope.getSignName());
        values.put("text", horoscope.getText());

        Log.d("DbHandler", "ADD HORO: " + horoscope.getSignName());

        db.insert(TABLE_HOROSCOPES, null, values);
        db.close(); // Closing database connection
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Declaring id as INTEGER PRIMARY KEY makes it the SQLite rowid, so it must be unique.
        String CREATE_CATEGORIES_TABLE = "CREATE TABLE " + TABLE_CATEGORIES + "("
                + "id INTEGER PRIMARY KEY,"
                + "name TEXT,"
                + "title TEXT,"
                + "language TEXT,"
                + "img_url TEXT"
                + ")";
        Log.d("DbHandler", CREATE_CATEGORIES_TABLE);

        String CREATE_HOROSCOPES_TABLE = "CREATE TABLE " + TABLE_HOROSCOPES + "("
                + "category_id INTEGER,"
                + "sign_name TEXT,"
                + "language TEXT,"
                + "text TEXT, "
                + "PRIMARY KEY (category_id, sign_name)"
                + ")";
        Log.d("DbHandler", CREATE_HOROSCOPES_TABLE);


        sqLiteDatabase.execSQL(CREATE_CATEGORIES_TABLE);
        sqLiteDatabase.execSQL(CREATE_HOROSCOPES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The tables are dropped rather than migrated, so reads find them empty until they are
        // filled again.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_HOROSCOPES);
        onCreate(sqLiteDatabase);
        Log.d("DbHandler", "onUpgrade");
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Same rebuild as onUpgrade, so opening with a lower version number also starts empty
        // instead of failing.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_HOROSCOPES);
        onCreate(sqLiteDatabase);
        Log.d("DbHandler", "onDowngrade");
    }
}
