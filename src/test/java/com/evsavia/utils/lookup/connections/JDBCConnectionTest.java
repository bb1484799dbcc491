/*
 * Runs SQL through JDBCConnection.execute on one shared in-memory H2 database. The driver and URL
 * go in as constructor arguments, and each call passes a list holding a stored-procedure flag and
 * then the SQL. The tests check how results become text and that repeated calls keep the
 * registered driver count unchanged.
 */
package com.evsavia.utils.lookup.connections;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class JDBCConnectionTest {

	static Object run(Boolean isSproc, String sql) throws Exception {
		// Order matters: element 0 is the flag and element 1 the SQL.
		ArrayList params = new ArrayList();
		params.add(isSproc);
		params.add(sql);
		return new JDBCConnection(new Object[]{"org.h2.Driver", "jdbc:h2:mem:conversions;DB_CLOSE_DELAY=-1"}).execute(params);
	}

	@Test
	void callsAndNullValuesAreConverted() throws Exception {
		assertEquals("42", run(Boolean.TRUE, "CALL 6*7"));
		run(Boolean.FALSE, "CREATE TABLE n (i INTEGER, d DATE)");
		run(Boolean.FALSE, "INSERT INTO n VALUES (NULL, NULL)");
		// A NULL integer comes back as 0 and a NULL date as empty text, joined by '|'.
		assertEquals("0|", run(Boolean.FALSE, "SELECT i, d FROM n"));
	}

	@Test
	void repeatedCallsLeaveNoDriverBehind() throws Exception {
		run(Boolean.TRUE, "CALL 1");
		// Counted after a first call, so the driver is already loaded and later calls must not add
		// more.
		int drivers = Collections.list(DriverManager.getDrivers()).size();
		run(Boolean.TRUE, "CALL 1");
		run(Boolean.TRUE, "CALL 1");
		assertEquals(drivers, Collections.list(DriverManager.getDrivers()).size());
	}
}
