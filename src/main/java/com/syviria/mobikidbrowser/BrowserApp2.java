/*
 * Coordinates the browser screen. It hands tab, URL and bookmark requests to UiUtils, Tabs.d() and
 * AppHelpers, and manages the fragments of its FragmentMainManager base. initialize stores the
 * activity and creates the chrome delegate, which setGeckoView then attaches to the view, so
 * initialize must run first. onPrepare starts a BrowserInitTask; onContentReady adds a
 * BrowserFragment the first time and re-prepares it afterwards. onRelease drops the activity,
 * delegate and view references.
 */
package com.syviria.mobikidbrowser;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.syviria.mobikid.utils.AppHelpers;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikidbrowser.framework.FragmentMainManager;
import com.syviria.mobikidbrowser.framework.fragments.intents.IntentLauncher;
import com.syviria.mobikidbrowser.model.BrowserInitTask;
import com.syviria.mobikidbrowser.model.chrome.BrowserChromeDelegate;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDB;
import com.syviria.mobikidbrowser.model.db.bookmarks.BookmarkDirDB;
import com.syviria.mobikidbrowser.model.util.UiUtils;
import com.syviria.mobikidbrowser.view.browser.BrowserFragment;
import com.syviria.mobikidbrowser.view.browser.bookmarks.AddBookmarkFragment;
import com.syviria.mobikidbrowser.view.browser.bookmarks.EditFolderFragment;
import com.syviria.mobikidbrowser.view.browser.downloads.DownloadsFragment;

import java.util.List;

import org.mozilla.gecko.GeckoView;
import org.mozilla.gecko.Tabs;
import org.mozilla.gecko.mozglue.ContextUtils;
import org.mozilla.gecko.np;
import org.mozilla.gecko.oj;
import org.mozilla.gecko.util.v;

public final class BrowserApp2 extends FragmentMainManager {
    /**
     * Package-private so that RefreshTask can reach the fragment.
     */
    BrowserFragment browserView;
    private BrowserActivity activity3;
    private BrowserChromeDelegate chromeDelegate;
    private GeckoView geckoView;
    /**
     * Recomputed in createTab, openUrlInTab and openUrlWithTitle; openExternal uses whatever value
     * was computed last.
     */
    private boolean desktopMode = false;
    
    
    public BrowserApp2(IntentLauncher launcher){
    	super(launcher);
    }
    
    @Override
    protected final void onRelease(){
    	if(this.chromeDelegate != null){
    		this.chromeDelegate = null;
    	}
    	if(this.activity3 != null){
    		this.activity3 = null;
    	}
    	if(this.geckoView != null){
    		this.geckoView = null;
    	}
    }
    
    /**
     * url must not be null, because trim runs first. existing=true opens the homepage whatever the
     * url is. A blank url such as "  " trims to "" and also opens the homepage. newTab matters
     * only when a URL is opened.
     */
    public final np createTab(String url, boolean existing, boolean newTab) {
    	String url2 =  url.trim();


    	
    	String defaultMode = AppHelpers.b("mobikid.defaultmode", "mobile");
    	
    	// True only when AppHelpers.b returns exactly "desktop"; any other value, including case
    	// variants, means mobile mode.
    	this.desktopMode = defaultMode.equals("desktop");
    	
    	if(existing) {
    		return UiUtils.openHomepage(this.desktopMode);
    	}else if(url2 != null && url2.length() > 0){
    		return UiUtils.openTab(url2, this.desktopMode, newTab);
    	}else{
    		return UiUtils.openHomepage(this.desktopMode);
    	}
    }
    
    /**
     * Each bookmark goes through removeBookmark, so each one shows a toast and activity3 must be
     * set. dir.getParent() must not be null. dir itself is deleted only if it is listed in
     * alldDir.
     */
    public final void deleteBookmarkDir(BookmarkDirDB dir, List<BookmarkDB> allBookmarks, List<BookmarkDirDB> alldDir){
    	for(BookmarkDB bookmark : allBookmarks){
    		this.removeBookmark(bookmark);
    	}
    	
    	dir.getParent().removeDir(dir);
    	
    	// If any delete throws, the transaction is not marked successful and endTransaction rolls
    	// back all the directory deletions. The error is swallowed, but the bookmark removals and
    	// the detach from the parent remain.
    	ActiveAndroid.beginTransaction();
    	try{
    		for(BookmarkDirDB innerDir : alldDir){
        		innerDir.delete();
        	}
    		ActiveAndroid.setTransactionSuccessful();
    	}catch(Throwable e){
    		
    	}finally{
    		ActiveAndroid.endTransaction();
    	}
    }
    
    
    
    /**
     * Does nothing before initialize or after onRelease.
     */
    public final void goBack() {
    	if (this.activity3 != null) {
    		BrowserActivity.goBack(this.activity3);
    	}
    }
    
    public final void goForward() {
    	if (this.activity3 != null) {
    		BrowserActivity.goForward(this.activity3);
    	}
    }
    
    @Override
    public final void initialize(FragmentActivity activity, Intent intent, int result, int requestCode) {
    	super.initialize(activity, intent, result, requestCode);
    	final BrowserActivity browserActivity = (BrowserActivity)activity;
        this.activity3 = browserActivity;
        this.chromeDelegate = new BrowserChromeDelegate();
    }
    
    public final np duplicateTab(np tab, boolean existing){
    	// The existing flag is ignored: the tab's URL is always opened as a new tab, or the
    	// homepage is opened if that URL is blank.
    	return this.createTab(tab.f(), false, true);
    }

    @Override
    public final void onLaunch(FragmentActivity activity, Intent intent, boolean resetStack){
    	if(intent != null) {
	    	if(this.rootFragment != null){
	    		this.rootFragment.launch(activity, this, intent);
	    	}
    	}
    	
    }
    
    @Override
    public final boolean onPrepare(FragmentActivity activity){
    	new BrowserInitTask(activity, this).executeOn(BrowserInitTask.threadPoolExecutor);
    	return false;
    }
    
    @Override
    protected final void onContentReady(ActionResult result){
    	if(this.browserView == null){
    		// On the first call the stack minimum is set to 1 and the fragment is added; later
    		// results go to the existing fragment.
    		this.resetMinStackSize(1);
    		this.browserView = new BrowserFragment();
    		this.addFragment(this.browserView, result);
    	}else{
    		browserView.prepare(result);
    	}
    }
    
    public final void openExternal(String url, ContextUtils.SafeIntent intent, int requestCode) {
    	UiUtils.openTabWithIntent(url, intent, requestCode, this.desktopMode);
    }
    

    public static void selectTab(np tabs) {
    	Tabs.d().a(tabs, true);
    } 
    
    public final void setGeckoView(GeckoView view){
    	this.geckoView = view;
    	// Before initialize, chromeDelegate is null and null is what the view receives.
    	this.geckoView.setChromeDelegate(this.chromeDelegate);
    }
    
    public final void reload() {
    	if(this.browserView != null){
    		this.browserView.hideSearch();
    	}
    }
    
    public final void refreshView(boolean existing, boolean newTab){
    	// When v.i() returns true the fullscreen change is applied directly. Otherwise a
    	// RefreshTask making the same call is handed to v.a.
    	if(v.i()){
    		if(this.browserView != null){
    			this.browserView.setFullScreen(existing, newTab);
    		}
    	}else{
    		v.a(new RefreshTask(this, existing, newTab));
    	}
    	
    }
    
    /**
     * Stays false until initialize has run and a GeckoView has been set.
     */
    public final boolean isInFullscreen(){
    	boolean res = false;
    	if(this.activity3 != null){
    		res = this.geckoView != null && this.geckoView.i();
    	}
    	return res;
    }
    	
    public static void closeTab(np tab) {
    	Tabs.d().b(tab);
    }
    
    public static int getCurrentTabId(){
    	return Tabs.d().a();
    }
    
    public static np getCurrentTab(){
    	return Tabs.d().b();
    }
    

    /**
     * Returns "" when UiUtils.isUrlValid returns true for the tab's URL, and the tab's URL
     * otherwise. With no current tab it returns the fixed Google address. The bookmark methods
     * compare against this value ignoring case.
     */
    public final String getCurrentUrl(){
    	np currentTab = Tabs.d().b();
    	
    	if(currentTab != null) {
    		String url = currentTab.f();
    		if(UiUtils.isUrlValid(url)){
    			url = "";
    		}
    		return url;
    	}else{
    		return "http://www.google.com";
    	}
    }
    
    /**
     * Every request is prepared into the same AddBookmarkFragment, in order. An empty array still
     * adds the fragment.
     */
    public final boolean openTabs(ActionResult[] requests){
    	AddBookmarkFragment frag = new AddBookmarkFragment();
    	for(int i=0; i<requests.length; i++){
    		frag.prepare(requests[i]);
    	}
    	return this.addFragment(frag, null);
    }
    
    /**
     * The argument is not used; the fragment is added with a null result.
     */
    public final boolean openDownloads(ActionResult result){
    	DownloadsFragment downloads = new DownloadsFragment();
    	
    	return this.addFragment(downloads, null);
    }
    
    public static BookmarkDirDB getRootBookmarkDir(){
    	return AppHelpers.p();
    }
    
    public final boolean openEditFolder(ActionResult param) {
        return this.addFragment(new EditFolderFragment(), param);
      }
    
    public final boolean openUrl(String url){
    	np tab = getCurrentTab();
    	// -1 is passed on when there is no current tab.
    	int tabId = -1;
    	if(tab != null) {
    		tabId = tab.b();
    	}
    	
    	return this.openUrlInTab(url, tabId);
    }
    
    public final boolean openUrlInTab(String url, int tabId){
    	boolean res = false;
    	// Loads only when isUrlValid returns false, a GeckoView is set and url is non-empty. true
    	// means the load was handed off, not that it completed.
    	if(!UiUtils.isUrlValid(url) && geckoView != null && url.length() > 0){
    		String defaultMode = AppHelpers.b("mobikid.defaultmode", "mobile");
        	
        	this.desktopMode = defaultMode.equals("desktop");
    		UiUtils.loadUrlInTab(url, this.desktopMode, tabId);
    		
    		res = true;
    	}
    	
    	return res;
    }
    
    public final boolean openUrlWithTitle(String url, String title, int type){
    	boolean res = false;
    	// Same conditions as openUrlInTab; title and type go unchanged to loadUrlWithEngine.
    	if(!UiUtils.isUrlValid(url) && geckoView != null && url.length() > 0){
    		String defaultMode = AppHelpers.b("mobikid.defaultmode", "mobile");
    		this.desktopMode = defaultMode.equals("desktop");
    		UiUtils.loadUrlWithEngine(url, title, this.desktopMode, type);
    		res = true;
    	}
    	return res;
    }
    
    public final boolean addBookmarkInDir(BookmarkDirDB rootDir, String name, String url, String tag){
    	boolean res = false;
    	
    	// res becomes true only when AppHelpers.a(bookmark, false) returns false. In that case the
    	// current tab also gets BOOKMARK_ADDED if url matches getCurrentUrl ignoring case.
    	BookmarkDB bookmark = new BookmarkDB(rootDir, name, url);
    	// Unlike addBookmark, this passes false to AppHelpers.a and also attaches the bookmark to
    	// rootDir.
    	if(!AppHelpers.a(bookmark, false)){
    		AppHelpers.a(bookmark);
    		rootDir.addBookmark(bookmark);
    		if(url.equalsIgnoreCase(this.getCurrentUrl())){
    			Tabs.d().a(Tabs.d().b(), oj.BOOKMARK_ADDED);
    		}
    		res = true;
    	}
    	
    	return res;
    }
    
    public static boolean addSubBookmarkDir(BookmarkDirDB dir, String name){
    	// Static, so unlike the bookmark methods it sends no tab notification.
    	BookmarkDirDB folder = new BookmarkDirDB(dir, name);
    	
    	boolean res = false;
    	
    	if(!AppHelpers.a(folder, false)){
    		// The folder is attached to dir before AppHelpers.b runs.
    		dir.addDir(folder);
    		AppHelpers.b(folder);
    		res = true;
    	}
    	
    	return res;
    }
    
    public final boolean addBookmark(BookmarkDB newBookmark){
    	boolean res = false;
    	
    	// The bookmark is not attached to any dir here. getUrl must not return null for the
    	// comparison below.
    	if(!AppHelpers.a(newBookmark, true)){
    		AppHelpers.a(newBookmark);
    		if(newBookmark.getUrl().equalsIgnoreCase(this.getCurrentUrl())){
    			Tabs.d().a(Tabs.d().b(), oj.BOOKMARK_ADDED);
    		}    		res = true;
    	}
    	
    	
    	return res;
    }
    
    public static boolean addBookmarkDir(BookmarkDirDB folder){
    	boolean res = false;
    	
    	// Unlike addSubBookmarkDir, the folder is not attached to a parent here.
    	if(!AppHelpers.a(folder, true)){
    		AppHelpers.b(folder);
    		res = true;
    	}
    	
    	return res;
    }
    
   /**
    * The bookmark is detached from its dir before AppHelpers.b runs. The detach stays even when AppHelpers.b
    * returns false. The toasts need activity3, so initialize must have run.
    */
   public final void removeBookmark(BookmarkDB bookmark){
	   // getDir must not return null.
	   BookmarkDirDB dir = bookmark.getDir();
	   dir.removeBookmark(bookmark);
    	boolean res = AppHelpers.b(bookmark);
    	
    	// The tab is notified whatever AppHelpers.b returned.
    	if(bookmark.getUrl().equalsIgnoreCase(this.getCurrentUrl())){
			Tabs.d().a(Tabs.d().b(), oj.BOOKMARK_REMOVED);
		}
    	
    	if(res){
			Toast.makeText(this.activity3, R.string.op_success, Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(this.activity3, R.string.op_failed, Toast.LENGTH_LONG).show();
		}
    }
}
