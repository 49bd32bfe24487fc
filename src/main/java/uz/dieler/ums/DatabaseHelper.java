package uz.dieler.ums;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database that ships prebuilt as an app asset. The file is copied into the app's
 * databases directory on first use rather than being built in onCreate.
 */
public class DatabaseHelper extends SQLiteOpenHelper {


    String databasePath = null;
    private SQLiteDatabase database;
    private boolean upgraded = false;
    private final Context context;
    private static String databaseName="dbmobiuz.db";


    private static String nameColumn ="name";
    private static String titleUzColumn ="title_uz";
    private static String titleRuColumn ="title_ru";
    private static String descrUzColumn ="descr_uz";
    private static String descrRuColumn ="descr_ru";
    private static String kodColumn ="kod";
    private static String idColumn ="id";
    private static String priceColumn ="price";
    private static String typeColumn ="type";
    private static String photoColumn ="photo";
    private static String catIdColumn ="catid";

    public DatabaseHelper(Context context){
        // Schema version 10. Raising this number makes onUpgrade run the next time an existing
        // file is opened.
        super(context, databaseName, null, 10);
        this.context = context;
        databasePath = context.getApplicationInfo().dataDir + "/databases/";
        // The copy has to happen before getWritableDatabase. Otherwise SQLiteOpenHelper would
        // create an empty file under this name, and databaseExists would report it as present from
        // then on.
        prepareDatabase();
        database = getWritableDatabase();
        if (upgraded) {
            // The asset is copied only after the connection that read the older file is closed:
            // open, that connection would write the older file's pages back over the copy.
            database.close();
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                e.printStackTrace();
            }
            database = getWritableDatabase();
        }
    }




    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean databaseExists() {
        File dbFile = context.getDatabasePath(databaseName);
        if(dbFile.exists()) {
            return true;
        } else {
            // The directory is created here because FileOutputStream in copyDatabaseFromAssets
            // does not create missing parent folders.
            File dbDir = new File(dbFile.getParent());
            if(!dbDir.exists()) {
                dbDir.mkdirs();
            }
            return false;
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy){
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public void prepareDatabase() {
        if (!databaseExists()) {
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                // An Error, not an exception, leaves the constructor, so catch (Exception) blocks
                // around the helper do not catch it.
                throw new Error(e + "Error copying database");
            }
        }
    }

    public void insertIsm(String title_uz, String title_ru,String descr_uz, String descr_ru, String price, int type, int cat_id, String kod,String caption_uz,String caption_ru,int status, SQLiteDatabase db){
        ContentValues values = new ContentValues();

        values.put(titleUzColumn, title_uz);
        values.put(titleRuColumn, title_ru);
        values.put("desc_uz", descr_uz);
        values.put("desc_ru", descr_ru);
        values.put(priceColumn, price);
        values.put(typeColumn, type);
        values.put(catIdColumn, cat_id);
        values.put(kodColumn, kod);
        values.put("status", 1);
        values.put("cat_uz",caption_uz);
        values.put("cat_ru",caption_ru);
        values.put("status",status);
        // The row id returned by insert is logged. insert returns -1 on failure instead of
        // throwing, so the log is the only sign of a rejected row.
        Log.d("Database Operation", "ISM "+type+" ism row inserted..." + Long.toString(db.insert("ism", null, values)));
    }
    public void insertRow(String name, String title_uz, String title_ru,String descr_uz, String descr_ru, String kod, String photo, int order, SQLiteDatabase db, String tablename){
        ContentValues values = new ContentValues();

        values.put(nameColumn, name);
        values.put(titleUzColumn, title_uz);
        values.put(titleRuColumn, title_ru);
        values.put(descrUzColumn, descr_uz);
        values.put(descrRuColumn, descr_ru);
        values.put(kodColumn, kod);
        values.put(photoColumn, photo);
        // order is an SQL keyword, so the column name is backquoted.
        values.put("`order`", order);

        db.insert(tablename, null, values);
    }
    /**
     * FileOutputStream truncates any file already at the target path. read returns -1 at the end
     * of the asset, which ends the copy loop.
     */
    public void copyDatabaseFromAssets() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = context.getAssets().open(databaseName);
        // Path of the database file
        String outFileName = databasePath+ databaseName;
        //Open the db file as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[10];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    @Override
    public synchronized void close(){
        // Closes the instance opened in the constructor before the helper releases its own.
        if (database != null)
            database.close();
        super.close();
    }

    /**
     * Left empty: the schema comes with the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * When the version rises, the asset file is copied over the existing one, replacing rows added
     * by insertRow or insertIsm. A failed copy is only printed, and opening continues.
     * The constructor makes that copy once this connection is closed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion>oldVersion){
            upgraded = true;
        }
    }
}
