// Stand-in for the device's media provider (authority "media") and media scanner, which a device
// has and Robolectric lacks. It keeps the images table behind
// MediaStore.Images.Media.EXTERNAL_CONTENT_URI in SQLite, answers query, insert and delete as the
// app calls them, fills itself from a folder of pictures (each subfolder a bucket), and indexes
// the file that a MEDIA_SCANNER_SCAN_FILE broadcast names.
package host;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLConnection;
import java.util.Arrays;

public class MediaStoreStandIn extends ContentProvider {

    private static final String TABLE = "images";

    private SQLiteDatabase db;

    /**
     * Registers the provider and the scanner in Robolectric's application and scans the folder.
     */
    public static MediaStoreStandIn install(File folder) {
        final MediaStoreStandIn provider = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                provider.scanFile(new File(intent.getData().getPath()));
            }
        }, filter);
        provider.scanFolder(folder);
        return provider;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Media.DATA + " TEXT UNIQUE, " + Media.TITLE + " TEXT, " + Media.MIME_TYPE + " TEXT, "
                + Media.DATE_TAKEN + " INTEGER, " + Media.WIDTH + " INTEGER, " + Media.HEIGHT + " INTEGER, "
                + Media.BUCKET_ID + " TEXT, " + Media.BUCKET_DISPLAY_NAME + " TEXT)");
        return true;
    }

    /**
     * Indexes every picture in each subfolder of folder, in name order.
     */
    public void scanFolder(File folder) {
        File[] buckets = folder.listFiles();
        if (buckets == null) {
            return;
        }
        Arrays.sort(buckets);
        for (File bucket : buckets) {
            File[] files = bucket.listFiles();
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            for (File file : files) {
                scanFile(file);
            }
        }
    }

    /**
     * Indexes one picture as the scanner does: title without extension, date from the file's time,
     * size from the image. A file already indexed or not a picture is left alone.
     */
    public void scanFile(File file) {
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        if (!file.isFile() || mime == null || !mime.startsWith("image/")) {
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getPath());
        values.put(Media.TITLE, name.substring(0, name.lastIndexOf('.')));
        values.put(Media.MIME_TYPE, mime);
        values.put(Media.DATE_TAKEN, file.lastModified());
        values.put(Media.WIDTH, bounds.outWidth);
        values.put(Media.HEIGHT, bounds.outHeight);
        db.insertWithOnConflict(TABLE, null, withBucket(values), SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Adds the bucket columns that the device derives from the file's folder.
     */
    private static ContentValues withBucket(ContentValues values) {
        File folder = new File(values.getAsString(Media.DATA)).getParentFile();
        values.put(Media.BUCKET_ID, String.valueOf(folder.getPath().toLowerCase().hashCode()));
        values.put(Media.BUCKET_DISPLAY_NAME, folder.getName());
        return values;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * As on a device, a row whose _id or path is taken is not inserted, and null is answered.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(TABLE, null, withBucket(new ContentValues(values)));
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    /**
     * As on a device, the picture files of the rows go with them.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Cursor rows = db.query(TABLE, new String[]{Media.DATA}, selection, selectionArgs, null, null, null);
        while (rows.moveToNext()) {
            new File(rows.getString(0)).delete();
        }
        rows.close();
        return db.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }
}
