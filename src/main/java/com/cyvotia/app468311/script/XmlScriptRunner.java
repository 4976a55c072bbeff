package com.cyvotia.app468311.script;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.error.LoadException;

/**
 * A script runner based on XML as configuration.
 */
public abstract class XmlScriptRunner extends ScriptRunner
{
    /** Asset name of the XML with the configuration for scripts and dependencies. */
	private String assetName = null;
	
	/**
	 * @param file Asset file containing statement configuration.
	 */
	public XmlScriptRunner(String file)
	{
		this.assetName = file;
	}

	/**
	 * Runs all scripts from assets.
	 * 
	 * @param context Application context to be used to get assets.
	 * @return Number of successfuly ran scripts.
	 * @throws LoadException
	 */
	public final int runFromAssets(Context context) throws LoadException
	{
		InputStream is = null;
		ScriptConfig config = null;
	
		// The asset name is relative to the app's assets folder.
		try
		{
			is = context.getAssets().open(assetName);
			
			XmlConfigHandler handler = new XmlConfigHandler();
			XMLReader r = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			r.setFeature("http://xml.org/sax/features/namespaces", true);
			r.setContentHandler(handler);
			r.parse(new InputSource(is));
			
			config = new ScriptConfig();
			config.setStatements(handler.getStatements());
		}
		catch (Exception e)
	    {
			// Any open or parse failure, malformed XML included, surfaces as LoadException, and no
			// script runs.
			throw new LoadException(e);
	    }
	    finally
	    {
	    	try
	    	{
	    		// The stream is closed before the scripts run. A close failure is reported, not
	    		// thrown.
	    		if (is != null)
	    		{	    		
	    			is.close();
	    		}
	    	}
	    	catch (IOException e)
	    	{
	    		ErrorReporter.report(e);
	    	}
	    }
	    
	    // config is always set here, since every failure above throws.
	    return runScripts(config.getStatements());
	}	
}
