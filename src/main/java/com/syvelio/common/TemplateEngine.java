/*
 * Renders Velocity templates into strings through Velocity's static singleton engine. renderFile
 * configures a file resource loader, sends logging to NullLogChute, and merges a named template
 * with the parameter map. renderString evaluates template text directly against a context built
 * from the map. Errors are printed and give empty or partial output instead of being thrown.
 */
package com.syvelio.common;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public class TemplateEngine {
    public static String renderFile(String templateName, String templateRoot, HashMap<String, Object> parameters) {

        try {
            Properties prop=new Properties();
            prop.setProperty("resource.loader", "file"); 
            prop.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogChute");
            // Without a root, the file loader keeps Velocity's default path.
            if (templateRoot != null) 
                prop.setProperty("file.resource.loader.path", templateRoot);

			// Runs on every render against the engine shared by the whole JVM.
			Velocity.init (prop);

            VelocityContext context = new VelocityContext(parameters);
            Template template = null;
            template = Velocity.getTemplate(templateName);

            StringWriter writer = new StringWriter();
            if (template != null) {
                template.merge(context, writer);
            }
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a failure returns "".
        return "";
    }

    public static String renderFile(String templateAbsoluteName, HashMap<String, Object> parameters) {

        return renderFile(templateAbsoluteName, null, parameters);
    }


    public static String renderString(String templateString, HashMap<String, Object> parameters) {

        VelocityContext context = new VelocityContext(parameters);
        StringWriter writer = new StringWriter();
        try {
            // The empty string is the log tag; after an exception, whatever was written before the
            // failure is returned.
            Velocity.evaluate(context, writer, "", templateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
       return writer.toString();
    }

   
}
