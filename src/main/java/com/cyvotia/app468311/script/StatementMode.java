package com.cyvotia.app468311.script;

/**
 * Dependent script statement type.
 * 
 *
 */
public enum StatementMode
{
	/** Select type. */
	select,
	/** Update. */
	update,
	/** Insert. */
	insert;
}
