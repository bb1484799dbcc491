package com.evsavia.utils.lookup.connections;

import com.evsavia.utils.Logger;

import java.util.Hashtable;

/**Implements an in-memory cache.  Data is stored in a Hashtable keyed by
 * whatever object the key is and returned by it with a query.*/
public class InMemoryCacheConnection implements ILookupConnection
{
	Hashtable m_hashOfQueries;

	/**
	 * Ignores objs and replaces any existing table, so calling it again discards every cached
	 * entry.
	 */
	public void createConnection(Object[] objs){
		Logger.debug("Creating InMemoryCacheConnection...");
		m_hashOfQueries = new Hashtable();
	}

	public Object execute(Object obj) {
		Logger.debug("Calling InMemoryCacheConnection.execute...");
		// Builds the table on first use, so this works before createConnection; a missing key
		// returns null.
		if(m_hashOfQueries==null)
		{
			Logger.debug("Hash not initialized! Re-initializing...");
			createConnection(null);
		}
		return m_hashOfQueries.get(obj);
	}
	public void updateCache(Object objKey, Object objValue)
	{
		if(m_hashOfQueries==null)
		{
			Logger.debug("Hash not initialized! Re-initializing...");
			createConnection(null);
		}
		m_hashOfQueries.put(objKey, objValue);
	}
	public boolean containsKey(Object objKey)
	{
		// Unlike execute and updateCache, this never builds the table, so every key reports absent
		// until one of them runs.
		if(m_hashOfQueries==null)
			return false;
		return m_hashOfQueries.containsKey(objKey);
	}
}
