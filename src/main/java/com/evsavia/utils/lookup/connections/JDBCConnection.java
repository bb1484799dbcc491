/*
 * Runs one SQL statement or stored-procedure call per execute against a JDBC database and flattens
 * the returned result sets into pipe-separated text. Each execute first calls createConnection
 * with the stored startup objects, so it opens its own connection, and it closes that connection
 * again after commit or rollback. Rows become lines with their columns joined by "|", and
 * extractValueFromResultSet turns each column into a string according to its java.sql.Types code.
 * The connection field is the state these methods share: closeConnection sets it to null, and
 * finalize closes any connection still held.
 */
package com.evsavia.utils.lookup.connections;

import com.evsavia.utils.Logger;

import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

/**A mini wrapper class around a JDBC Connection/Statement/PreparedStatement
 * for the purposes of executing database queries.*/
public class JDBCConnection implements ILookupConnection
{
	/**
	 * Startup objects, with the driver class name at index 0 and the database URL at index 1;
	 * every execute reconnects with them.
	 */
	Object[] m_startupObjs;
	/**
	 * Connection for the execute now running; closeConnection and a failed open set it back to
	 * null.
	 */
	Connection m_connection;

	/**
	 * Only stores the objects; no connection is opened until execute calls createConnection.
	 */
	public JDBCConnection(Object[] objs)
	{
		m_startupObjs = objs;
	}
	/**
	 * objs[0] is the JDBC driver class name and objs[1] the database URL; only the URL is passed
	 * to getConnection. A new driver instance is registered with DriverManager for the getConnection
	 * call and deregistered after it.
	 */
	public void createConnection(Object[] objs) throws Exception{
		Logger.debug("Creating JDBCConnection.....");
		m_startupObjs = objs;
		String strDriver=(String)objs[0];
		String strDBUrl=(String)objs[1];
		ClassLoader loader = this.getClass().getClassLoader();
		try {
			// The driver class is loaded through this class's own class loader, so it must be
			// visible there, and it is built with its no-argument constructor.
			Driver driver=(Driver)loader.loadClass(strDriver).newInstance();
			DriverManager.registerDriver(driver);

			try
			{
				m_connection=DriverManager.getConnection(strDBUrl);
			} finally
			{
				// Deregistering in finally happens even when getConnection throws, so each call
				// leaves no driver registered behind it.
				DriverManager.deregisterDriver(driver);
			}
			//Specifiy that SQL statements are not committed until "commit()" is sent.
			m_connection.setAutoCommit(false);
		} catch (Exception ex)
		{
			ex.printStackTrace();
			// Clears the field so no half-opened connection stays in use; the original exception
			// is then rethrown to the caller.
			m_connection=null;
			throw ex;
		}
	}

	public Object execute(Object obj) throws Exception{
		createConnection(m_startupObjs);
		Logger.debug("Calling JDBCConnection.execute.....");
		// If no connection is held, nothing is run and null is returned.
		if(m_connection==null)
		{
			closeConnection();
			return null;
		}
		// The argument must be an ArrayList holding a Boolean at index 0 (true for a
		// stored-procedure call) and the SQL text at index 1.
		Object[] objs = ((ArrayList)obj).toArray();
		boolean isSproc = ((Boolean) objs[0]).booleanValue();
		String sql = (String) objs[1];
		try
		{
			Statement statement;
			boolean hadResults;
			if(isSproc)
			{
				statement=m_connection.prepareCall(sql);
				// In both branches, execute() returns true only when the first result is a
				// ResultSet; an update count gives false and no rows are read.
				hadResults=((CallableStatement)statement).execute();
			}else
			{
				statement=m_connection.prepareStatement(sql);
				hadResults=((PreparedStatement)statement).execute();
			}

			StringBuffer strBuff = new StringBuffer();
			// The loop goes through each result set in turn. getMoreResults returns false on an
			// update count as well as at the end, so reading stops there.
			while (hadResults)
			{
				ResultSet rs = statement.getResultSet();
				ResultSetMetaData rsMeta = rs.getMetaData();
				// Types and names are read once for each result set. Index i-1 is used because
				// JDBC columns are numbered from 1.
				int[] colTypes = new int[rsMeta.getColumnCount()];
				String[] colNames = new String[rsMeta.getColumnCount()];

				for (int i = 1; i <= rsMeta.getColumnCount(); i++)
				{
					//Get column types in order to transform data correctly
					colTypes[i - 1] = rsMeta.getColumnType(i);
					colNames[i - 1] = rsMeta.getColumnName(i);
				}
				// The rows (1,"a") and (2,"b") give "1|a\n2|b\n". Rows from later result sets are
				// appended to the same buffer with no separator.
				while (rs.next())
				{
					for (int i = 0; i < colNames.length; i++)
					{
						String value =extractValueFromResultSet(rs,colTypes[i],colNames[i]);
						strBuff.append(value);
						if (i != colNames.length - 1) strBuff.append("|");
					}
					strBuff.append("\n");
				}
				hadResults = statement.getMoreResults();
			}
			// Auto-commit was switched off in createConnection, so the statement's changes are
			// committed only here.
			m_connection.commit();
			closeConnection();
			// trim drops the final newline; a query that returns no rows gives "".
			return strBuff.toString().trim();
		} catch (Exception ex)
		{
			ex.printStackTrace();
			try
			{
				// Rollback undoes the uncommitted work. A failure during rollback is only printed,
				// so the original exception is still rethrown.
				m_connection.rollback();
			} catch (Exception ex1)
			{
				ex1.printStackTrace();
			}
			closeConnection();
			throw ex;
		}
	}
	/**
	 * Can be called more than once. The field is set to null even when close throws, and the later
	 * null check makes any further call do nothing.
	 */
	private void closeConnection()
	{
		if (m_connection!=null)
		{
			try
			{
				Logger.debug("Closing JDBCConnection.....");
				m_connection.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			m_connection=null;
		}
	}
	protected void finalize() throws Throwable
	{
		Logger.debug("Calling JDBCConnection.finalize.....");
		closeConnection();
		super.finalize();
	}
	/**
	 * Reads a column by name with the getter that fits its type code. For DATALINK, DISTINCT,
	 * NULL, OTHER and STRUCT it returns the type name as text, and for unlisted codes it returns
	 * "". For SQL NULL, numeric getters give 0 or false, and getString gives null, which the
	 * caller appends as "null".
	 */
	private String extractValueFromResultSet(ResultSet rs,int colType,String colName)
	{
		Logger.debug("Getting Clob...");
		try
		{
			if (colType==Types.ARRAY)
				return rs.getArray(colName).toString();
			else if (colType==Types.BIGINT)
				return String.valueOf(rs.getLong(colName));
			else if (colType==Types.BINARY)
				return new String(rs.getBytes(colName));
			else if (colType==Types.BIT)
				return String.valueOf(rs.getBoolean(colName));
			else if (colType==Types.BLOB)
				return rs.getBlob(colName).toString();
			else if (colType==Types.BOOLEAN)
				return String.valueOf(rs.getBoolean(colName));
			else if (colType==Types.CHAR)
				return rs.getString(colName);
			else if (colType==Types.CLOB)
			{
				Logger.debug("Getting Clob");
				Clob clob = rs.getClob(colName);
				// getSubString counts from 1, so (1, len) reads the whole CLOB; a length above
				// Integer.MAX_VALUE is cut short by the int cast.
				int len = (int) clob.length();
				String wClob=clob.getSubString(1,len);
				Logger.debug("wClob" + wClob);
				return wClob;
			}
			else if (colType==Types.DATALINK)
				return "Types.DATALINK";
			else if (colType==Types.DATE)
				return rs.getDate(colName).toString();
			else if (colType==Types.DECIMAL)
				return rs.getBigDecimal(colName).toString();
			else if (colType==Types.DISTINCT)
				return "Types.DISTINCT";
			else if (colType==Types.DOUBLE)
				return String.valueOf(rs.getDouble(colName));
			else if (colType==Types.FLOAT)
				return String.valueOf(rs.getDouble(colName));
			else if (colType==Types.INTEGER)
				return String.valueOf(rs.getInt(colName));
			else if (colType==Types.JAVA_OBJECT)
				return rs.getObject(colName).toString();
			else if (colType==Types.LONGVARBINARY)
				return new String(rs.getBytes(colName));
			else if (colType==Types.LONGVARCHAR)
				return rs.getString(colName);
			else if (colType==Types.NULL)
				return "Types.NULL";
			else if (colType==Types.NUMERIC)
				return rs.getBigDecimal(colName).toString();
			else if (colType==Types.OTHER)
				return "Types.OTHER";
			else if (colType==Types.REAL)
				return String.valueOf(rs.getFloat(colName));
			else if (colType==Types.REF)
				return rs.getRef(colName).toString();
			else if (colType==Types.SMALLINT)
				return String.valueOf(rs.getShort(colName));
			else if (colType==Types.STRUCT)
				return "Types.STRUCT";
			else if (colType==Types.TIME)
				return rs.getTime(colName).toString();
			else if (colType==Types.TIMESTAMP)
				return rs.getTimestamp(colName).toString();
			else if (colType==Types.TINYINT)
				return String.valueOf(rs.getByte(colName));
			else if (colType==Types.VARBINARY)
				return new String(rs.getBytes(colName));
			else if (colType==Types.VARCHAR)
				return rs.getString(colName);
		} catch (Throwable ex)
		{
			try
			{
				// A failure in a typed getter, such as toString on a null DATE, falls back to the
				// column's generic object text, and then to "" if that also fails.
				return rs.getObject(colName).toString();
			} catch (Exception ex1)
			{
				ex.printStackTrace();
				return "";
			}
		}
		return "";

	}


}
