/*
 * Tests Lookup against named in-memory H2 databases, which Lookup finds only through INLINE_XSLT
 * system properties for the driver, URL and cache switch. Each test fills its own database through
 * update() and then checks code translation in both directions, queries against more than one
 * database, and result caching.
 */
package com.evsavia.utils.lookup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LookupTest {

	/**
	 * Used as the driver property for every test and also passed directly to executeStatement.
	 */
	static final String DRIVER = "org.h2.Driver";

	@BeforeAll
	static void driver() {
		System.setProperty("INLINE_XSLT.DBDRIVER", DRIVER);
	}

	static String url(String name) {
		// DB_CLOSE_DELAY=-1 keeps a named in-memory database alive after its last connection
		// closes, so rows written by update survive until Lookup reads them.
		return "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1";
	}

	static void update(String url, String sql, Object... values) throws Exception {
		try (Connection c = DriverManager.getConnection(url); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ps.executeUpdate();
		}
	}

	@Test
	void lookupsTranslateCodesBothWays() throws Exception {
		String url = url("codes");
		String schema = new String(Lookup.class.getResourceAsStream("/lookup-schema.sql").readAllBytes(), StandardCharsets.UTF_8);
		// Split on semicolons because one prepared statement runs one command; blank pieces, such
		// as the text after the last semicolon, are skipped.
		for (String sql : schema.split(";"))
			if (sql.trim().length() > 0)
				update(url, sql);
		update(url, "INSERT INTO external_names VALUES (?, ?)", 1, "bank");
		update(url, "INSERT INTO external_xref VALUES (?, ?, ?)", 1, 1, "currency");
		update(url, "INSERT INTO external_xref_detail VALUES (?, ?, ?, ?)", 1, 1, "EUR", "978");
		update(url, "INSERT INTO external_xref_detail VALUES (?, ?, ?, ?)", 2, 1, "USD", "840");
		System.setProperty("INLINE_XSLT.DBURL", url);
		// lookupSWCode maps the fourth detail column back to the third (840 gives USD) and
		// lookupEXCode maps the third to the fourth (EUR gives 978); an unmatched code gives an
		// empty string.
		assertEquals("USD", Lookup.lookupSWCode("840", "bank", "currency"));
		assertEquals("978", Lookup.lookupEXCode("EUR", "bank", "currency"));
		assertEquals("", Lookup.lookupSWCode("999", "bank", "currency"));
	}

	@Test
	void executeStatementReachesEachDatabaseItIsGiven() throws Exception {
		update(url("first"), "CREATE TABLE t (x INTEGER)");
		update(url("second"), "CREATE TABLE t (x INTEGER, y VARCHAR(10))");
		update(url("second"), "INSERT INTO t VALUES (?, ?)", 1, "a");
		update(url("second"), "INSERT INTO t VALUES (?, ?)", 2, "b");
		// An empty table gives an empty string, and rows are joined by newlines with columns
		// joined by '|'; the second call leaves out the driver argument.
		assertEquals("", Lookup.executeStatement("SELECT x FROM t", DRIVER, url("first")));
		assertEquals("1|a\n2|b", Lookup.executeStatement("SELECT x, y FROM t ORDER BY x", url("second")));
	}

	@Test
	void cachedResultStaysUntilTheCacheIsDisabled() throws Exception {
		update(url("cache"), "CREATE TABLE c (v VARCHAR(10))");
		update(url("cache"), "INSERT INTO c VALUES (?)", "old");
		assertEquals("old", Lookup.executeStatement("SELECT v FROM c", DRIVER, url("cache")));
		update(url("cache"), "UPDATE c SET v = ?", "new");
		// The data has changed but the earlier result comes back, so executeStatement served it
		// from a cache.
		assertEquals("old", Lookup.executeStatement("SELECT v FROM c", DRIVER, url("cache")));
		System.setProperty("INLINE_XSLT.DISABLE_CACHE", "true");
		try {
			assertEquals("new", Lookup.executeStatement("SELECT v FROM c", DRIVER, url("cache")));
		} finally {
			// Cleared in finally so the disabled cache does not carry into other tests sharing the
			// JVM's system properties.
			System.clearProperty("INLINE_XSLT.DISABLE_CACHE");
		}
	}
}
