/*
 * Browses the bookmark tree one folder at a time, starting from BrowserApp2.getRootBookmarkDir(),
 * and lets the user open, edit or delete bookmarks and folders. currentDir is the folder shown.
 * refresh pushes it into a BookmarkAdapter and updates the empty view, and handleBackPressed walks
 * currentDir up toward rootDir. Listener objects built in the constructor receive the row clicks
 * and call back into the package-visible methods here, which work by adapter position. Opening a
 * bookmark sets pickedBookmark so that the next back press leaves the fragment.
 */
package com.syviria.mobikidbrowser.view.browser.bookmarks;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.mobikid.utils.AppHelpers;

import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikidbrowser.BrowserAction;
import com.syviria.mobikidbrowser.BrowserApp2;
import com.syviria.mobikidbrowser.R;
import com.syviria.mobikidbrowser.framework.ActivityProvider;
import com.syviria.mobikidbrowser.framework.pages.StackedFragment;
import com.syviria.mobikidbrowser.model.util.DialogButtonCallback;
import com.syviria.mobikidbrowser.model.util.PositionCallback;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDB;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDirDB;

import java.util.List;

public final class BookmarksFragment extends Fragment implements StackedFragment {

    /**
     * Set by openBookmark just before it triggers back; nothing in this class clears it.
     */
    boolean pickedBookmark = false;
    BookmarkDirDB currentDir;
    BookmarkAdapter adapter;
    BrowserApp2 browser;
    private BookmarkDirDB rootDir;
    private FloatingActionButton addButton;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private View.OnClickListener addClickListener;
    private View emptyView;
    private PositionCallback bookmarkListener;
    private PositionCallback folderListener;
    DialogButtonCallback bookmarkLongClickListener;
    DialogButtonCallback folderLongClickListener;

    public BookmarksFragment() {
        super();

        addClickListener = new AddTabClickListener(this);
        bookmarkListener = new BookmarkItemListener(this);
        folderListener = new BookmarkDirItemListener(this);
        bookmarkLongClickListener = new ItemMenuListener(this);
        folderLongClickListener = new FolderMenuListener(this);
    }

    @Override
    public final boolean prepare(ActionResult action) {
        // The action is ignored and false is reported.
        return false;
    }

    @Override
    public final boolean handleBackPressed() {
        final BookmarkDirDB parent;
        boolean handled = false;

        // Navigate up one folder level unless a bookmark has just been opened
        if (!pickedBookmark) {
            // At the root, or at a folder without a parent, false is returned so the back press
            // goes on to the caller.
            if ((currentDir != rootDir) && (currentDir.getParent() != null)) {
                parent = currentDir.getParent();
                currentDir = parent;
                this.refresh();
                handled = true;
            }
        }

        return handled;
    }

    @Override
    public final void setResumed(boolean resumed) {
        // refresh touches the views, so it runs only after onCreateView has set recyclerView.
        if (resumed && (this.recyclerView != null)) {
            this.refresh();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View _thisView;

        this.browser = ((ActivityProvider) this.getActivity()).getActivity();
        // Every newly created view starts again at the root folder.
        this.rootDir = this.currentDir = BrowserApp2.getRootBookmarkDir();
        _thisView = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_bookmarks, container, false);

        this.emptyView = _thisView.findViewById(R.id.f_bookmark_empty);

        this.addButton = (FloatingActionButton) _thisView.findViewById(R.id.f_bookmark_add);
        this.addButton.setOnClickListener(addClickListener);

        this.recyclerView = (RecyclerView) _thisView.findViewById(R.id.f_bookmark_list);
        // Declares that the list's own size does not depend on the adapter contents.
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.refresh();

        return _thisView;
    }

    public final BookmarkDirDB getCurrentDir() {
        return currentDir;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        AppHelpers.a("FragmentBookmarks", true, getView());
        // Clearing and nulling the adapter makes the next refresh build a fresh one for the new
        // view.
        if(adapter != null){
            adapter.clear();
            adapter = null;
        }
        layoutManager = null;
        recyclerView = null;
        addButton = null;
        browser = null;
        addClickListener = null;
        bookmarkListener = null;
        folderLongClickListener = null;
        folderListener = null;
        bookmarkLongClickListener = null;
        currentDir = null;
        emptyView = null;
        rootDir = null;
    }

    /**
     * Builds the adapter on first use and otherwise repoints it at currentDir; the empty state is
     * updated first from currentDir.count().
     */
    final void refresh() {
        this.updateEmptyState();

        if (this.adapter == null) {

            this.adapter = new BookmarkAdapter(this.getActivity(), currentDir, bookmarkListener, folderListener);
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.setRootDir(currentDir);
        }
    }


    final void updateEmptyState() {
        // Exactly one of the empty view and the list is visible, and INVISIBLE keeps the hidden
        // one's layout space.
        emptyView.setVisibility(currentDir.count() == 0 ? View.VISIBLE : View.INVISIBLE);
        recyclerView.setVisibility(currentDir.count() != 0 ? View.VISIBLE : View.INVISIBLE);
    }

    final void openFolder(int position) {
        // The position must be a folder position, below the shown folder's subfolder count.
        this.currentDir = this.adapter.getFolder(position);
        this.refresh();
    }

    final void openBookmark(int position, boolean inNewTab) {
        final BookmarkDB bookmark;

        // Without a browser reference the tap is ignored.
        if (this.browser != null) {
            bookmark = this.adapter.getBookmark(position);
            if (inNewTab) {
                this.browser.createTab(bookmark.getUrl(), false, true);
            } else {
                this.browser.openUrl(bookmark.getUrl());
            }
            // The flag is set before onBackPressed so that handleBackPressed lets the back press
            // close the list instead of moving up a folder.
            this.pickedBookmark = true;
            this.getActivity().onBackPressed();
        }
    }

    final void editFolder(int position) {
        final BookmarkDirDB folder;
        final BrowserAction action;

        folder = this.adapter.getFolder(position);
        // Type 5 is the code EditFolderFragment.prepare reads as the folder to rename, and it
        // switches that form to edit mode.
        action = new BrowserAction(5, folder);
        this.browser.openEditFolder(action);
    }

    final void deleteFolder(int position) {
        final BookmarkDirDB folder;
        final Object[] collected;

        // Collects the folder's whole subtree (bookmarks, folders) before removal
        folder = this.adapter.getFolder(position);
        collected = this.adapter.collectAll(folder);
        // collected[0] holds the bookmarks and collected[1] the folders, in the order collectAll
        // builds them.
        this.browser.deleteBookmarkDir(folder, (List) collected[0], (List) collected[1]);
        // The adapter reads currentDir's lists directly, so a full notify redraws from whatever
        // state deleteBookmarkDir leaves them in; no position-based removal is done.
        this.adapter.notifyDataSetChanged();
        this.updateEmptyState();
    }

    final void editBookmark(int position) {
        final BookmarkDB bookmark;
        final BrowserAction[] actions;

        bookmark = this.adapter.getBookmark(position);
        // Type 4 is the code AddBookmarkFragment.prepare reads as the bookmark to edit, and it
        // switches that form to edit mode.
        actions = new BrowserAction[]{new BrowserAction(4, bookmark)};
        this.browser.openTabs(actions);
    }

    final void deleteBookmark(int position) {
        final BookmarkDB bookmark;

        bookmark = this.adapter.getBookmark(position);
        this.browser.removeBookmark(bookmark);
        this.adapter.notifyDataSetChanged();
        this.updateEmptyState();
    }
}
