/*
 * Gives a report the location of the compiled template its fill loads.
 */
package com.syvelio.report;

interface ReportEntity {
	String getReportTemplatePath();
}
