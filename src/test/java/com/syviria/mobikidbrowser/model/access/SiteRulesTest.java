package com.syviria.mobikidbrowser.model.access;

import static org.junit.Assert.assertEquals;

import com.syviria.framework.net.json.JsonReader;
import com.syviria.mobikid.host.Host;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikidbrowser.model.urlcache.SiteResponseParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;

/**
 * The URL rules the browser decides each page by: the parent's site rules (as the server sends them) matched by host,
 * with or without "www." and scheme, and by path, a deeper rule before its host's; a page's time is the allowed time
 * (86400000 = all day), -1 for a denied page and -2 for a page no rule covers.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteRulesTest {

    private static final long ALL_DAY = 86400000L;
    private SiteAccessManager rules;

    /** The site rules the server answers, as the browser's model keeps them. */
    private void serverSends(String json) {
        rules.saveSiteList(SiteResponseParser.parseSiteList(new JsonReader(new StringReader(json))).getSites());
    }

    @Before
    public void kidsRules() {
        rules = new SiteAccessManager(Host.bindable(MobikidService.class), true);
        serverSends("{\"status\": 1, \"timestamp\": 5, \"sites\": ["
                + "{\"url\": \"kids.example.com\", \"timestamp\": 1, \"granted\": 1},"
                + "{\"url\": \"example.org\", \"timestamp\": 2, \"granted\": 0},"
                + "{\"url\": \"example.org/kids\", \"timestamp\": 3, \"granted\": 1},"
                + "{\"url\": \"http://www.games.example.com/arcade/\", \"timestamp\": 4, \"granted\": 0}]}");
    }

    @Test
    public void pagesAreMatchedByHostAndPath() {
        assertEquals(ALL_DAY, rules.getSiteTime("http://kids.example.com/"));
        assertEquals(ALL_DAY, rules.getSiteTime("https://www.kids.example.com/songs/?page=2"));
        assertEquals(-1, rules.getSiteTime("http://example.org/news"));
        assertEquals(ALL_DAY, rules.getSiteTime("http://example.org/kids/page.html"));
        assertEquals(-1, rules.getSiteTime("http://games.example.com/arcade/pong"));
        assertEquals(-2, rules.getSiteTime("http://games.example.com/puzzles"));
        assertEquals(-2, rules.getSiteTime("http://kids.example.net/"));
        assertEquals("kids.example.com", rules.findSiteForUrl("http://www.kids.example.com/").getUrl());
        assertEquals("example.org/kids", rules.findSiteForUrl("http://example.org/kids/page.html").getUrl());
    }

    @Test
    public void aRuleTheParentDeletesNoLongerCovers() {
        serverSends("{\"status\": 1, \"timestamp\": 6, \"deleted\": [\"kids.example.com\"]}");
        assertEquals(-2, rules.getSiteTime("http://kids.example.com/"));
        assertEquals(-1, rules.getSiteTime("http://example.org/news"));
    }

    @Test
    public void addressesAreNormalized() {
        assertEquals("kids.example.com/songs", SiteAccessManager.normalizeUrl(" https://kids.example.com/songs/?page=2 "));
        assertEquals("kids.example.com", SiteAccessManager.normalizeUrl("http://kids.example.com/#"));
        assertEquals("http://kids.example.com/", SiteAccessManager.withHttpPrefix("kids.example.com/#"));
        assertEquals("https://kids.example.com", SiteAccessManager.withHttpPrefix("https://kids.example.com"));
    }
}
