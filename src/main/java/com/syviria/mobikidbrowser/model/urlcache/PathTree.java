/*
 * Holds the SiteEntry records of one host, keyed by path. A root record stands for the bare host,
 * and a flat map of children is keyed by path prefixes such as /a or /a/b. splitPathSegments turns
 * a URL into its chain of cumulative prefixes, and collectForUrl looks each one up. A URL
 * therefore gathers the root plus every record stored on a prefix of its path. UrlCache keeps one
 * tree per host and fills it through put, using each URL's file part.
 */
package com.syviria.mobikidbrowser.model.urlcache;

import com.syviria.framework.utils.FrameworkConfig;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PathTree {

	private static final boolean debug = FrameworkConfig.DEBUG_URL_CACHE;
	
	private SiteEntry root;
	private HashMap<String, SiteEntry> children;
	
	/**
	 * Example: example.com/a/b/c.html gives path /a/b/c.html, split into "", a, b and c.html.
	 * Since c.html already equals the last segment, no extra slot is added, and the result is /,
	 * /a, /a/b, /a/b/c.html. A query stays on the last segment (/a?x=1), matching the keys
	 * UrlCache stores from URL.getFile. An unparsable URL, an empty path or a path of just /
	 * returns null.
	 */
	public static String[] splitPathSegments(String url, int maxParts) {
		
		String[] pathParts = null;
		URL urlObj = UrlCache.parseUrl(url);
		if (urlObj != null && urlObj.getPath() != null && urlObj.getPath().length() > 0) {
			
			String path = urlObj.getPath();
			if (urlObj.getQuery() != null)
				path = fixQuery(path, urlObj.getQuery());
			pathParts = path.split("/");
			if (pathParts != null) {

				String partAfterPath = null;
				try {
					
					// Text after the last slash of the full URL that the path doesn't contain
					// becomes an extra trailing segment. A last slash that falls before the end of
					// the host, such as the one in the scheme, is ignored.
					String fullUrl = fixUrl(urlObj.toString());
					int lastSlashPos = fullUrl.lastIndexOf("/");
					int hostPos = fullUrl.indexOf(urlObj.getHost());
					if (hostPos != -1 && 
							lastSlashPos < hostPos + urlObj.getHost().length())
						lastSlashPos = -1;
					if (lastSlashPos != -1) {
						
						partAfterPath = fullUrl.substring(lastSlashPos + 1);
						if (path.contains(partAfterPath))
							partAfterPath = null;
						
						if (pathParts.length > 0 && partAfterPath != null) {
						
							String[] fixedParts = new String[pathParts.length + 1];
							for (int index = 0; index < pathParts.length; index++)
								fixedParts[index] = pathParts[index];
							fixedParts[fixedParts.length - 1] = partAfterPath;
							pathParts = fixedParts;
						}
					}
				}
				catch (Exception ex) {}
				String fileName = urlObj.getFile();
				// A file part of at most one character is empty or just /, so there is no separate
				// file name.
				if (fileName == null || fileName.length() <= 1) {
					
					if (pathParts.length == 0) {
						
						if (partAfterPath != null && 
								(partAfterPath == null || partAfterPath.length() != 0))
							return new String[]{ "/", 
									new StringBuilder(partAfterPath.length() + 1)
									.append("/").append(partAfterPath).toString() };
						return null;
					}
					fileName = null;
				}
				else {
					
					int lastSlashPos = fileName.lastIndexOf("/");
					if (lastSlashPos != -1 && pathParts.length > 0) {
						
						try {
							
							// The file name is dropped when the file part ends in a slash or its
							// last piece already equals the final segment, so it isn't listed
							// twice.
							if (lastSlashPos == fileName.length() - 1 || 
									pathParts[pathParts.length - 1].equalsIgnoreCase(
											fileName.substring(lastSlashPos + 1)))
								fileName = null;
						}
						catch (Exception ex) {}
					}
					else if (lastSlashPos != -1 && pathParts.length == 0)
						return new String[]{ "/", fileName };
				}
				// one more slot for the file name, if it is not the last segment already
				String[] segments = pathParts;
				if (fileName != null)
					pathParts = new String[segments.length + 1];
				else
					pathParts = new String[segments.length];
				// each part is the path up to and including its segment
				for (int index = 0; index < segments.length; index++) {
					
					// Index 0 is always /, and index 1 is / plus its segment. Later indexes join
					// the previous prefix and their segment with a slash, giving keys in the same
					// form put stores after trimming a trailing slash.
					if (index == 0)
						pathParts[index] = "/";
					else if (index == 1)
						pathParts[index] = new StringBuilder(
								segments[index].length() + 1)
								.append(pathParts[index - 1])
								.append(segments[index])
								.toString();
					else if (index >= 2)
						pathParts[index] = new StringBuilder(
								segments[index].length() + 1 + 
								pathParts[index - 1].length()).append(pathParts[index - 1])
								.append("/")
								.append(segments[index])
								.toString();
				}
				if (fileName != null) {
					
					pathParts[pathParts.length - 1] = fileName;
				}
			}
		}
		return pathParts;	
	}
	
	private static String fixQuery(String path, String query) {
		
		return new StringBuilder().append(path).append("?").append(query).toString();
	}
	
	private static String fixUrl(String url) {
		
		if (url.endsWith("/"))
			url = url.substring(0, url.length() - 1);
		
		return url;
	}
	
	/**
	 * Sets an entry in the tree.
	 * @param url path of the entry, or null for the root
	 * @param record site record
	 * @return existing record or null
	 */
	public SiteEntry put(String url, SiteEntry record) {
		
		SiteEntry value = null;
		// Null, empty or / address the root. Anything else is a child key with one trailing slash
		// removed, so /a/ and /a share an entry.
		if (url == null || "/".equalsIgnoreCase(url) || url.length() == 0) {
			
			value = root;
			root = record;
		}
		else {
			
			if (children == null)
				children = new HashMap<String, SiteEntry>();
			if (url.endsWith("/"))
				url = url.substring(0, url.length() - 1);
			value = children.put(url, record);
		}
		return value;
	}

	/**
	 * Collects a list of entries for a URL.<br/>
	 * This is done by parsing the URL to a list of anchor parts and
	 * collecting the corresponding entries, which are returned as output. 
	 * @param url URL to match
	 * @return list of matching entries or null
	 */
	public ArrayList<SiteEntry> collectForUrl(String url) {
		
		if (children != null) {
		
			// Lookup runs only once some child has been put, so a tree holding only a root returns
			// null, as does a URL splitPathSegments can't split. The loop starts at 1 because
			// index 0 is / and the root is added separately, which yields entries shortest prefix
			// first.
			String[] parts = splitPathSegments(url, 0);
			if (parts != null) {
			
				ArrayList<SiteEntry> siteEntries = new ArrayList<SiteEntry>(parts.length);
				if (root != null)
					siteEntries.add(root);
				for (int index = 1; index < parts.length; index++) {
					
					SiteEntry child = children.get(parts[index]);
					if (child != null) {
						
						siteEntries.add(child);
					}
				}
				return siteEntries;
			}
		}
		return null;
	}
	
	/**
	 * Removes a value from the child entries.
	 */
	public void removeValue(SiteEntry record) {
		
		// Records are matched by identity and only the first key holding the record is removed.
		// When no key holds it, remove gets a null key, which put never stores, so the map stays
		// as it is.
		if (this.hasChildren()) {
			
			Set<Map.Entry<String, SiteEntry>> entrySet = children.entrySet();
			String keyToRemove = null;
			for (Map.Entry<String, SiteEntry> entry : entrySet) {
				
				if (entry.getValue() == record) {
					
					keyToRemove = entry.getKey();
					break;
				}
			}

			children.remove(keyToRemove);
		}
	}
	
	/**
	 * Stays true once the map exists, even after every child has been removed.
	 */
	public boolean hasChildren() {
		
		return children != null;
	}
	
	public SiteEntry getRoot() {
		
		return this.root;
	}
	
	public void releaseAll() {
		
		// A failing release is swallowed so the remaining entries are still released; both
		// references are dropped afterwards.
		if (children != null) {
			
			try {
				for (SiteEntry child : children.values()) {
					
					child.release();
				}
			}
			catch (Exception ex) {}
			try {
				children.clear();
			}
			catch (Exception ex) {}
		}
		children = null;
		if (root != null) {
			try {
				root.release();
			}
			catch (Exception ex) {}
		}
		root = null;
	}
	
	public List<SiteEntry> listAll() {
		
		List<SiteEntry> allAnchors = new ArrayList<SiteEntry>();
		// The root comes first, then the children in HashMap order.
		if (root != null)
			allAnchors.add(root);
		if (children != null) {
			
			Collection<SiteEntry> sites = children.values();
			allAnchors.addAll(sites);
		}
		return allAnchors;
	}
	
	/**
	 * Unsets the root without calling release, unlike releaseAll.
	 */
	public void clearRoot() {
		
		this.root = null;
	}
}
