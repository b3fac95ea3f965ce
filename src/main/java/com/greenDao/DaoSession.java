/*
 * Groups the two greenDAO data access objects over one SQLite database. The constructor takes each
 * DAO's config from the supplied map, clones it, sets up its identity scope with the requested
 * type, builds the DAO and registers it for its entity class.
 */
package com.greenDao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding all DAOs and their configurations.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig plugInfoDaoConfig;
    private final DaoConfig accountInfoDaoConfig;


    private final PlugInfoDao plugInfoDao;
    private final AccountInfoDao accountInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold entries for both DAO classes; a missing one makes get return null and
        // the clone call throw NullPointerException.
        plugInfoDaoConfig = daoConfigMap.get(PlugInfoDao.class).clone();
        plugInfoDaoConfig.initIdentityScope(type);

        accountInfoDaoConfig = daoConfigMap.get(AccountInfoDao.class).clone();
        accountInfoDaoConfig.initIdentityScope(type);


        plugInfoDao = new PlugInfoDao(plugInfoDaoConfig, this);
        accountInfoDao = new AccountInfoDao(accountInfoDaoConfig, this);


        registerDao(PlugInfo.class, plugInfoDao);
        registerDao(AccountInfo.class, accountInfoDao);
    }

    /**
     * Empties only the cached entity identity scopes of both DAOs; rows in the database stay.
     */
    public void clear() {
        plugInfoDaoConfig.getIdentityScope().clear();
        accountInfoDaoConfig.getIdentityScope().clear();

    }

    public PlugInfoDao getPlugInfoDao() {
        return plugInfoDao;
    }

    public AccountInfoDao getAccountInfoDao() {
        return accountInfoDao;
    }

}
