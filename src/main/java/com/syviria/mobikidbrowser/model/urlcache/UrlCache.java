package com.syviria.mobikidbrowser.model.urlcache;

import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikidbrowser.model.access.SiteAccessManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class UrlCache {

	private static final boolean debug = FrameworkConfig.DEBUG_URL_CACHE;
	
	private HashMap<String, PathTree> pathTrees;
	
	public static URL parseUrl(String url) {
		
		URL urlObj = null;
		try {
			
			if (!url.contains("//"))
				url = "http://".concat(url);
			urlObj = new URL(url);
		}
		catch (MalformedURLException ex) {}
		return urlObj;
	}
	
	public UrlCache() {
		
		pathTrees = new HashMap<String, PathTree>(128);
	}
	
	public PathTree getPathTree(String url) {
		
		PathTree cache = null;
		if (url != null) {
			
			String host = null;
			URL urlObj = parseUrl(url);
			// An unparsable URL is mapped through an empty host.
			String hostToMap = urlObj != null ? urlObj.getHost() : "";
			hostToMap = SiteAccessManager.normalizeUrl(hostToMap);
			if (hostToMap != null) {
				
				if (hostToMap.startsWith("www."))
					hostToMap = hostToMap.substring(4);
				host = hostToMap;
			}
			if (host != null)
				cache = pathTrees.get(host);
			else {
				
				url = SiteAccessManager.normalizeUrl(url);
				cache = pathTrees.get(url);
			}
		}
		return cache;
	}
	
	public SiteEntry putPathTree(String url, SiteEntry record) {
		
		SiteEntry prev = null;
		try {
			
			// Any failure, including a URL that parseUrl rejects, is swallowed and null is
			// returned.
			if (url != null) {
				
				URL urlObj = parseUrl(url);
				String host = urlObj.getHost();
				host = SiteAccessManager.normalizeUrl(host);
				if (host != null) {
					
					if (host.startsWith("www."))
						host = host.substring(4);
					
					PathTree pathTreeCache = pathTrees.get(host);
					// A new tree is created the first time a host is seen; for an existing tree,
					// the put below maps the same object again.
					if (pathTreeCache == null)
						pathTreeCache = new PathTree();
					// The file part (path plus query) is the tree key, so a bare host or host/
					// lands on the root.
					prev = pathTreeCache.put(urlObj.getFile(), record);
					pathTrees.put(host, pathTreeCache);
				}
				else {
					
					// Without a usable host, a fresh tree replaces any earlier one under the
					// normalized URL and holds the record at its root, so prev is null here.
					PathTree pathTreeCache = new PathTree();
					prev = pathTreeCache.put(null, record);
					url = SiteAccessManager.normalizeUrl(url);
					pathTrees.put(url, pathTreeCache);
				}
			}
		}
		catch (OutOfMemoryError err) {}
		catch (Throwable e) {}
		return prev;
	}
	
	public void clear() {
		
		if (pathTrees != null) {
			
			try {
				for (PathTree pathTree : pathTrees.values()) {
					
					pathTree.releaseAll();
				}
			}
			catch (Exception e) {}
			try {
				pathTrees.clear();
			}
			catch (Exception e) {}
			pathTrees = null;
		}
	}
	
	public List<SiteEntry> collectAll() {
		
		List<SiteEntry> list = null;
		if (pathTrees != null) {
			
			 // The capacity assumes about two records per tree; the order follows the HashMap's
			 // keys.
			 list = new ArrayList<SiteEntry>(pathTrees.size() << 1);
			for (String key : pathTrees.keySet()) {
				
				PathTree pathTree = pathTrees.get(key);
				list.addAll(pathTree.listAll());
			}
		}
		return list;
	}
	
	public HashMap<String, PathTree> getPathTrees() {
		
		return pathTrees;
	}
}
