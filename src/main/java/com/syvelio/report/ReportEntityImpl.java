/*
 * Mutable holder for the template path; it stays null until the setter is called.
 */
package com.syvelio.report;

class ReportEntityImpl implements ReportEntity {

	private String reportTemplatePath;

	@Override
	public String getReportTemplatePath() {
		return reportTemplatePath;
	}

	public void setReportTemplatePath(String reportTemplatePath) {
		this.reportTemplatePath = reportTemplatePath;
	}
}
