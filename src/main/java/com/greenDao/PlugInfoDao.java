/*
 * Maps PlugInfo to the PLUG_INFO table for greenDAO. Properties lists eleven columns, and
 * createTable and dropTable manage the schema. bindValues writes an entity into a prepared insert
 * or update statement, and the two readEntity methods rebuild an entity from a cursor row. Every
 * method uses the same column order with id first. The id is written back after insert so the
 * entity can later be updated or deleted.
 */
package com.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PLUG_INFO".
 */
public class PlugInfoDao extends AbstractDao<PlugInfo, Long> {

    public static final String TABLENAME = "PLUG_INFO";

    /**
     * Properties of entity PlugInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java field name, key flag and column name. Ordinal n
         * is the cursor column at offset + n and the statement parameter n + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Script = new Property(1, String.class, "script", false, "SCRIPT");
        public final static Property Countdown = new Property(2, String.class, "countdown", false, "COUNTDOWN");
        public final static Property Remarks = new Property(3, String.class, "remarks", false, "REMARKS");
        public final static Property Sn = new Property(4, String.class, "sn", false, "SN");
        public final static Property Connect = new Property(5, String.class, "connect", false, "CONNECT");
        public final static Property Holenum = new Property(6, String.class, "holenum", false, "HOLENUM");
        public final static Property Switchstatus = new Property(7, String.class, "switchstatus", false, "SWITCHSTATUS");
        public final static Property Typecode = new Property(8, String.class, "typecode", false, "TYPECODE");
        /**
         * updateprogress is the only Integer and isupdate the only Boolean. Apart from the id, the
         * other eight columns hold text.
         */
        public final static Property Updateprogress = new Property(9, Integer.class, "updateprogress", false, "UPDATEPROGRESS");
        public final static Property Isupdate = new Property(10, Boolean.class, "isupdate", false, "ISUPDATE");
    }

    public PlugInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, an existing table makes execSQL throw an SQLException.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" declared INTEGER PRIMARY KEY becomes the table's rowid, so an insert with a null
        // id lets SQLite pick the next value. The other columns carry no constraints and accept
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PLUG_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SCRIPT\" TEXT," + // 1: script
                "\"COUNTDOWN\" TEXT," + // 2: countdown
                "\"REMARKS\" TEXT," + // 3: remarks
                "\"SN\" TEXT," + // 4: sn
                "\"CONNECT\" TEXT," + // 5: connect
                "\"HOLENUM\" TEXT," + // 6: holenum
                "\"SWITCHSTATUS\" TEXT," + // 7: switchstatus
                "\"TYPECODE\" TEXT," + // 8: typecode
                "\"UPDATEPROGRESS\" INTEGER," + // 9: updateprogress
                "\"ISUPDATE\" INTEGER);"); // 10: isupdate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLUG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PlugInfo entity) {
        // Reused statements keep their old bindings. Clearing makes every field skipped below
        // NULL, so a null remarks is stored as NULL rather than as the previous entity's remarks.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the id on insert.
            stmt.bindLong(1, id);
        }

        String script = entity.getScript();
        if (script != null) {
            stmt.bindString(2, script);
        }

        String countdown = entity.getCountdown();
        if (countdown != null) {
            stmt.bindString(3, countdown);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(4, remarks);
        }

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(5, sn);
        }

        String connect = entity.getConnect();
        if (connect != null) {
            stmt.bindString(6, connect);
        }

        String holenum = entity.getHolenum();
        if (holenum != null) {
            stmt.bindString(7, holenum);
        }

        String switchstatus = entity.getSwitchstatus();
        if (switchstatus != null) {
            stmt.bindString(8, switchstatus);
        }

        String typecode = entity.getTypecode();
        if (typecode != null) {
            stmt.bindString(9, typecode);
        }

        Integer updateprogress = entity.getUpdateprogress();
        if (updateprogress != null) {
            // The Integer widens to long for binding, and the INTEGER column stores it unchanged.
            stmt.bindLong(10, updateprogress);
        }

        Boolean isupdate = entity.getIsupdate();
        if (isupdate != null) {
            // Booleans go in as 1 or 0.
            stmt.bindLong(11, isupdate ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, giving null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlugInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. updateprogress reads back with getInt, and isupdate
        // treats any non-zero value as true, so a stored 1 gives true and 0 gives false.
        PlugInfo entity = new PlugInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // script
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // countdown
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remarks
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sn
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // connect
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // holenum
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // switchstatus
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // typecode
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // updateprogress
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // isupdate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlugInfo entity, int offset) {
        // Uses the same mapping as the constructor variant but overwrites the fields of an
        // existing entity, so callers' references to it stay valid.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScript(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountdown(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemarks(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setConnect(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHolenum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSwitchstatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTypecode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdateprogress(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsupdate(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(PlugInfo entity, long rowId) {
        // rowId is either the value SQLite assigned or the id that was bound. Setting it on the
        // entity ties the object to its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlugInfo entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO write changed entities back with update calls.
        return true;
    }

}
