/*
 * Report that reads its rows from a JDBC result set; call setQueryResult before fill.
 */
package com.syvelio.report;

import java.sql.ResultSet;

import net.sf.jasperreports.engine.JRResultSetDataSource;

class ResultSetReport extends Report {

	public ResultSetReport(final ReportEntity re) {
		super(re);
	}

	public void setQueryResult(ResultSet resultSet) {
		dataSource = new JRResultSetDataSource(resultSet);
	}

}
