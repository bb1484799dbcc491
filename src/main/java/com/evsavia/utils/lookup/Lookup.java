/*
 * Runs SQL through a JDBC-backed connection and returns the result as a String, with a
 * process-wide in-memory cache keyed by SQL, driver and URL. The cross-reference lookups build a
 * query from a code, a name and a table. When that query is not cached, they first load all code
 * pairs for that name and table, storing each pair under both lookup directions. Setting
 * INLINE_XSLT.DISABLE_CACHE to true skips caching. Driver and URL default to INLINE_XSLT.DBDRIVER
 * and INLINE_XSLT.DBURL.
 */
package com.evsavia.utils.lookup;

import com.evsavia.utils.Logger;
import com.evsavia.utils.lookup.connections.InMemoryCacheConnection;
import com.evsavia.utils.lookup.connections.JDBCConnection;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class Lookup {
	
	/**
	 * Stays null until the first execute call with caching enabled, so callers that touch it must
	 * check for null first.
	 */
	private static InMemoryCacheConnection m_inMemoryConnection = null;
	
	/**
	 * Joins the parts with "|", e.g. "SELECT 1|drv|url", so the same SQL sent to two databases
	 * gets separate entries.
	 */
	private static String cacheKey(String sql, String dbDriver, String dbUrl) {
		return sql + "|" + dbDriver + "|" + dbUrl;
	}
	
	private static String execute(String sql, String isSproc, String dbDriver, String dbUrl) throws Exception {
		// Read on every call, so changing the property takes effect on the next query; an unset
		// property gives false.
		boolean disableCache = new Boolean(System.getProperty("INLINE_XSLT.DISABLE_CACHE")).booleanValue();
		if (!disableCache && m_inMemoryConnection == null) {
			m_inMemoryConnection = new InMemoryCacheConnection();
			m_inMemoryConnection.createConnection(null);
		}
		Object result = null;
		if (!disableCache) {		
			result = m_inMemoryConnection.execute(cacheKey(sql, dbDriver, dbUrl));
		}
		if (result == null) {
			ArrayList params = new ArrayList();
			// The connection receives the stored-procedure flag first and the SQL second; "true"
			// and "false" become the matching Boolean.
			params.add(new Boolean(isSproc));
			params.add(sql);
			result = new JDBCConnection(new Object[]{dbDriver, dbUrl}).execute(params);
			// A null result is returned without being cached, so the same query goes back to the
			// database next time.
			if (result == null) {
				return null;
			}
			if (!disableCache) {
				m_inMemoryConnection.updateCache(cacheKey(sql, dbDriver, dbUrl), result);
			}
			return (String) result;
		} else {
			return (String) result;
		}		
	}
		
	private static String executeSproc(String sql, String dbDriver, String dbUrl) throws Exception {
		return execute(sql, "true", dbDriver, dbUrl);
	}
	
	private static String executeSproc(String sql) throws Exception {
		return execute(sql, "true", System.getProperty("INLINE_XSLT.DBDRIVER"), System.getProperty("INLINE_XSLT.DBURL"));
	}
	
	/**
	 * Chains external_names, xref, detail and subdetail rows to pick a subdetail description by
	 * the two sw codes.
	 */
	private static String lookupSubDetail (String external_name, String ed_code, String es_code, String dbDriver, String dbUrl) throws Exception {
		String query = "SELECT es.description " +
				"FROM external_xref_subdetail es, external_xref_detail ed, external_xref ex, external_names en " +
				"WHERE en.external_name = '" + external_name + "' " +
				"AND ex.external_names_id = en.external_names_id " +
				"AND ed.external_xref_id = ex.external_xref_id " +
				"AND es.external_xref_detail_id = ed.external_xref_detail_id " +
				"AND ed.sw_code = '" + ed_code + "' " +
				"AND es.sw_code = '" + es_code + "' " + 
				"ORDER BY ed.external_code ";
		return executeStatement(query, dbDriver, dbUrl);
	}
	
	private static void prePopulateCodes(String external_name, String external_table) throws Exception {
		boolean disableCache = new Boolean(System.getProperty("INLINE_XSLT.DISABLE_CACHE")).booleanValue();
		// Returning here also keeps updateCache from being called while the cache object may still
		// be null.
		if (disableCache) return;
		
		Logger.debug("Prepopulating cache...");
		
		String q = "SELECT external_xref_detail.SW_CODE, external_xref_detail.external_code" +
				" FROM external_xref_detail WHERE external_xref_id = (SELECT external_xref_id FROM EXTERNAL_XREF " +
				"WHERE EXTERNAL_TABLE = '" + external_table + "' " +
				"AND external_names_id = (SELECT external_names_id FROM external_names " +
				"WHERE external_name = '" + external_name + "'))";
		// This call goes through execute, which creates the cache object before the updateCache
		// calls below use it.
		String result = executeStatement(q);
		if (result == null) return;
		// Each result line is one row with columns separated by "|"; a line with fewer than two
		// fields throws NoSuchElementException.
		StringTokenizer strTokLine = new StringTokenizer(result, "\n");		
		while (strTokLine.hasMoreTokens()) {
			String line = strTokLine.nextToken();
			StringTokenizer strTok = new StringTokenizer(line, "|");
			String sw_code = strTok.nextToken();
			String ex_code = strTok.nextToken();
			// This string must match the query built in lookupSWCode character for character, or
			// the prepopulated entry is never hit.
			String s = "SELECT external_xref_detail.SW_CODE FROM external_xref_detail WHERE external_xref_id = (SELECT external_xref_id FROM EXTERNAL_XREF " +
					"WHERE EXTERNAL_TABLE = '" + external_table + "' " +
					"AND external_names_id = (SELECT external_names_id FROM external_names " +
					"WHERE external_name = '" + external_name + "')) AND external_code = '" + ex_code + "'";
			// The key uses the property driver and URL because the lookups call the one-argument
			// executeStatement.
			m_inMemoryConnection.updateCache(cacheKey(s, System.getProperty("INLINE_XSLT.DBDRIVER"), System.getProperty("INLINE_XSLT.DBURL")), sw_code);
			// Mirrors the query string in lookupEXCode, so one reload serves both lookup
			// directions.
			s = "SELECT external_xref_detail.external_code FROM external_xref_detail WHERE external_xref_id = (SELECT external_xref_id FROM EXTERNAL_XREF " +
					"WHERE EXTERNAL_TABLE = '" + external_table + "' " +
					"AND external_names_id = (SELECT external_names_id FROM external_names " +
					"WHERE external_name = '" + external_name + "')) AND sw_code = '" + sw_code + "'";
			m_inMemoryConnection.updateCache(cacheKey(s, System.getProperty("INLINE_XSLT.DBDRIVER"), System.getProperty("INLINE_XSLT.DBURL")), ex_code);
		}
		Logger.debug("Cache populated.");
	}
		
	public static String executeStatement(String sql) throws Exception {
		return execute(sql, "false", System.getProperty("INLINE_XSLT.DBDRIVER"), System.getProperty("INLINE_XSLT.DBURL"));		
	}
	
	public static String executeStatement(String sql, String dbUrl) throws Exception {
		return execute(sql, "false", System.getProperty("INLINE_XSLT.DBDRIVER"), dbUrl);
	}
	
	public static String executeStatement(String sql, String dbDriver, String dbUrl) throws Exception {
		return execute(sql, "false", dbDriver, dbUrl);		
	}
	
	public static String lookupSWCode(String external_code, String external_name, String external_table) throws Exception {
		String query = "SELECT external_xref_detail.SW_CODE FROM external_xref_detail WHERE external_xref_id = (SELECT external_xref_id FROM EXTERNAL_XREF " +
				"WHERE EXTERNAL_TABLE = '" + external_table + "' " +
				"AND external_names_id = (SELECT external_names_id FROM external_names " +
				"WHERE external_name = '" + external_name + "')) AND external_code = '" + external_code + "'";
		// On a miss the whole table is reloaded. For example, a row "A|X1" caches "A" for external
		// code X1 and "X1" for sw code A. A code absent from the table misses again on each call.
		if (m_inMemoryConnection == null || !m_inMemoryConnection.containsKey(cacheKey(query, System.getProperty("INLINE_XSLT.DBDRIVER"), System.getProperty("INLINE_XSLT.DBURL")))) {
			prePopulateCodes(external_name, external_table);
		}
		// After prepopulation this normally hits the cache; with caching disabled it goes straight
		// to the database.
		return executeStatement(query);
	}
	
	public static String lookupEXCode(String sw_code, String external_name, String external_table) throws Exception {
		String query = "SELECT external_xref_detail.external_code FROM external_xref_detail WHERE external_xref_id = (SELECT external_xref_id FROM EXTERNAL_XREF " +
				"WHERE EXTERNAL_TABLE = '" + external_table + "' " +
				"AND external_names_id = (SELECT external_names_id FROM external_names " +
				"WHERE external_name = '" + external_name + "')) AND sw_code = '" + sw_code + "'";
		if (m_inMemoryConnection == null || !m_inMemoryConnection.containsKey(cacheKey(query, System.getProperty("INLINE_XSLT.DBDRIVER"), System.getProperty("INLINE_XSLT.DBURL")))) {
			prePopulateCodes(external_name, external_table);
		}
		return executeStatement(query);
	}

}
