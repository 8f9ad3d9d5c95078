/*
 * Maps one row of the ActiveAndroid Bookmark table, holding a title, a URL and the BookmarkDirDB
 * folder it belongs to. The folder is set only through the constructor, since there is no setter
 * for it.
 */
package com.syviria.mobikidbrowser.model.db.bookmarks;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Bookmark")
public class BookmarkDB extends Model {

    @Column(name = "Dir")
    protected BookmarkDirDB dir;

    @Column(name = "Title")
    protected String title;

    @Column(name = "URL")
    protected String url;

    /**
     * ActiveAndroid creates models through this no-argument constructor when it loads rows.
     */
    public BookmarkDB() {
    }

    public BookmarkDB(BookmarkDirDB dirDB, String titleDB, String urlDB) {
        dir = dirDB;
        title = titleDB;
        url = urlDB;
    }

    public final void setTitle(String titleDB) {
        title = titleDB;
    }

    public final String getTitle() {
        return title;
    }

    public final void setUrl(String urlDB) {
        url = urlDB;
    }

    public final String getUrl() {
        return url;
    }

    public final BookmarkDirDB getDir() {
        return dir;
    }
}
