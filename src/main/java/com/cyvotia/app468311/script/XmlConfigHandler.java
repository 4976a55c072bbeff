package com.cyvotia.app468311.script;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app468311.util.StringUtils;

/**
 * SAX parser.
 * 
 * 
 */
 public final class XmlConfigHandler extends DefaultHandler
 {
     /** Parsed statements. */
     private final Map statements = new LinkedHashMap();

     /** Current processed statement. */
     private Criteria currentStatement = null;
	
     /**
      * {@inheritDoc}
      */
 	@Override
 	public final void startElement(String uri, String localName, String qName, Attributes attrs)
 	{
 		// Only statement elements create entries; all other elements are ignored.
 		// localName is empty where the parser is not namespace aware; qName then holds the name.
 		if (localName.equalsIgnoreCase("statement") || qName.equalsIgnoreCase("statement"))
 		{
 			currentStatement = new Criteria();
 		
 			// Attributes go into Criteria fields: depends to dependsOn, result to expectedResult,
 			// type to valueType, runat to runAt; condition and mode to fields of their own name.
 			currentStatement.setKey(attrs.getValue("id"));
 			currentStatement.setDependsOn(attrs.getValue("depends"));
 			currentStatement.setExpectedResult(attrs.getValue("result"));
 			currentStatement.setValueType(attrs.getValue("type"));
 			currentStatement.setCondition(attrs.getValue("condition"));
 			currentStatement.setMode(attrs.getValue("mode"));
 			currentStatement.setRunAt(attrs.getValue("runat"));
 		
 			if (!StringUtils.isBlank(attrs.getValue("column_name")))
 			{
 				currentStatement.setAlias(attrs.getValue("column_name"));
 			}
 		
 			// Only "true", in any case, marks a statement as dependent; any other non-blank text
 			// sets false.
 			if (!StringUtils.isBlank(attrs.getValue("dependent")))
 			{
 				currentStatement.setDependent(Boolean.parseBoolean(attrs.getValue("dependent")));
 			}
 		
 			// A repeated id replaces the earlier statement but keeps its original position in the
 			// map.
 			statements.put(currentStatement.getKey(), currentStatement);
 		}
 	}
	
 	/**
 	 * {@inheritDoc}
 	 */
 	@Override
 	public final void characters(char[] cb, int start, int length)
 	{
 		// statement text may arrive split over several calls
 		if (currentStatement != null)
 		{
 			// Each chunk is appended as it is, so the spaces between chunks stay. The text is the
 			// SQL the runner executes.
 			String str = new String(cb, start, length);
 		
 			if (str.length() > 0)
 			{
 				if (currentStatement.getSql() == null)
 				{
 					currentStatement.setSql(str);
 				}
 				else
 				{
 					currentStatement.setSql(currentStatement.getSql() + str);
 				}
 			}
 		}
 	}
 	
 	/**
 	 * @return Parsed statements, identified by key
 	 */
 	public final Map getStatements()
 	{
 		return statements;
 	}
 }
