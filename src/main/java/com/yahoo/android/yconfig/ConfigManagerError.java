/*
 * Pairs an error Category with a message; each category carries a fixed negative code, which
 * getCode exposes and toString omits.
 */
package com.yahoo.android.yconfig;

/**
 * Class encapsulating the errors thrown by the Yahoo Android Config Manager.
 */
public class ConfigManagerError {

	public enum Category {
		IO(-1), NOT_VALID_JSON(-2), OTHER(-3);

		int mCode;

		Category(int code) {
			this.mCode = code;
		}
	}

	public final Category category;
	public final String message;

	public ConfigManagerError(Category code, String message) {
		this.category = code;
		this.message = message;
	}

	public Category getCategory() {
		return category;
	}

	public int getCode() {
		return category.mCode;
	}

	@Override
	public String toString() {
		// Category IO with message "timeout" gives "[Error:IO] timeout".
		return "[Error:" + category.name() + "] " + message;
	}

}
