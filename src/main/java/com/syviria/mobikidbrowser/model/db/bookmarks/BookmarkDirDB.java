/*
 * Represents a bookmark folder row with a name and a parent folder, plus two in-memory child lists
 * for sub-folders and bookmarks. The child lists have no @Column, so ActiveAndroid does not store
 * them. They start empty with the two-argument constructor. With the empty constructor they stay
 * null until loadChildren, an add method or a getter creates them. Every null-guarded member
 * treats a null list as empty, and the add and remove methods change only these lists.
 */
package com.syviria.mobikidbrowser.model.db.bookmarks;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.syviria.mobikid.utils.AppHelpers;

import java.util.ArrayList;
import java.util.List;

@Table(name = "BookmarkDir")
public class BookmarkDirDB extends Model{
    @Column(name = "Name")
    protected String name;
    
    @Column(name = "RootDir")
    protected BookmarkDirDB parent;
    
    /**
     * Filled by loadChildren or the add methods, never by ActiveAndroid itself.
     */
    private List<BookmarkDirDB> subDirs;
    private List<BookmarkDB> bookmarks;
    
    public BookmarkDirDB() {
    }
    
    public BookmarkDirDB(BookmarkDirDB parent, String name) {
        this.parent = parent;
        this.name = name;
        subDirs = new ArrayList<BookmarkDirDB>();
        bookmarks = new ArrayList<BookmarkDB>();
    }
    
    /**
     * Replaces both lists with whatever AppHelpers.a and AppHelpers.c return for this folder,
     * dropping children that were added in memory before. Without this call, a folder built by the
     * empty constructor returns fresh empty lists from its getters.
     */
    public final void loadChildren() {
        bookmarks = AppHelpers.a(this);
        subDirs = AppHelpers.c(this);
    }

    public final void addBookmark(BookmarkDB bookmarkDB) {
        if(bookmarks == null) {
            bookmarks = new ArrayList<BookmarkDB>();
        }
        bookmarks.add(bookmarkDB);
    }

    public final void addDir(BookmarkDirDB bookmarkDirDB) {
        if(subDirs == null) {
            subDirs = new ArrayList<BookmarkDirDB>();
        }
        subDirs.add(bookmarkDirDB);
    }

    public final void setName(String nameDB) {
        name = nameDB;
    }

    public final BookmarkDirDB getParent() {
        return parent;
    }

    public final void removeBookmark(BookmarkDB bookmark) {
        if(bookmarks != null) {
            bookmarks.remove(bookmark);
        }
    }
    
    public final void removeDir(BookmarkDirDB dir) {
        if(subDirs != null) {
            subDirs.remove(dir);
        }
    }

    public final String getName() {
        return name;
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes alter this folder's list.
     */
    public final List<BookmarkDirDB> getDirs() {
        if(subDirs == null) {
            subDirs = new ArrayList<BookmarkDirDB>();
        }
        return subDirs;
    }

    public final List<BookmarkDB> getBookmarks() {
        if(bookmarks == null) {
            bookmarks = new ArrayList<BookmarkDB>();
        }
        return bookmarks;
    }
    
    /**
     * Counts direct children only: for example, 2 bookmarks and 3 sub-folders give 5. Contents of
     * nested folders are not counted, and a null list adds 0.
     */
    public final int count() {
        int count = 0;
        if(bookmarks != null) {
            count += bookmarks.size();
        }
        if(subDirs != null) {
            count += subDirs.size();
        }
        return count;
    }
}
