/*
 * Each check must match the whole string, so empty input fails and null input throws.
 */
package com.pelsalor.android.util;

/**
 * Checks what is typed into the login, register and reset-password screens.
 */
public final class InputValidator {

	/** 3 to 16 letters, digits or underscores. */
	public static boolean isValidUserName(String userName) {
		return userName.matches("[A-Za-z0-9_]{3,16}");
	}

	/** 6 to 16 characters, no spaces. */
	public static boolean isValidPassword(String password) {
		return password.matches("\\S{6,16}");
	}

	public static boolean isValidEmail(String email) {
		// At least one dot-separated part must follow the domain after '@', so a domain with no
		// dot fails.
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
