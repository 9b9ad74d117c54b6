/*
 * Checks how the shared DomainHelper in App picks a base URL, how it moves on after a failure, and
 * that its state survives a restart. Hosts are tried over https in list order, then over http in
 * the same order, and then the cycle starts again. Saved settings keep both the host list and the
 * current position.
 */
package com.torsarix.search.net;

import static org.junit.Assert.assertEquals;

import com.torsarix.search.App;
import com.torsarix.search.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DomainHelperTest extends AppTest {

    /** https over every host first, then http over every host, then https again. */
    @Test
    public void failoverTriesHttpsOnEveryHostThenHttp() {
        DomainHelper domains = App.domainHelper;
        List<String> tried = new ArrayList<>();
        tried.add(domains.getAvailableUrl());
        // Six switches over three hosts pass through both schemes once, so the seventh URL is the
        // first https entry again.
        for (int i = 0; i < 6; i++) {
            domains.switchToNextDomain();
            tried.add(domains.getAvailableUrl());
        }
        assertEquals(Arrays.asList("https://search-primary.example/", "https://search-secondary.example/",
                "https://search-tertiary.example/", "http://search-primary.example/", "http://search-secondary.example/",
                "http://search-tertiary.example/", "https://search-primary.example/"), tried);
    }

    /** Saved settings and host lists are read back by the next start; hosts are kept in http form. */
    @Test
    public void savedSettingsAreReadBack() throws Exception {
        DomainHelper domains = App.domainHelper;
        // One host is given with https and one with http. After the restart, switching yields
        // mirror-a in http form, which shows that hosts are stored as http.
        domains.setDomainUrls(new String[]{"https://mirror-a.example/", "http://mirror-b.example/"});
        domains.switchToNextDomain();
        domains.switchToNextDomain();
        assertEquals("http://mirror-b.example/", domains.getAvailableUrl());
        domains.saveSettings();

        // After endProcess, getInstance must build a new helper from what saveSettings wrote: the
        // current host and both list entries.
        endProcess();
        DomainHelper next = DomainHelper.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("http://mirror-b.example/", next.getAvailableUrl());
        assertEquals(2, next.getDomainCount());
        next.switchToNextDomain();
        assertEquals("http://mirror-a.example/", next.getAvailableUrl());
    }
}
