/*
 * Holds one JDBC connection, and slots for a statement, prepared statement, result set and
 * callable statement, each with a getter. The connection is set either as given or through
 * ConnectionFactory with an auto-commit flag. The four statement and result fields start null and
 * have no setters in this class, so their getters return null.
 */
package com.garrarel.common.databse;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DatabaseUtils {

	private Connection connection;
	private Statement statement;
	private PreparedStatement preparedStatement;
	private ResultSet resultSet;
	private CallableStatement callableStatement;
	
	public DatabaseUtils(){
		connection 			=	null;
		statement 			= null;
		preparedStatement	=	null;
		resultSet 			= 	null;
		callableStatement		=	null;
	}

	
	/**
	 * Only replaces the reference. A connection held before is not closed here.
	 */
	public void setConnection(Connection pConnection){
		this.connection	=	pConnection;
	}
	
	public void setConnection(String pDriverName, 
									  	 	String pConnectionUrl,
									  	 	String pUserName,
									  	 	String pPassWord,
									  	 	boolean pAutoCommit) throws InstantiationException, 
																   IllegalAccessException, 
																   ClassNotFoundException, 
																   SQLException{
		// Uses the overload that applies pAutoCommit, so the connection's mode is set before it is
		// stored.
		this.connection = ConnectionFactory.getConnection(pDriverName, pConnectionUrl, pUserName, pPassWord, pAutoCommit);
	}

	public Connection getConnection() {
		return connection;
	}

	public Statement getStatement() {
		return statement;
	}

	public PreparedStatement getPreparedStatement() {
		return preparedStatement;
	}

	public ResultSet getResultSet() {
		return resultSet;
	}

	public CallableStatement getCallableStatement() {
		return callableStatement;
	}

}
