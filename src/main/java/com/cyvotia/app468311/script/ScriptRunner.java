package com.cyvotia.app468311.script;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvotia.app468311.module.TrackerModule;

/**
 * Abstract script runner. 
 * Other than it's aware of a collection of Criterias, it checks dependencies and runs scripts as they see fit. 
 * Implementers have to implement how to get results for a query ({@link #query(String)}), how to execute update statements ({@link #executeUpdate(String)})
 * and how to execute insert statements ({@link #executeInsert(String)}).
 * 
 */
public abstract class ScriptRunner
{
	public ScriptRunner()
	{
	}
	/**
	 * Run scripts.
	 * 
	 * @param statements Map of statement keys to Criteria statements.
	 * @return The number of successfuly run scripts.
	 */
	public final int runScripts(Map statements)
	{
		// Only primary statements run. Dependent ones are only evaluated as conditions for them.
		int run = 0;
		
		// put all scripts which have not been flagged as dependant scripts in to a list 
		Map scriptsToRun = new LinkedHashMap();
		boolean stop = false;
		
		// The map keeps document order, so primary scripts run in the order they appear in the
		// XML.
		for (Iterator itrCriteria = statements.values().iterator(); itrCriteria.hasNext(); )
		{
			Criteria criteria = (Criteria) itrCriteria.next();
			
			if (!criteria.isDependent())
			{
				scriptsToRun.put(criteria.getKey(), criteria);
			}
		}
		
		// Make sure at least one script is enabled for execution
		if (scriptsToRun.size() <= 0)
		{
			stop = true;
		}
		
		if (!stop)
		{
			// Iterate through primary executable scripts
			for (Iterator itrCriteria = scriptsToRun.values().iterator(); itrCriteria.hasNext(); )
			{
				Criteria criteria = (Criteria) itrCriteria.next();
				// Each script starts out met, so a failed dependency blocks only its own script.
				boolean dependencyMet = true;
				
				// The depends attribute is looked up among all statements,
				// dependent or not.
				if (criteria.getDependsOn() != null)
				{
					// A depends value indicates a dependency.
					Criteria dependantCriteria = (Criteria) statements.get(criteria.getDependsOn());
					
					// Check to make sure the dependency statement was also specified in the config file
					if (dependantCriteria != null)
					{
						dependencyMet = checkDependency(dependantCriteria);
					}
					else
					{
						// Only a warning; dependencyMet is left unchanged.
						TrackerModule.getTracker().warn("Statement [" + criteria.getSql()
								+ "] with ID [" + criteria.getKey() + "] is said to depend on statement with ID ["
								+ criteria.getDependsOn() + "] but the latter could not be found.  "
								+ "The dependency will be ignored.");
					}
				}
				
				if (dependencyMet)
				{
					TrackerModule.getTracker().info("Executing script: [" + criteria.getSql() + "].");
						
					try
					{
						// A missing or unknown mode throws
						// here, so the script is logged as failed and not counted.
						StatementMode mode = StatementMode.valueOf(criteria.getMode());
						
						if (mode.equals(StatementMode.update))
						{
							executeUpdate(criteria.getSql());
						}
						else if (mode.equals(StatementMode.insert))
						{
							executeInsert(criteria.getSql());
						}
						
						TrackerModule.getTracker().info("Script: [" + criteria.getSql() + "] executed OK.");
						
						// Also reached for select mode, which executes nothing here but is
						// counted.
						run++;
					}
					catch (Exception e)
					{
						// Failures are logged per script, so the remaining scripts still run.
						TrackerModule.getTracker().error("Script error occurred on: "
							+ criteria.getSql() + ": " + e.getMessage());
					}
				}
				else
				{
					TrackerModule.getTracker().info("Script: [" + criteria.getSql()
							+ "] will not be executed due to a failed dependency.");
				}
			}
		}
		
		return run;
	}
	
	/**
	 * Execute a query or row count check.
	 * 
	 * @param qry The query to execute.
	 * @return Result set with first row/colum to be used for comparing result
	 */
	public abstract ResultSet query(String qry);
	
	/**
	 * Execute an update.
	 * 
	 * @param qry The query to execute.
	 */
	public abstract void executeUpdate(String qry);

	/**
	 * Execute an insert.
	 * 
	 * @param qry The query to execute.
	 */
	public abstract void executeInsert(String qry);	
	
	/**
	 * Check a dependency.
	 * 
	 * @param criteria The query to analyze.
	 * @return True if the dependency condition is met.
	 */
	private boolean checkDependency(Criteria criteria)
	{
		// Stays false on every path that does not return early, so a misconfigured dependency
		// blocks its script.
		boolean shouldRun = false;
		
		// If we are driving off of dependents, we should have dependent specified on all of them
		if (!criteria.isDependent())
		{
			TrackerModule.getTracker().warn("Dependent script [" + criteria.getSql()
					+ "] with id [" + criteria.getKey() + "] should designate dependent=\"true\" in configuration");
		}
		
		// Mapping: result is the expected value, type the ValueType, condition the Condition, mode
		// the StatementMode, and column_name the column for column_exists.
		String compareResult = criteria.getExpectedResult();
		ValueType compareType = null;
		Condition condition = null;
			
		if (criteria.getValueType() != null && valueOf(ValueType.class, criteria.getValueType()) != null)
		{
			compareType = valueOf(ValueType.class, criteria.getValueType());
				
			if (criteria.getCondition() != null && valueOf(Condition.class, criteria.getCondition()) != null)
			{
				condition = valueOf(Condition.class, criteria.getCondition());
					
				try
				{
					// Valid pairs: bool with exists, equal or column_exists, and integer with the
					// comparison conditions. A string dependency passes here but falls through to
					// false below.
					switch (compareType)
					{
					case bool:
						Boolean.parseBoolean(compareResult);
						
						switch (condition)
					    {
						case exists:
						case equal:
						case column_exists:
							break;
						default:
							TrackerModule.getTracker().error("Dependent script [" + criteria.getSql()
									+ "] with id [" + criteria.getKey() + "] does not describe "
									+ "a valid condition [" + condition.name() + "] according to "
									+ "the return type [" + compareType.name() + "].  Statement will be ignored.");
						return false;	
					    }
							
						break;
					case integer:
						// An expected value that is not a number throws and lands in the catch
						// below.
						Long.parseLong(compareResult);
					
						switch (condition)
						{
						case equal:
						case greaterthan:
						case greaterthanequal:
						case lessthan:
						case lessthanequal:
						case notequal:
							break;
						default:
							TrackerModule.getTracker().error("Dependent script [" + criteria.getSql()
									+ "] with id [" + criteria.getKey() + "] does not describe "
									+ "a valid condition [" + condition.name() + "] according to "
									+ "the return type [" + compareType.name() + "].  Statement will be ignored.");
						return false;	
					    }						
						break;
					case string:
						break;
					}
				}
				catch (Exception e)
				{
					TrackerModule.getTracker().error("Dependent script [" + criteria.getSql()
							+ "] with id [" + criteria.getKey() + "] does not describe "
							+ "a valid return value [" + compareResult + "] according to "
							+ "the return type [" + compareType.name() + "].  Statement will be ignored.");
					return false;
				}
					
				StatementMode mode = null;
					
				// A missing mode defaults to select, the only mode that runs a query.
				if (criteria.getMode() == null)
				{
					TrackerModule.getTracker().warn("Dependent script [" + criteria.getSql()
							+ "] with id [" + criteria.getKey() + "] does not designate a valid "
							+ "mode [" + joinNames(Condition.values()) + "].  Default mode "
							+ "[" + StatementMode.select + "] will be used.");
					mode = StatementMode.select;
				}
				else
				{
					mode = valueOf(StatementMode.class, criteria.getMode());
						
					if (mode == null)
					{
						TrackerModule.getTracker().warn("Invalid statement mode [" + criteria.getMode()
								+ "] for dependent statement [" + criteria.getSql() + "] with id ["
								+ criteria.getKey() + "].  "
								+ " Default mode [" + StatementMode.select + "] will be used.");
						mode = StatementMode.select;
					}
				}
					
				// Update mode requires a bool or integer return type
				if (mode == StatementMode.update)
				{
					switch (compareType)
					{
					case bool:
					case integer:
						break;
					default:
						TrackerModule.getTracker().error("Dependent script [" + criteria.getSql()
								+ "] with id [" + criteria.getKey() + "] does not designate a valid "
								+ "return type for mode [" + mode.name() + "]. Statement will be ignored.");
					return false;
					}
				}
				
				ResultSet resultSet = null;
					
				try
				{
					// Only select is handled; other modes leave shouldRun false.
					switch (mode)
					{
					// SELECT QUERIES
					//
					// Actually run the query and analyze the first row we recieve
					case select:
						TrackerModule.getTracker().info("Executing dependency script [" + criteria.getSql() + "]");
						resultSet = query(criteria.getSql());
							
						switch (compareType)
						{
						case bool:
							switch (condition)
							{
							case exists:
								// Compares row presence with the expected value: result="false" is
								// met when the query returns no rows.
								return resultSet.hasRow() == Boolean.parseBoolean(compareResult);
							case equal:
								if (resultSet.hasRow())
								{
									boolean value = resultSet.nextBoolean();
																		
									return value == Boolean.parseBoolean(compareResult);
								}
								else
								{
									// With no row, equal is met only when the expected value is
									// false.
									return Boolean.parseBoolean(compareResult) == false;
								}
							case column_exists:
								// Checks the result's columns, not its rows.
								return resultSet.hasColumn(criteria.getAlias())  == Boolean.parseBoolean(compareResult);
							default:
								return false;
							}
						case integer:
							long value = 0;
								
							// No row counts as 0, so result="0" with equal is met by an empty
							// result.
							if (resultSet.hasRow())
							{
								value = resultSet.nextLong();
							}
								
							// Already validated above, so this parse does not throw.
							long testFor = Long.parseLong(compareResult);
								
							switch (condition)
							{
							case equal:
								return value == testFor;
							case greaterthan:
								return value > testFor;
							case greaterthanequal:
								return value >= testFor;
							case lessthan:
								return value < testFor;
							case lessthanequal:
								return value <= testFor;
							case notequal:
								return value != testFor;
							}
							break;
						}
						break;
					}
				}
				finally
				{
					// Closes the cursor on every return inside the try.
					if (resultSet != null)
					{
						resultSet.close();
					}
				}
			}
			else
			{
				TrackerModule.getTracker().error("Dependent script [" + criteria.getSql()
						+ "] with id [" + criteria.getKey() + "] does not designate a valid "
						+ "condition [" + joinNames(Condition.values()) + "]. Statement will be ignored.");
			}
		}
		else
		{
			TrackerModule.getTracker().error("Dependent script [" + criteria.getSql()
					+ "] with id [" + criteria.getKey() + "] does not designate a valid "
					+ "return type [" + joinNames(ValueType.values()) + "]. Statement will be ignored.");
		}
		
		return shouldRun;
	}
	
	/**
	 * Look up an enum constant by name.
	 * 
	 * @return The constant, or null when the name is none of the type's.
	 */
	private static <T extends Enum<T>> T valueOf(Class<T> type, String name)
	{
		try
		{
			return Enum.valueOf(type, name);
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}
	
	/**
	 * Join enum names.
	 * 
	 * @param values The enums to join the names.
	 * @return String in format: name1,name2,...
	 */
	private static String joinNames(Enum[] values)
	{
		// Produces "a,b,c"; an empty array gives "".
		StringBuffer names = new StringBuffer();
		
		for (int j = 0; j < values.length; j++)
		{
			if (j > 0)
			{
				names.append(",");
			}
			
			names.append(values[j].name());
		}
		
		return names.toString();
	}
}
