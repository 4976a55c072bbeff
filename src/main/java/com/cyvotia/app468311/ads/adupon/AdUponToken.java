/*
 * Empty final class with no fields or methods, holding no state.
 */
package com.cyvotia.app468311.ads.adupon;

public final class AdUponToken
{

}
