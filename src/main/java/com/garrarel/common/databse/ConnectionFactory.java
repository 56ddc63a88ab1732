/*
 * Opens a JDBC connection by loading the named driver class and asking DriverManager for a
 * connection to the URL. The second overload also sets auto-commit. The caller owns the returned
 * connection and must close it.
 */
package com.garrarel.common.databse;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectionFactory {

	public static Connection getConnection(String pDriverName, 
																											String pConnectionUrl,
																											String pUserName,
																											String pPassWord) throws InstantiationException,
																																																					 IllegalAccessException,
																																																					 ClassNotFoundException,
																																																					 SQLException {
		Connection connection = null;
		// Class.forName runs the driver's static initializer, which registers it with
		// DriverManager. newInstance also builds one instance, and throws InstantiationException
		// or IllegalAccessException if the class has no accessible no-argument constructor.
		Class.forName(pDriverName).newInstance();
		// DriverManager picks a registered driver that accepts the URL, and throws SQLException if
		// none does or the login fails.
		connection = DriverManager.getConnection(pConnectionUrl, pUserName, pPassWord);
		
		return connection;
	}

	
	public static final Connection getConnection(String pDriverName, 
																											String pConnectionUrl,
																											String pUserName,
																											String pPassWord,
																											boolean pAutoCommit) throws InstantiationException,
																																																					 IllegalAccessException,
																																																					 ClassNotFoundException,
																																																					 SQLException {
		Connection connection = null;
		Class.forName(pDriverName).newInstance();
		connection = DriverManager.getConnection(pConnectionUrl, pUserName, pPassWord);
		// With false, the caller must commit or roll back each transaction explicitly.
		connection.setAutoCommit(pAutoCommit);
		
		return connection;
	}

}
