/*
 * Turns a compiled JasperReports template and a data source into a filled print, then writes it to
 * a stream in a chosen format or sends it to a printer. Subclasses set the protected data source.
 * Fill loads the template, fills it with a gzip virtualizer holding the pages, and keeps the print
 * for export and print. So fill must run first and cleanup last. Compiled templates can be kept in
 * one shared static cache, whose entries are dropped when a file monitor reports their template
 * file changed.
 */
package com.syvelio.report;

import com.syvelio.common.ConstantManager;
import com.syvelio.file.FileChangeListener;
import com.syvelio.file.FileMonitor;
import com.syvelio.whirlycache.CacheInt;
import com.syvelio.whirlycache.WhirlyCacheManagerAdapter;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRVirtualizer;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.export.JRXhtmlExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.JRXmlExporter;
import net.sf.jasperreports.engine.export.JRXmlExporterParameter;
import net.sf.jasperreports.engine.export.oasis.JROdtExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.util.JRProperties;

abstract class Report {

	static {
		// Set once when the class loads, so fills and exports don't fail over a font named in a
		// template but not installed.
		JRProperties.setProperty("net.sf.jasperreports.awt.ignore.missing.font",
				true);
	}

	private ReportEntity			re;
	/**
	 * Result of the last fill; export and print read it, so before any fill they get null.
	 */
	private JasperPrint				jasperPrint;
	/**
	 * Replaced on every fill after the old one is cleaned up; it holds the print's pages, so it
	 * must stay alive through every export or print of that print.
	 */
	private JRVirtualizer			virtualizer;

	/**
	 * Created lazily by getTemplateCache; volatile so the double-checked lock there hands other
	 * threads a fully built cache.
	 */
	private static volatile CacheInt	templateCache;

	protected JRDataSource			dataSource;

	public Report(final ReportEntity re) {
		this.re = re;
	}

	public void fill(Map reportParameters) {
		try {
			if (virtualizer != null)
				virtualizer.cleanup();
			// Keeps at most 1000 pages in memory and holds the rest gzip-compressed.
			virtualizer = new JRGzipVirtualizer(1000);

			// The virtualizer goes in first, so a caller entry under REPORT_VIRTUALIZER replaces
			// it; a null map adds nothing.
			Map parameters = new HashMap();
			parameters.put("REPORT_VIRTUALIZER", virtualizer);
			if (reportParameters != null) {
				parameters.putAll(reportParameters);
			}

			final JasperReport jasperReport = getJasperReport(re
					.getReportTemplatePath());
			jasperPrint = JasperFillManager.fillReport(jasperReport, parameters,
					dataSource);
			// Read-only only once the fill is done, so pages changed by delayed evaluation are
			// written out again while filling.
			((JRGzipVirtualizer) virtualizer).setReadOnly(true);
		} catch (Exception e) {
			// Any failure, such as a missing template or a bad cache setting, surfaces unchecked
			// with its cause kept.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Picks an exporter by exact, case-sensitive match of the format string and sets a few
	 * format-specific defaults. An unknown format throws IllegalArgumentException unwrapped, while
	 * JRException is rethrown unchecked.
	 */
	public void export(OutputStream out, String outputFormat,
			final Map exportParameters) {
		try {
			if (ReportUtils.FORMAT_PDF.equals(outputFormat)) {
				final JRPdfExporter exporter = new JRPdfExporter();
				export(out, exporter, jasperPrint, exportParameters);
			} else if (ReportUtils.FORMAT_XML.equals(outputFormat)) {
				final JRXmlExporter exporter = new JRXmlExporter();
				// Plain xml leaves images out of the file; xmlEmbed below differs only by
				// embedding them.
				exporter.setParameter(JRXmlExporterParameter.IS_EMBEDDING_IMAGES,
						Boolean.FALSE);
				export(out, exporter, jasperPrint, exportParameters);
			} else if (ReportUtils.FORMAT_HTML.equals(outputFormat)) {
				final JRHtmlExporter exporter = new JRHtmlExporter();
				export(out, exporter, jasperPrint, exportParameters);
			} else if (ReportUtils.FORMAT_XLS.equals(outputFormat)) {
				final JRXlsExporter exporter = new JRXlsExporter();
				// Maps a Java date pattern to the Excel format given to cells using it, so such
				// dates stay date cells once cell types are detected.
				Map<Object, Object> dateFormats = new HashMap<Object, Object>();
				dateFormats.put("EEE, MMM d, yyyy", "ddd, mmm d, yyyy");
				exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET,
						Boolean.TRUE);
				exporter.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE,
						Boolean.TRUE);
				exporter.setParameter(JRXlsExporterParameter.FORMAT_PATTERNS_MAP,
						dateFormats);
				export(out, exporter, jasperPrint, exportParameters);
			} else if (ReportUtils.FORMAT_DOCX.equals(outputFormat)) {
				final JRDocxExporter exporter = new JRDocxExporter();
				export(out, exporter, jasperPrint, exportParameters);
			} else if (ReportUtils.FORMAT_RTF.equals(outputFormat)) {
				final JRRtfExporter exporter = new JRRtfExporter();
				export(out, exporter, jasperPrint, exportParameters);
			} else if (ReportUtils.FORMAT_XHTML.equals(outputFormat)) {
				final JRXhtmlExporter exporter = new JRXhtmlExporter();
				export(out, exporter, jasperPrint, exportParameters);
			} else if (ReportUtils.FORMAT_ODT.equals(outputFormat)) {
				final JROdtExporter exporter = new JROdtExporter();
				export(out, exporter, jasperPrint, exportParameters);
			} else if (ReportUtils.FORMAT_CSV.equals(outputFormat)) {
				final JRCsvExporter exporter = new JRCsvExporter();
				export(out, exporter, jasperPrint, exportParameters);
			} else if (ReportUtils.FORMAT_JXL.equals(outputFormat)) {
				final JExcelApiExporter exporter = new JExcelApiExporter();
				exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET,
						Boolean.TRUE);
				export(out, exporter, jasperPrint, exportParameters);
			} else if (ReportUtils.FORMAT_XML_EMBED.equals(outputFormat)) {
				final JRXmlExporter exporter = new JRXmlExporter();
				exporter.setParameter(JRXmlExporterParameter.IS_EMBEDDING_IMAGES,
						true);
				export(out, exporter, jasperPrint, exportParameters);
			} else if (ReportUtils.FORMAT_TEXT.equals(outputFormat)) {
				final JRTextExporter exporter = new JRTextExporter();
				// Ten units of page width or height per character or line, so a page 600 wide
				// yields lines of 60 characters.
				exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH,
						new Float(10));
				exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT,
						new Float(10));
				export(out, exporter, jasperPrint, exportParameters);
			} else {
				throw new IllegalArgumentException("Unknown format " + outputFormat);
			}
		} catch (JRException jre) {
			throw new RuntimeException(jre);
		}
	}

	/**
	 * The print and stream are set first and the caller's parameters copied over them, so a caller
	 * entry with the same key wins. The stream is written but not closed here.
	 */
	private void export(final OutputStream out, final JRExporter exporter,
			final JasperPrint jasperPrint, final Map exportParameters)
			throws JRException {
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, out);
		if (exportParameters != null) {
			exporter.getParameters().putAll(exportParameters);
		}
		exporter.exportReport();
	}

	/**
	 * Prints the last filled print, showing the print dialog first when asked.
	 */
	public void print(boolean displayPrintDialog) {
		try {
			JasperPrintManager.printReport(jasperPrint, displayPrintDialog);
		} catch (JRException jre) {
			throw new RuntimeException(jre);
		}
	}

	/**
	 * Frees the virtualizer's pages; call it only after the last export or print of this fill.
	 */
	public void cleanup() {
		if (virtualizer != null)
			virtualizer.cleanup();
	}

	/**
	 * Returns the JasperReport object for the given template.
	 * If template caching is enabled in report.properties, JasperReport objects
	 * are cached and then returned from cache.
	 */
	protected JasperReport getJasperReport(final String templateFilePath)
			throws JRException, FileNotFoundException {
		// Only a property value of true, in any letter case, turns caching on; otherwise each call
		// loads the template afresh and sets no file watch.
		CacheEntry cacheEntry = null;
		boolean doCache = Boolean.parseBoolean(getProperty("com.syvelio.psp.report.ReportClass.CACHE_TEMPLATES"));
		if (doCache) {
			final CacheInt templateCache = getTemplateCache();
			cacheEntry = (CacheEntry) templateCache.get(templateFilePath);
			if (cacheEntry != null) {
				return cacheEntry.getJasperReport();
			}
		}
		// On a miss the template is loaded and watched, then stored with the configured lifetime;
		// a missing or non-numeric lifetime throws NumberFormatException after the load.
		cacheEntry = new CacheEntry(templateFilePath, doCache);
		if (doCache) {
			final CacheInt templateCache = getTemplateCache();
			final long cacheItemExpireTime = Long.parseLong(getProperty("com.syvelio.psp.report.ReportClass.TEMPLATE_CACHE_ITEM_EXPIRE_TIME_MILLIS"));
			templateCache.put(templateFilePath, cacheEntry, cacheItemExpireTime);
		}
		return cacheEntry.getJasperReport();
	}

	/**
	 * Every setting comes from /report.properties and is looked up again on each call.
	 */
	private static String getProperty(final String propName) {
		return ConstantManager.getInstance().getString("/report.properties", propName);
	}

	protected static CacheInt getTemplateCache() {
		// The unlocked check keeps later calls lock-free; the second check under the class lock
		// stops two threads from both creating the cache.
		if (templateCache == null) {
			synchronized (Report.class) {
				if (templateCache == null) {
					Map<String, String> cacheConfig = new HashMap<>();
					cacheConfig.put(WhirlyCacheManagerAdapter.MAX_SIZE_KEY, getProperty("com.syvelio.psp.report.ReportClass.TEMPLATE_CACHE_MAX_SIZE"));
					cacheConfig.put(WhirlyCacheManagerAdapter.TUNNER_SLEEPTIME_KEY, getProperty("com.syvelio.psp.report.ReportClass.REPORTCLASS.TEMPLATE_CACHE_TUNNER_SLEEPTIME"));
					cacheConfig.put(WhirlyCacheManagerAdapter.BACKEND_IMPL_KEY, getProperty("com.syvelio.psp.report.ReportClass.TEMPLATE_CACHE_BACKEND_IMPL"));
					cacheConfig.put(WhirlyCacheManagerAdapter.POLICY_IMPL_KEY, getProperty("com.syvelio.psp.report.ReportClass.REPORTCLASS.TEMPLATE_CACHE_POLICY_IMPL"));

					templateCache =
							WhirlyCacheManagerAdapter.getInstance().
							createCache(Report.class.getName() + ".templateCache",
							cacheConfig);
				}
			}
		}
		return templateCache;
	}

	/**
	 * Cached compiled template, optionally watched for changes of its file.
	 */
	private static class CacheEntry {
		private final JasperReport jasperReport;
		/**
		 * Null when not monitoring; otherwise kept so finalize can unregister this same listener.
		 */
		private final FileChangeListener listener;
		private final String templateFilePath;
		private final boolean doMonitor;

		public CacheEntry(final String templateFilePath, final boolean doMonitor) throws JRException, FileNotFoundException {
			this.templateFilePath = templateFilePath;
			this.doMonitor = doMonitor;
			// Loads an already compiled, serialized template; no compilation happens here.
			jasperReport = (JasperReport) JRLoader.loadObjectFromLocation(templateFilePath);
			if (doMonitor) {
				listener = new TemplateChangeListener();
				// The listener holds no reference to this entry, so an entry dropped from the
				// cache can still be collected and finalized.
				FileMonitor.getInstance().addFileChangeListener(listener, templateFilePath, 1000);
			} else {
				listener = null;
			}
		}

		public JasperReport getJasperReport() {
			return jasperReport;
		}

		@Override
		public void finalize() {
			if (doMonitor) {
				FileMonitor.getInstance().removeFileChangeListener(listener, templateFilePath);
			}
		}

	}

	/**
	 * Evicts a changed template so the next getJasperReport reloads it. It removes the key the
	 * monitor passes as fileName, while entries are stored under the path given to
	 * getJasperReport.
	 */
	private static class TemplateChangeListener implements FileChangeListener {

		@Override
		public void fileChanged(String fileName) {
			final CacheInt templateCache = getTemplateCache();
			templateCache.remove(fileName);
		}

	}
}
