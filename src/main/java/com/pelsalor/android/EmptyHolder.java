/*
 * Declares an empty final class with no fields or methods.
 */
package com.pelsalor.android;

public final class EmptyHolder {
	
}
