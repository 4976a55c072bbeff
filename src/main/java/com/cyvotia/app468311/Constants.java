/*
 * Empty final class; it declares no members.
 */
package com.cyvotia.app468311;

public final class Constants {
}
