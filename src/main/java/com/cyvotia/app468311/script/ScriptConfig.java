package com.cyvotia.app468311.script;

import java.util.Map;

/**
 * Holds the statements parsed from the XML configuration.
 *
 */
public final class ScriptConfig {
	/**
	 * Map of statement id to Criteria; null until setStatements is called.
	 */
	private Map statements;

	public final Map getStatements(){
		return statements;
	}

	public final void setStatements(Map statements){
		this.statements = statements;
	}
}
