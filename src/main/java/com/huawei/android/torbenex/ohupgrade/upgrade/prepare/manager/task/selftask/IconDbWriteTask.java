/*
 * Writes one PNG row per carried-over app into an SQLite file in the migrate folder, on a
 * background thread, then reports true or false to the callback. execute starts the thread.
 * writeIcons makes the folder, opens or creates the database and its table, and asks
 * ScreenLockChecker for the packages. It renders each package's icon with toPng and upserts it by
 * package name, so running the step again overwrites rows instead of adding them.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.selftask;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.step.PrepareStep;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.task.PrepareTask;
import com.huawei.android.torbenex.ohupgrade.upgrade.verify.checker.ScreenLockChecker;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.Consumer;

/**
 * Writes, on its own thread, the icons of the apps that the upgrade carries over into app_icon.db (table
 * app_icon: package_name, icon as PNG), so that OpenHarmony shows them until the apps are installed again.
 */
public class IconDbWriteTask implements PrepareStep {
    private static final String FILE_NAME = "app_icon.db";

    private static final String TABLE = "app_icon";

    private static final int PNG_QUALITY = 100;

    @Override
    public void execute(Consumer<Boolean> callback) {
        // The callback runs on this new thread, not on the caller's, so a caller that touches
        // views has to post back to the main thread itself.
        new Thread(() -> callback.accept(writeIcons()), "OhIconDb").start();
    }

    private static byte[] toPng(Drawable icon) {
        // Drawables such as plain colors report an intrinsic size of -1, and createBitmap rejects
        // sizes below 1, so each side is clamped to at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
            Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable would draw into its previous, possibly empty, bounds; this
        // stretches it over the whole bitmap.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, PNG_QUALITY, png);
        return png.toByteArray();
    }

    private boolean writeIcons() {
        File file = new ExternalStorageFile(PrepareTask.MIGRATE_DIR + FILE_NAME);
        File folder = file.getParentFile();
        // && binds tighter than ||, so mkdirs is tried only when the folder is missing, and the
        // step fails when it can be neither found nor created.
        if (folder == null || !folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        PackageManager packageManager = TorbeNexApplication.getInstance().getPackageManager();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (package_name TEXT PRIMARY KEY, icon BLOB)");
            for (String packageName : new ScreenLockChecker().getAppList()) {
                Drawable icon;
                try {
                    icon = packageManager.getApplicationIcon(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    // An unknown package falls back to the generic activity icon, so every listed
                    // package still gets a row.
                    icon = packageManager.getDefaultActivityIcon();
                }
                ContentValues values = new ContentValues();
                values.put("package_name", packageName);
                values.put("icon", toPng(icon));
                // package_name is the primary key, so an existing row for the package is replaced
                // rather than duplicated.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            return true;
        } catch (SQLException e) {
            TorbeNexLog.error("OH_UPGRADE_OUC", "IconDbWriteTask failed", e);
            return false;
        }
    }
}
