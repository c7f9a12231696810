/*
 * Report whose rows come from a collection of beans; call setQueryResult before fill.
 */
package com.syvelio.report;

import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

class BeanCollectionReport extends Report {

	public BeanCollectionReport(final ReportEntity re) {
		super(re);
	}

	public void setQueryResult(Collection queryResult) {
		dataSource = new JRBeanCollectionDataSource(queryResult);
	}

}
