/*
 * Holds the parts of one script statement as strings plus a dependent flag, with accessors for
 * them. Equality and hashing use only key, so two statements with the same key match in sets and
 * maps whatever their other fields hold.
 */
package com.cyvotia.app468311.script;

/**
 * Storage class for a script statement.
 */
public final class Criteria {

	/**
	 * Sole field behind equals and hashCode; changing it while the object sits in a hash set or
	 * map strands it under its old hash.
	 */
	private String key;
	private String mode;
	private String sql;
	private String expectedResult;
	private String valueType;
	private String dependsOn;
	private String condition;
	private String runAt;
	private String alias;
	private boolean dependent = false;
	
	public final String getDependsOn() {
		return dependsOn;
	}
	public final void setDependsOn(String dependsOn) {
		this.dependsOn = dependsOn;
	}
	public final String getCondition() {
		return condition;
	}
	public final void setCondition(String condition) {
		this.condition = condition;
	}
	public final String getExpectedResult() {
		return expectedResult;
	}
	public final void setExpectedResult(String expectedResult) {
		this.expectedResult = expectedResult;
	}
	public final String getValueType() {
		return valueType;
	}
	public final void setValueType(String valueType) {
		this.valueType = valueType;
	}
	public final String getKey() {
		return key;
	}
	public final void setKey(String key) {
		this.key = key;
	}
	public final String getMode() {
		return mode;
	}
	public final void setMode(String mode) {
		this.mode = mode;
	}
	public final String getSql() {
		return sql;
	}
	public final void setSql(String sql) {
		this.sql = sql;
	}
	public final boolean isDependent() {
		return dependent;
	}
	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}
	public final void setRunAt(String runAt) {
		this.runAt = runAt;
	}
	
	public final int hashCode(){
        final int prime = 31;
        int result = 1;
        // A null key hashes to 0, giving 31 overall; for example key "a" gives 31 + 97 = 128.
        result = prime * result + ((key == null) ? 0 : key.hashCode());

        return result;
	}
	
	public final boolean equals(Object obj){
		if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison; the class is final, so this only rules out objects of other
        // types.
        if (getClass() != obj.getClass())
            return false;
        final Criteria other = (Criteria) obj;
        // Two null keys count as equal.
        if (key == null) {
            if (other.key != null)
                return false;
        } else if (!key.equals(other.key)) {
        	return false;
        }
		return true;
	}
	
	public final String getAlias() {
		return alias;
	}
	
	public final void setAlias(String alias) {
		this.alias = alias;
	}
}
