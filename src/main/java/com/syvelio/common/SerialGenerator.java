/*
 * Obtains a serial string from the stored procedure P_Generate_Serial, passing a table name and a
 * start value and reading the third OUT parameter as VARCHAR. Both overloads close the connection
 * when done, including one passed in by the caller, and return null on any failure.
 */
package com.syvelio.common;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class SerialGenerator
{
	public final static String SERIALGENSP_NAME = "P_Generate_Serial";
	private static SerialGenerator instance;
	
	public String GenerateSerial (String datasource, String tableName, String start)
	{
			Connection conn = DataUtils.getConnection (datasource);
			return GenerateSerial (conn, tableName, start);		
	}
	
	public String GenerateSerial (Connection conn , String tableName, String start)
	{
		try
		{
			CallableStatement  statement = null;
			try
			{				
				// JDBC escape syntax, which the driver translates into its own procedure-call
				// form.
				String cmd = "{call " + SERIALGENSP_NAME + "(?, ?, ?)}";
				statement = conn.prepareCall (cmd);
				statement.setString(1, tableName);
				statement.setString(2, start);
				statement.registerOutParameter(3, Types.VARCHAR);
				statement.executeUpdate();
				// Read before the finally block closes the statement and the connection.
				return statement.getString(3);

			}
			finally {
				{
	                // Close errors are swallowed so they cannot replace the returned value or the
	                // original exception.
	                try {
	                	if (statement != null)
	                		statement.close();
	                	if (conn != null)
	                		conn.close();
	                 } catch (SQLException e) {}
	            }
			}

		}catch (Exception exu)
		{
			exu.printStackTrace();
			return null;
		}				
	}	
	
   /**
    * Synchronized so concurrent first calls create only one instance.
    */
   public static synchronized SerialGenerator getInstance ()
   {
      if (instance == null) {
         instance = new SerialGenerator ();
      }
      return instance;
   }	
}
