/*
 * Checks TemplateEngine rendering of Velocity-style templates from a file under a given root
 * folder and from a string. Missing files and bad syntax surface as runtime exceptions.
 */
package com.syvelio.common;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TemplateEngineTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void templatesFromFileThenString() throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("name", "World");
		params.put("items", Arrays.asList(1, 2));
		File dir = folder.newFolder("templates");
		Files.write(new File(dir, "greet.vm").toPath(), "Dear ${name}.".getBytes(StandardCharsets.UTF_8));
		// The template name is resolved under the folder passed to this call.
		assertEquals("Dear World.", TemplateEngine.renderFile("greet.vm", dir.getPath(), params));
		assertThrows(RuntimeException.class, () -> TemplateEngine.renderFile("missing.vm", dir.getPath(), params));
		File other = folder.newFolder("other");
		Files.write(new File(other, "bye.vm").toPath(), "Bye ${name}.".getBytes(StandardCharsets.UTF_8));
		// A second call with another folder finds its own file, so the root is not fixed by the
		// first call.
		assertEquals("each call's root is used", "Bye World.", TemplateEngine.renderFile("bye.vm", other.getPath(), params));

		// Each loop pass writes the item and a space, which leaves a trailing space.
		assertEquals("Hello World: 1 2 ", TemplateEngine.renderString("Hello $name: #foreach($i in $items)$i #end", params));
		// An unclosed #if fails the parse.
		assertThrows(RuntimeException.class, () -> TemplateEngine.renderString("a #if(", params));
	}
}
