/*
 * Bound service holding at most one greenDAO SQLite database at a time. Clients bind, receive a
 * DataBaseBinder and must call opendb before AddPlug or GetplugBySN do anything. The isopened flag
 * gates both calls, and onDestroy closes whichever database was last opened.
 */
package com.privafen;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.greenDao.DaoMaster;
import com.greenDao.DaoSession;
import com.greenDao.PlugInfo;
import com.greenDao.PlugInfoDao;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class DataBaseService extends Service
{	
	private SQLiteDatabase db;  //数据库对象
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	
	private PlugInfoDao plugdao;
	private Cursor cursor;

	DataBaseBinder binder;
	/**
	 * Set only by opendb. Until then AddPlug returns false and GetplugBySN returns null.
	 */
	private boolean isopened=false;
	
	private String dbpath=null;
	
	public class DataBaseBinder extends Binder
	{

		
		boolean AddPlug(PlugInfo pluginfo)
		{
			if(isopened)
			{
				plugdao.insert(pluginfo);
				return true;
			}
			else
				return false;
		}
		

		/**
		 * If several records share the serial number, only the first one in the query's list is
		 * returned. Null means either no match or no database opened yet.
		 */
		PlugInfo GetplugBySN(String sn)
		{
			PlugInfo res=null;
			if(isopened)
			{
				Query query = plugdao.queryBuilder()
						.where(PlugInfoDao.Properties.Sn.eq(sn))
						.build();
				List pluglist =query.list();	
				if(!pluglist.isEmpty())
				{
					res = (PlugInfo) pluglist.get(0);
				}
			}
			
			
			return res;
		}
		
		
		/**
		 * A second call closes the current database and switches to db_p, which is passed to
		 * DevOpenHelper as the database name.
		 */
		void opendb(String db_p)
		{
			if(dbpath!=null)
			{
				db.close();
				dbpath=null;
				isopened=false;
			}
			dbpath=db_p;
	        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(DataBaseService.this, dbpath, null);
	        db = helper.getWritableDatabase();
	        daoMaster = new DaoMaster(db);
	        daoSession = daoMaster.newSession();
	        plugdao = daoSession.getPlugInfoDao();
	        isopened=true;
		}


	}
	
	
	@Override
	public IBinder onBind(Intent intent)
	{
		// binder is created in onCreate, which runs before any bind reaches here.
		return binder;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.d("service", "socket service created");

		isopened=false;
		binder=new DataBaseBinder();

	}

	@Override
	public void onDestroy()
	{
		if(dbpath!=null)
		{
			db.close();
		}
		super.onDestroy();
	}

	

}
