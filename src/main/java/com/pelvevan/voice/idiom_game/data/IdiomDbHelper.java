/*
 * Prepares the bundled idiom database on first use and passes its connection to IdiomDao.
 * getInstance opens the file at dbFilePath. If the file is missing, or the version saved in
 * preferences differs from dbVersion, it first copies idiom.db from the assets, then builds the
 * SQLiteOpenHelper singleton. Versioning lives in that saved float, not in SQLiteOpenHelper, whose
 * version stays 1 and whose create and upgrade hooks do nothing.
 */
package com.pelvevan.voice.idiom_game.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 自定义数据库帮助类
 */
public final class IdiomDbHelper extends SQLiteOpenHelper {

    private static IdiomDbHelper sharedInstance = null;
    private static Context appContext;
    //数据库文件命名和版本号
    private static final String DB_NAME = "idiom.db";

    /**
     * Changing this value makes the next getInstance copy the asset over the device file, which
     * resets every weight mark.
     */
    private static float dbVersion = 0.4f;

    //数据库访问对象
    private static SQLiteDatabase database = null;

    //数据库文件所在路径
    static String dbFilePath =
            "data/data/com.pelvevan.voice.idiom_game/" + "databases/" + DB_NAME;

    static String dbDirPath = "data/data/com.pelvevan.voice.idiom_game/" + "databases";

    private IdiomDbHelper() {
        // The constructor reads appContext, so getInstance must assign it before creating the
        // instance.
        super(appContext, DB_NAME, null, 1);
    }

    public static IdiomDbHelper getInstance(Context context) {
        appContext = context;
        // 得到database对象，并指定到DAO层
        SQLiteDatabase database = IdiomDbHelper.openOrCopyDatabase(context);
        IdiomDao.setDatabase(database);
        // 单例模式实现
        if (sharedInstance == null) {
            sharedInstance = new IdiomDbHelper();
        }
        return sharedInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 关闭连接
     */
    public static void closeDatabase() {
        // Needs a connection opened by getInstance first, because this field stays null until
        // openOrCopyDatabase succeeds.
        IdiomDbHelper.database.close();
    }

    /**
     * 打开数据库文件，文件不存在或版本不符时先从assets复制
     */
    private static SQLiteDatabase openOrCopyDatabase(Context context) {
        // After a successful copy, the loop runs a second pass, in which the file exists and the
        // saved version matches, so the database is opened.
        while (true)
        {
            System.out.println("filePath:"+IdiomDbHelper.dbFilePath);
            File file = new File(IdiomDbHelper.dbFilePath);
            if(file.exists()){
                //用于存放版本信息
                SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
                //加载已经保存的版本
                float userVersion = sharedPreferences.getFloat("user_db_version", 0);
                // The default of 0 never equals 0.4f, so the first launch always copies the asset.
                if (userVersion == IdiomDbHelper.dbVersion) {
                    // 验证通过，利用数据库文件创建操作连接
                    IdiomDbHelper.database = SQLiteDatabase.openOrCreateDatabase(file, null);
                    break;
                }
            }

            //先创建databases文件夹
            File dbDir = new File(IdiomDbHelper.dbDirPath);
            // mkdirs returns false when the folder already exists, so the failure log is expected
            // on re-copies.
            if(dbDir.mkdirs()){
                Log.i("IDIOM_DB_HELPER", "创建成功");
            }else{
                Log.i("IDIOM_DB_HELPER","创建失败");
            }

            //IO复制文件，并保存至手机
            InputStream is;
            FileOutputStream fos;
            int len = 0;

            try {
                is = context.getAssets().open(IdiomDbHelper.DB_NAME);
                // FileOutputStream replaces any existing file at this path.
                fos = new FileOutputStream(file);
                //调用 FileOutputStream 的 write() 方法开始生成写入到文件中。循环结束后调用 flush() 方法清理缓冲，最后调用 close() 方法关上输出流
                byte[] buffer = new byte[1024];
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Returns null on failure. IdiomDao.setDatabase ignores null, so the DAO keeps any
                // earlier connection.
                return null;
            }

            // 获取数据库文件对应的版本号
            float userVersion = IdiomDbHelper.dbVersion;
            //用于存放版本信息-- 存放当前版本号
            SharedPreferences sharedPreferences = context.getSharedPreferences("aola_idiom_game", Context.MODE_APPEND);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // The version is saved only after the copy has finished, so a failed copy is tried
            // again on the next call.
            edit.putFloat("user_db_version", userVersion);
            edit.commit();
        }
        return IdiomDbHelper.database;
    }
}
