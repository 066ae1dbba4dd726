/*
 * Holds one instance of each of the seven DAOs, all bound to a single database and identity scope
 * type. The constructor clones each DAO config from the master's map and gives the copy its own
 * identity cache. It then builds the DAO on that copy and registers it under its entity class, so
 * that entity-typed session calls can find it. clear empties all seven caches, and the getters
 * return the same DAO objects for the whole life of the session.
 */
package com.gartatia.pianpian.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies; their identity scopes hold the cached entities that clear()
     * empties.
     */
    private final DaoConfig docSectionDaoConfig;
    private final DaoConfig documentDaoConfig;
    private final DaoConfig searchLogDaoConfig;
    private final DaoConfig selectMusicRecordDaoConfig;
    private final DaoConfig sreachMusicRecordDaoConfig;
    private final DaoConfig templateDaoConfig;
    private final DaoConfig userDaoConfig;

    private final DocSectionDao docSectionDao;
    private final DocumentDao documentDao;
    private final SearchLogDao searchLogDao;
    private final SelectMusicRecordDao selectMusicRecordDao;
    private final SreachMusicRecordDao sreachMusicRecordDao;
    private final TemplateDao templateDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives each session its own identity cache instead of initializing the master's
        // shared config. The get throws a NullPointerException if the DAO class was never
        // registered in the map.
        docSectionDaoConfig = daoConfigMap.get(DocSectionDao.class).clone();
        docSectionDaoConfig.initIdentityScope(type);

        documentDaoConfig = daoConfigMap.get(DocumentDao.class).clone();
        documentDaoConfig.initIdentityScope(type);

        searchLogDaoConfig = daoConfigMap.get(SearchLogDao.class).clone();
        searchLogDaoConfig.initIdentityScope(type);

        selectMusicRecordDaoConfig = daoConfigMap.get(SelectMusicRecordDao.class).clone();
        selectMusicRecordDaoConfig.initIdentityScope(type);

        sreachMusicRecordDaoConfig = daoConfigMap.get(SreachMusicRecordDao.class).clone();
        sreachMusicRecordDaoConfig.initIdentityScope(type);

        templateDaoConfig = daoConfigMap.get(TemplateDao.class).clone();
        templateDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs are ready, and each one is given this session.
        docSectionDao = new DocSectionDao(docSectionDaoConfig, this);
        documentDao = new DocumentDao(documentDaoConfig, this);
        searchLogDao = new SearchLogDao(searchLogDaoConfig, this);
        selectMusicRecordDao = new SelectMusicRecordDao(selectMusicRecordDaoConfig, this);
        sreachMusicRecordDao = new SreachMusicRecordDao(sreachMusicRecordDaoConfig, this);
        templateDao = new TemplateDao(templateDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Maps each entity class to its DAO, which the base session uses to route calls such as
        // insert(entity).
        registerDao(DocSection.class, docSectionDao);
        registerDao(Document.class, documentDao);
        registerDao(SearchLog.class, searchLogDao);
        registerDao(SelectMusicRecord.class, selectMusicRecordDao);
        registerDao(SreachMusicRecord.class, sreachMusicRecordDao);
        registerDao(Template.class, templateDao);
        registerDao(User.class, userDao);
    }
    
    /**
     * Removes only cached objects, not database rows; later loads return fresh instances read from
     * the database.
     */
    public void clear() {
        docSectionDaoConfig.clearIdentityScope();
        documentDaoConfig.clearIdentityScope();
        searchLogDaoConfig.clearIdentityScope();
        selectMusicRecordDaoConfig.clearIdentityScope();
        sreachMusicRecordDaoConfig.clearIdentityScope();
        templateDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO created in the constructor, never a new one.
     */
    public DocSectionDao getDocSectionDao() {
        return docSectionDao;
    }

    public DocumentDao getDocumentDao() {
        return documentDao;
    }

    public SearchLogDao getSearchLogDao() {
        return searchLogDao;
    }

    public SelectMusicRecordDao getSelectMusicRecordDao() {
        return selectMusicRecordDao;
    }

    public SreachMusicRecordDao getSreachMusicRecordDao() {
        return sreachMusicRecordDao;
    }

    public TemplateDao getTemplateDao() {
        return templateDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
