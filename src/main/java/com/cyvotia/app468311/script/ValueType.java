package com.cyvotia.app468311.script;

/**
 * Value type for dependent script.
 * 
 */
public enum ValueType
{
	/** String type. */
	string, 
	/** Integer type. */
	integer, 
	/** Boolean type. */
	bool;
}
