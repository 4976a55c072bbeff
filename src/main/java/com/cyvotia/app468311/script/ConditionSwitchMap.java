/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cyvotia.app468311.script;

final class ConditionSwitchMap {}
