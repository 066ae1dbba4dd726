/*
 * Describes one document as a greenDAO entity: title, template, cover image and signature,
 * publisher and publish ids, last timestamp and background music settings. Once greenDAO hands it
 * a session, it lazily loads its template and its sections (sorted by position) and can delete,
 * refresh or update itself through its own DAO. Sections are written separately: after the
 * document has been stored and has an id, saveDocSections saves every section in the list with
 * that id as its docId.
 */
package com.gartatia.pianpian.db;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Document {

    private Long id;
    private String title;
    /**
     * Id of the template row that getTemplate loads; setTemplate refuses null so this relation
     * always names a template.
     */
    private long templateId;
    private String cover;
    private String cover_sig;
    private long publisherId;
    private long lastTimestamp;
    private long publishId;
    private boolean bg_music_on;
    private String bg_music_name;
    private String bg_music_url;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DocumentDao myDao;

    private Template template;
    /**
     * Records which templateId the cached template was loaded for, so a changed templateId is
     * noticed.
     */
    private transient Long template__resolvedKey;

    /**
     * Null means not loaded yet; getDocSections fills it on first use.
     */
    private List<DocSection> docSections;

    public Document() {
    }

    /**
     * publishId comes before publisherId here, the reverse of the field order, so callers must
     * pass them in this order.
     */
    public Document(Long id, String title, long templateId, String cover, String cover_sig,
                    long publishId, long publisherId, long lastTimestamp, boolean bg_music_on,
                    String bg_music_name, String bg_music_url) {
        this.id = id;
        this.title = title;
        this.templateId = templateId;
        this.cover = cover;
        this.cover_sig = cover_sig;
        this.publishId = publishId;
        this.publisherId = publisherId;
        this.lastTimestamp = lastTimestamp;
        this.bg_music_on = bg_music_on;
        this.bg_music_name = bg_music_name;
        this.bg_music_url = bg_music_url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Primitive overload; the Long overload is the one that can set the id back to null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public String getCover() {
        return cover;
    }

    public void setBg_music_url(String bg_music_url) {
        this.bg_music_url = bg_music_url;
    }

    public void setBg_music_on(boolean bg_music_on) {
        this.bg_music_on = bg_music_on;
    }

    public void setBg_music_name(String bg_music_name) {
        this.bg_music_name = bg_music_name;
    }

    public String getBg_music_name() {
        return bg_music_name;
    }

    public boolean isBg_music_on() {
        return bg_music_on;
    }

    public String getBg_music_url() {
        return bg_music_url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover_sig() {
        return cover_sig;
    }

    public void setCover_sig(String cover_sig) {
        this.cover_sig = cover_sig;
    }

    public long getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    /** To-one relationship, resolved on first access. */
    public Template getTemplate() {
        long __key = this.templateId;
        // Reloads only when nothing has been loaded yet or the key has changed. For example, after
        // setTemplateId changes 3 to 5, the cached key 3 no longer equals 5, so template 5 is
        // loaded.
        if (template__resolvedKey == null || !template__resolvedKey.equals(__key)) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TemplateDao targetDao = daoSession.getTemplateDao();
            // The load runs outside the lock; only storing the result and its key is synchronized,
            // so the two change together.
            Template templateNew = targetDao.load(__key);
            synchronized (this) {
                template = templateNew;
            	template__resolvedKey = __key;
            }
        }
        return template;
    }

    public void setTemplate(Template template) {
        if (template == null) {
            throw new DaoException("To-one property 'templateId' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.template = template;
            // templateId is taken from the template's own id, so the template must already have
            // one.
            templateId = template.getId();
            template__resolvedKey = templateId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DocSection> getDocSections() {
        if (docSections == null) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DocSectionDao targetDao = daoSession.getDocSectionDao();
            // Sections come from the DocSectionDao query, ordered by their index.
            List<DocSection> docSectionsNew = targetDao._queryDocument_DocSections(id);
            synchronized (this) {
                // Checked again under the lock so that if two threads load at once, the first
                // stored list is kept and returned to both.
                if(docSections == null) {
                    docSections = docSectionsNew;
                }
            }
        }
        return docSections;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDocSections() {
        docSections = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    public void setDocSections(List<DocSection> docSections) {
        this.docSections = docSections;
    }

    public void saveDocSections() throws IllegalStateException{
        // The document must already have been stored, so that its id can be written into each
        // section as docId.
        if(getId() == null || getId() < 0) {
            throw new IllegalStateException("document is not been saved");
        }
        if(daoSession == null || myDao == null) {
            throw new IllegalStateException("daoSession is not set");
        }
        // A null or empty list is not an error; nothing is written.
        if(docSections == null || docSections.size() == 0)
            return;
        DocSectionDao docSectionDao = daoSession.getDocSectionDao();
        try{
            for(DocSection docSection:docSections){
                // Every section is reassigned to this document before saving, whatever docId it
                // carried.
                docSection.setDocId(id);
                // save inserts sections without an id and updates the rest. The loop opens no
                // transaction of its own, so unless the caller wraps it in one, sections saved
                // before a failure stay saved.
                docSectionDao.save(docSection);
            }}catch (Exception e){
            // The caller learns that the sections were not all saved.
            throw e;
        }
    }

    public long getPublishId() {
        return publishId;
    }

    public void setPublishId(long publishId) {
        this.publishId = publishId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity; after that, delete, refresh, update and any lazy
        // getter that still has to load throw DaoException.
        myDao = daoSession != null ? daoSession.getDocumentDao() : null;
    }

    /**
     * Returns the same field as isBg_music_on.
     */
    public boolean getBg_music_on() {
        return bg_music_on;
    }
}
