package com.cyvotia.app468311.script;

/**
 * Represents dependent script condition.
 */
public enum Condition
{
	/**
	 * Matched by exact name from the condition attribute. bool checks accept exists, equal and
	 * column_exists; integer checks accept the others.
	 */
	equal, greaterthan, greaterthanequal, lessthanequal, lessthan, notequal,
	exists, column_exists;
}
