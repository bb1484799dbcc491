/*
 * Both interface methods throw UnsupportedOperationException on every call, so any lookup sent
 * through this class fails right away without contacting a server.
 */
package com.evsavia.utils.lookup.connections;

/**Represents a connection to an LDAP server*/
public class LDAPConnection implements ILookupConnection
{
	public void createConnection(Object[] objs){
		throw new UnsupportedOperationException("Method createConnection() not yet implemented.");

	}
	public Object execute(Object obj){
		throw new UnsupportedOperationException("Method execute() not yet implemented.");
	}

}
