/*
 * Installs a MethodHook on one Throwable method and on one public Thread method, with both method
 * names taken from the names table. On Nougat a different table entry supplies the Throwable
 * method name. Each lookup fails on its own: a missing method only logs a warning, and the second
 * hook is still attempted.
 */
package com.apptimize;

public class MethodProbe {
	static final String tag = MethodProbe.class.getSimpleName();

	/**
	 * Five-entry name table filled in the static block; the method below uses indexes 0 to 4.
	 */
	private static final String[] names;

	static {
		// Decodes the XOR-obfuscated string table
		String[] decoded = new String[5];
		for (int slot = 0; slot < decoded.length; slot++) {
			char[] chars = "".toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
					case 0:
						key = 65;
						break;
					case 1:
						key = 71;
						break;
					case 2:
						key = 45;
						break;
					case 3:
						key = 5;
						break;
					default:
						key = 19;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[slot] = new String(chars).intern();
		}
		names = decoded;
	}

	public static void checkReflection() {
		try {
			String method = names[1];
			// Only the method name changes on Nougat; the hook and the warning stay the same.
			if (HookRegistry.isNougat()) {
				method = names[3];
			}
			HookRegistry.hook(Throwable.class.getDeclaredMethod(method), new MethodHook(null));
		} catch (final NoSuchMethodException e) {
			LogHelper.logWarningPlain(tag, names[4]);
		}

		// Separate try block, so a failed Throwable lookup does not skip the Thread hook.
		try {
			HookRegistry.hook(Thread.class.getMethod(names[2]), new MethodHook(null));
		} catch (final NoSuchMethodException e) {
			LogHelper.logWarningPlain(tag, names[0]);
		}
	}
}
