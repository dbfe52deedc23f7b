/*
 * Keeps four SQLite tables in guitar.db through SQLiteOpenHelper: downloaded scores, pushed
 * messages, score records and the collection. Each public method opens the writable database, does
 * one insert, query, update or delete, and closes it again, so no connection is held between
 * calls. Rows are addressed by an autoincrement id in the update and delete helpers, while the
 * collection is addressed by its unique src.
 */
package com.fenvolin.metronome.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvolin.metronome.data.bean.CollectGuitar;
import com.fenvolin.metronome.data.bean.Guitar;
import com.fenvolin.metronome.data.bean.LocalGuitarBean;
import com.fenvolin.metronome.data.bean.MessageBean;
import com.fenvolin.metronome.data.bean.ScoreBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Local database: downloaded scores, pushed messages, score records and the collection. Lists come
 * back in the order they were added (oldest first).
 */
public class DbSQLHandle extends SQLiteOpenHelper {

    public DbSQLHandle(Context context) {
        super(context, "guitar.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // count and is_new default to 0, which is why addGuitar inserts only name and path and a
        // fresh download reads as new.
        db.execSQL("CREATE TABLE guitar (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT,"
                + " count INTEGER DEFAULT 0, is_new INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, msg TEXT, time TEXT, is_new INTEGER)");
        db.execSQL("CREATE TABLE score (id INTEGER PRIMARY KEY AUTOINCREMENT, score INTEGER, type TEXT, time TEXT)");
        // The UNIQUE constraint on src lets addCollectGuitar skip duplicates and lets
        // deleteCollect remove a row by src.
        db.execSQL("CREATE TABLE collect (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, author TEXT, src TEXT UNIQUE)");
    }

    /**
     * Empty, so raising the version passed to the constructor changes nothing in existing
     * databases; new tables or columns would need code here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 添加下载的谱子
     */
    public void addGuitar(LocalGuitarBean bean) {
        ContentValues values = new ContentValues();
        values.put("name", bean.getName());
        values.put("path", bean.getPath());
        insert("guitar", values);
    }

    public List<LocalGuitarBean> getAll() {
        List<LocalGuitarBean> list = new ArrayList<>();
        // The writable database is opened even for reads; closing it afterwards means the next
        // call opens it again.
        SQLiteDatabase db = getWritableDatabase();
        // ORDER BY id gives insertion order, since AUTOINCREMENT ids only grow.
        Cursor cursor = db.rawQuery("SELECT id, name, path, count, is_new FROM guitar ORDER BY id", null);
        while (cursor.moveToNext()) {
            // Column indexes follow the SELECT list: 0 id, 1 name, 2 path, 3 count, 4 is_new.
            list.add(new LocalGuitarBean(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getInt(3), cursor.getInt(4)));
        }
        cursor.close();
        db.close();
        return list;
    }

    public void updateIsNew(LocalGuitarBean bean) {
        ContentValues values = new ContentValues();
        values.put("is_new", bean.getIs_new());
        // Writes only is_new to the row with the bean's id; a bean built with the two-argument
        // constructor has id 0 and matches no row.
        update("guitar", values, bean.getId());
    }

    public void updateCount(LocalGuitarBean bean) {
        ContentValues values = new ContentValues();
        values.put("count", bean.getCount());
        update("guitar", values, bean.getId());
    }

    /**
     * 删除下载的谱子
     */
    public void deleteGuitar(int id) {
        delete("guitar", "id = ?", String.valueOf(id));
    }

    /**
     * 添加推送消息
     */
    public void addMessage(MessageBean bean) {
        ContentValues values = new ContentValues();
        values.put("msg", bean.getMsg());
        values.put("time", bean.getTime());
        // is_new is stored as the bean gives it, so the caller decides unread or read; unlike the
        // guitar table, this column has no default.
        values.put("is_new", bean.getIsNew());
        insert("message", values);
    }

    public List<MessageBean> getAllMessage() {
        List<MessageBean> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT id, msg, time, is_new FROM message ORDER BY id", null);
        while (cursor.moveToNext()) {
            MessageBean bean = new MessageBean();
            bean.setId(cursor.getInt(0));
            bean.setMsg(cursor.getString(1));
            bean.setTime(cursor.getString(2));
            bean.setIsNew(cursor.getInt(3));
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }

    public void updateMessageIsNew(MessageBean bean) {
        ContentValues values = new ContentValues();
        values.put("is_new", bean.getIsNew());
        update("message", values, bean.getId());
    }

    public void deleteMessage(int id) {
        delete("message", "id = ?", String.valueOf(id));
    }

    /**
     * 添加积分记录
     */
    public void addScoreRecord(ScoreBean bean) {
        ContentValues values = new ContentValues();
        values.put("score", bean.getScore());
        values.put("type", bean.getType());
        values.put("time", bean.getTime());
        insert("score", values);
    }

    public List<ScoreBean> getAllScore() {
        List<ScoreBean> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        // id is used only for ordering; ScoreBean has no id field, so a score record cannot be
        // addressed one by one after reading.
        Cursor cursor = db.rawQuery("SELECT score, type, time FROM score ORDER BY id", null);
        while (cursor.moveToNext()) {
            list.add(new ScoreBean(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 收藏谱子，已收藏的不再添加
     */
    public void addCollectGuitar(CollectGuitar bean) {
        ContentValues values = new ContentValues();
        values.put("name", bean.getName());
        values.put("author", bean.getAuthor());
        values.put("src", bean.getSrc());
        SQLiteDatabase db = getWritableDatabase();
        // CONFLICT_IGNORE turns a second insert with the same src into a no-op instead of an
        // error; collecting the same score twice keeps one row.
        db.insertWithOnConflict("collect", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
    }

    public List<Guitar> getAllCollect() {
        List<Guitar> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT name, src, author FROM collect ORDER BY id", null);
        while (cursor.moveToNext()) {
            // Collected rows come back as Guitar with type 0, which is none of the catalogue tab
            // codes, and the download flag stays false.
            list.add(new Guitar(cursor.getString(0), cursor.getString(1), cursor.getString(2), 0));
        }
        cursor.close();
        db.close();
        return list;
    }

    public void deleteCollect(String src) {
        // Removes by the unique src, so at most one row is deleted.
        delete("collect", "src = ?", src);
    }

    /**
     * Shared by every add method except addCollectGuitar; each call opens and closes its own
     * connection.
     */
    private void insert(String table, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        db.insert(table, null, values);
        db.close();
    }

    private void update(String table, ContentValues values, int id) {
        SQLiteDatabase db = getWritableDatabase();
        // The id is bound as a selection argument instead of being concatenated into the SQL.
        db.update(table, values, "id = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    private void delete(String table, String where, String arg) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(table, where, new String[]{arg});
        db.close();
    }
}
