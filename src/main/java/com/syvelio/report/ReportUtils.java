/*
 * One-call entry points that wrap either a bean collection or a JDBC result set in a report, then
 * fill, export and clean it up in that order. The shorter overloads pass null for report or export
 * parameters, which fill and export treat as none. The format constants are the only strings
 * export accepts; any other value is rejected.
 */
package com.syvelio.report;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportUtils {

	/**
	 * Matched exactly by equals, so "PDF" in capitals counts as unknown.
	 */
	public static final String FORMAT_PDF = "pdf";
	public static final String FORMAT_XML = "xml";
	public static final String FORMAT_HTML = "html";
	public static final String FORMAT_XLS = "xls";
	public static final String FORMAT_DOCX = "docx";
	public static final String FORMAT_RTF = "rtf";
	public static final String FORMAT_XHTML = "xhtml";
	public static final String FORMAT_ODT = "odt";
	public static final String FORMAT_CSV = "csv";
	public static final String FORMAT_JXL = "jxl";
	public static final String FORMAT_XML_EMBED = "xmlEmbed";
	public static final String FORMAT_TEXT = "text";

	public static void report(Collection queryResult,
			final String reportTemplatePath, final String format,
			final OutputStream out) {
		report(queryResult, reportTemplatePath, format, out, null, null);
	}

	public static void report(Collection queryResult,
			final String reportTemplatePath, final String format,
			final OutputStream out, final Map reportParameters) {
		report(queryResult, reportTemplatePath, format, out, reportParameters,
				null);
	}

	/**
	 * Builds a fresh report object per call, so calls share nothing but the static template cache.
	 * If fill or export throws, cleanup is not reached, and the stream is never closed here.
	 */
	public static void report(Collection queryResult,
			final String reportTemplatePath, final String format,
			final OutputStream out, final Map reportParameters,
			final Map exportParameters) {
		ReportEntityImpl reportEntity = new ReportEntityImpl();
		reportEntity.setReportTemplatePath(reportTemplatePath);
		final BeanCollectionReport report = new BeanCollectionReport(
				reportEntity);
		report.setQueryResult(queryResult);
		report.fill(reportParameters);
		report.export(out, format, exportParameters);
		report.cleanup();
	}

	public static void report(ResultSet queryResult,
			final String reportTemplatePath, final String format,
			final OutputStream out) {
		report(queryResult, reportTemplatePath, format, out, null, null);
	}

	public static void report(ResultSet queryResult,
			final String reportTemplatePath, final String format,
			final OutputStream out, final Map reportParameters) {
		report(queryResult, reportTemplatePath, format, out, reportParameters,
				null);
	}

	/**
	 * Same sequence with a result-set data source; the fill reads the rows, and neither the result
	 * set nor the stream is closed here.
	 */
	public static void report(ResultSet queryResult,
			final String reportTemplatePath, final String format,
			final OutputStream out, final Map reportParameters,
			final Map exportParameters) {
		ReportEntityImpl reportEntity = new ReportEntityImpl();
		reportEntity.setReportTemplatePath(reportTemplatePath);
		final ResultSetReport report = new ResultSetReport(reportEntity);
		report.setQueryResult(queryResult);
		report.fill(reportParameters);
		report.export(out, format, exportParameters);
		report.cleanup();
	}

	/**
	 * Manual run: fills a template with one map row holding a header string and a nested list, and
	 * writes it as text to out.txt in the working directory.
	 */
	public static void main(String[] args) {
		try {
			String UrlReportFile_Path = "C:\\Work\\Code\\ReportSamples\\NewCardRequestList.jasper";
			Map<String, Object> reportPrmMap = new HashMap<String, Object>();
			reportPrmMap.put("ROOT", "C:\\Work\\Code\\ReportSamples\\");
			OutputStream afile = new FileOutputStream(new File(
					"out.txt"));
			HashMap<String, Object> entity = new HashMap<String, Object>();
			entity.put("personnelGender", 18);
			List dList = new ArrayList();
			dList.add(entity);
			Map<String, Object> allRecords = new HashMap<String, Object>();
			String header = "2,Export_1456732456479_???? ??????,Loan,???? ??????,0";
			allRecords.put("Header", header);
			allRecords.put("CList", dList);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			list.add(allRecords);
			report(list, UrlReportFile_Path, FORMAT_TEXT, afile, reportPrmMap);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
