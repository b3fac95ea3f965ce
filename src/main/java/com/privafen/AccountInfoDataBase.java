/*
 * Wraps one greenDAO-backed SQLite file of account records for the owning activity. opendb opens
 * or switches the file and builds the DAO, the query and AddAccount methods work only while it's
 * open, and closedb releases it. isopened and dbpath track that state. Before opendb, the queries
 * return null and AddAccount returns false without touching the database.
 */
package com.privafen;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.greenDao.AccountInfo;
import com.greenDao.AccountInfoDao;
import com.greenDao.DaoMaster;
import com.greenDao.DaoSession;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class AccountInfoDataBase {
	private  DaoMaster daoMaster;
	private  DaoSession daoSession;

	private boolean isopened = false;
	private Cursor cursor;

	private SQLiteDatabase db; 
	
	private  AccountInfo accountInfo;
	private  AccountInfoDao accountInfoDao;
	
	BaseActivity parentActivity;
	 private String dbpath = null;
	 
	public AccountInfoDataBase(Context context) {
		// The context must be a BaseActivity; any other Context throws ClassCastException here.
		this.parentActivity = (BaseActivity)context;
	}

	/**
	 * Returns the first row whose Account equals account_str, or null when nothing matches or the
	 * database isn't open.
	 */
	public AccountInfo GetAccountInfo(String account_str)
	{
		AccountInfo res = null;
		
		 if(isopened)
		 {
			 Query<AccountInfo> query = accountInfoDao.queryBuilder().where(
		                AccountInfoDao.Properties.Account.eq(account_str)).build();  
		        List<AccountInfo> account_list = query.list();   
		        if(!account_list.isEmpty())
		        {
		        	res = account_list.get(0);
		        }
		 }
		return res;
	}
	
	public List<AccountInfo> GetAccountInfo()
	{
		if(isopened)
		 {
			Query<AccountInfo> query = accountInfoDao.queryBuilder().build();  
		        List<AccountInfo> account_list = query.list();   
		        // An empty table yields null rather than an empty list, the same result as a
		        // closed database.
		        if(!account_list.isEmpty())
		        {
		        	return account_list;
		        }
		 }
		
		return null;
	}
	
	// keeps a single stored account: updates the first row or inserts a new one
	public boolean AddAccount(AccountInfo account)
	{
		
		
		if(isopened)
		{
			Query<AccountInfo> query = accountInfoDao.queryBuilder().build();  
			 List<AccountInfo> account_list = query.list(); 
			 
			 Log.e("Homenet DB1", "123456789");
			 // Only account, autologin, password and avatar are copied into the existing row; its
			 // other columns keep their stored values.
			 if(!account_list.isEmpty())
		        {
		        	AccountInfo accountInfotmp = account_list.get(0);
					
					accountInfotmp.setAccount(account.getAccount());
					accountInfotmp.setAutologin(account.getAutologin());
					accountInfotmp.setPassword(account.getPassword());
					accountInfotmp.setAvatimgsrc(account.getAvatimgsrc());
					
					accountInfoDao.update(accountInfotmp);
		        }
			 else
			 {				
				 accountInfoDao.insert(account);  
			 }
			 // True whenever the database was open, whichever branch ran.
			 return true;
		}
		
		return false;
		
	}
	
	public void opendb(String db_p)
	{
		// A file opened earlier is closed first, so calling opendb twice switches databases and
		// releases the old handle.
		if(dbpath != null)
		{
			db.close();
			dbpath = null;
			isopened = false;
		}
		dbpath = db_p;
		// Creates or opens the file named by dbpath, with the parent activity as context.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(parentActivity, dbpath, null);
	    db = helper.getWritableDatabase();
	    daoMaster = new DaoMaster(db);
	    daoSession = daoMaster.newSession();
	    accountInfoDao = daoSession.getAccountInfoDao();
	    
	    isopened = true;
	}
	
	public void closedb()
	{
		// Does nothing when no database is open.
		if(dbpath != null)
		{
			db.close();
			dbpath = null;
			isopened = false;
		}
	}
}
