/*
 * Checks ConnectionFactory and DatabaseUtils against in-memory H2 databases, each under its own
 * name so the steps share no tables. The four-argument connection runs DDL, a prepared insert and
 * a query; the five-argument form with false turns auto-commit off, and DatabaseUtils keeps such a
 * connection for the caller. An unknown driver class surfaces as ClassNotFoundException.
 */
package com.garrarel.common.databse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class ConnectionFactoryTest {
	private static final String DRIVER = "org.h2.Driver";

	@Test
	public void connectionsRunStatementsWithTheAskedAutoCommit() throws Exception {
		try (Connection connection = ConnectionFactory.getConnection(DRIVER, "jdbc:h2:mem:a", "sa", "")) {
			connection.createStatement().execute("create table t (id int)");
			PreparedStatement preparedStatement = connection.prepareStatement("insert into t values (?)");
			preparedStatement.setInt(1, 7);
			preparedStatement.executeUpdate();
			// The insert is read back on the same connection, so the check does not depend on a
			// commit.
			ResultSet resultSet = connection.createStatement().executeQuery("select id from t");
			assertTrue(resultSet.next());
			assertEquals(7, resultSet.getInt(1));
		}
		try (Connection connection = ConnectionFactory.getConnection(DRIVER, "jdbc:h2:mem:b", "sa", "", false)) {
			assertFalse(connection.getAutoCommit());
		}
		DatabaseUtils databaseUtils = new DatabaseUtils();
		databaseUtils.setConnection(DRIVER, "jdbc:h2:mem:c", "sa", "", false);
		assertFalse(databaseUtils.getConnection().getAutoCommit());
		// DatabaseUtils hands out the connection it stores, and the caller closes it.
		databaseUtils.getConnection().close();
		assertThrows(ClassNotFoundException.class, () -> ConnectionFactory.getConnection("no.such.Driver", "jdbc:h2:mem:d", "sa", ""));
	}
}
