/*
 * Looks up a class by a stored name and calls one of its public static no-argument methods, using
 * the Boolean result to decide availability. startIfAvailable posts Event.AVAILABLE on the
 * session's dispatcher only when that call returns true. A missing class or method, an access
 * failure, or an exception thrown inside the method are all treated as not available.
 */
package com.apptimize;

import java.lang.reflect.InvocationTargetException;

public class ReflectionBridge {

    private static final String[] names;

    static {
        // names[0] is the class to load and names[1] the method to call on it.
        names = new String[]{decode(""), decode("")};
    }

    // Reverses the XOR obfuscation applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static Class<?> loadTargetClass() throws ClassNotFoundException {
        return Class.forName(names[0]);
    }

    public static void startIfAvailable(SdkCore session) {
        try {
            if (!isAvailable()) {
                return;
            }
            session.getDispatcher().post(Event.AVAILABLE);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
    }

    public static boolean isAvailable() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Passing null as the receiver requires the method to be static, and the cast requires it
        // to return a boolean or Boolean.
        return (Boolean) loadTargetClass().getMethod(names[1]).invoke(null);
    }

}
