package com.syviria.framework.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpCookie;

import org.junit.Test;

/** A cookie kept through Java serialization. */
public class SerializableCookieTest {

    @Test
    public void aCookieReadBackHasItsNameValueAndScope() throws Exception {
        HttpCookie session = new HttpCookie("PHPSESSID", "abc123");
        session.setDomain("example.org");
        session.setPath("/api");
        session.setMaxAge(3600);
        session.setSecure(true);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new SerializableCookie(session));
        }
        HttpCookie read;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read = ((SerializableCookie) in.readObject()).getCookie();
        }

        assertEquals("PHPSESSID", read.getName());
        assertEquals("abc123", read.getValue());
        assertEquals("example.org", read.getDomain());
        assertEquals("/api", read.getPath());
        assertEquals(3600, read.getMaxAge());
        assertTrue(read.getSecure());
    }
}
