package com.evsavia.utils.lookup.connections;

/**Defines the contract that must be implemented by classes that wish to
 * provide any sort of JDBC or LDAP connections.*/
public interface ILookupConnection
{
	/**Forces ILookupConnection implementors to create and maintain some
	 * sort of persistent connection between each successive call to 
	 * <i>execute(Object)</i>
	 * @param objs an array of Objects used to create the connection i.e. such
	 * items as connection host, port number, username and password.
	 * @throws Exception Any exceptions thrown by the implementation of
	 * this interface*/
	public void createConnection(Object[] objs) throws Exception;

	/**A method that takes a given object and executes it within the context
	 * of the connection represented by this class.  The object passed into 
	 * this method can be anything, but it is generally a query (e.g. an SQL
	 * statement in the case of JDBCConnections) which is then passed through
	 * to the database or LDAP server to be evaluated/queried.
	 * @param obj the object to feed to query/statement/script etc. that is
	 * executed for the database, ldap or cache
	 * @return The Object returned from the execution i.e. a ResultSet converted
	 * to string in the case of a JDBCConnection or the cached value in the case
	 * of an InMemoryCacheConnection
	 * @throws Exception any exceptions that can occur during the interaction*/
	public Object execute(Object obj) throws Exception;
}
