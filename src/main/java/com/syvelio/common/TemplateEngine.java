/*
 * Renders Velocity templates into strings. renderFile configures a new engine per call with a file
 * resource loader, sends logging to NullLogChute, and merges a named template
 * with the parameter map. renderString evaluates template text directly against a context built
 * from the map. Errors are thrown as RuntimeException.
 */
package com.syvelio.common;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.app.VelocityEngine;

public class TemplateEngine {
    public static String renderFile(String templateName, String templateRoot, HashMap<String, Object> parameters) {

        try {
            Properties prop=new Properties();
            prop.setProperty("resource.loader", "file"); 
            prop.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogChute");
            // Without a root, the file loader keeps Velocity's default path.
            if (templateRoot != null) 
                prop.setProperty("file.resource.loader.path", templateRoot);

			// A new engine per render, so each call's template root is used.
			VelocityEngine engine = new VelocityEngine();
			engine.init(prop);

            VelocityContext context = new VelocityContext(parameters);
            Template template = engine.getTemplate(templateName);

            StringWriter writer = new StringWriter();
            if (template != null) {
                template.merge(context, writer);
            }
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String renderFile(String templateAbsoluteName, HashMap<String, Object> parameters) {

        return renderFile(templateAbsoluteName, null, parameters);
    }


    public static String renderString(String templateString, HashMap<String, Object> parameters) {

        VelocityContext context = new VelocityContext(parameters);
        StringWriter writer = new StringWriter();
        try {
            // The empty string is the log tag.
            Velocity.evaluate(context, writer, "", templateString);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
       return writer.toString();
    }

   
}
