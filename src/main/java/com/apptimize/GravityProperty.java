/*
 * Reads and writes the horizontal part of a TextView's gravity as an Integer, masking with 7 so
 * the vertical and other bits stay untouched. Writes merge the new bits into the current gravity
 * and apply the result through a method looked up by name on TextView that takes one int. If that
 * lookup or call fails, setGravity is used instead.
 */
package com.apptimize;

import android.widget.TextView;

import java.lang.reflect.Method;

class GravityProperty extends ViewAccessor<Integer, TextView>
{
	/**
	 * Name of the TextView method that getGravityMethod looks up, built once in the static block
	 * below.
	 */
	private static final String methodName;

	public Integer readGravity(TextView textview)
	{
		int i = textview.getGravity();
		int j = i;
		// horizontal gravity bits
		int k = 7;
		int l = j & k;
		return Integer.valueOf(l);
	}
	
	/**
	 * Only the low three bits of the given value take effect, because applyGravity masks it with
	 * 7.
	 */
	public void writeGravity(TextView textview, Integer integer)
	{
		int i = integer.intValue();
		int j = 7;
		applyGravity(textview, i, j);
	}
	
	public Class<TextView> getTargetClass()
	{
		return TextView.class;
	}

	/**
	 * Looks up the public method named methodName that takes one primitive int; getMethod throws
	 * NoSuchMethodException if TextView has none.
	 */
	public Method getGravityMethod()
			throws NoSuchMethodException
	{
		Class<TextView> class1 = TextView.class;
		Class aclass[] = new Class[1];
		aclass[0] = Integer.TYPE;
		return class1.getMethod(methodName, aclass);
	}


	// Sets the bits of the gravity selected by the mask, keeping the others.
	private void applyGravity(TextView textview, int value, int mask)
	{
		// With a current gravity of 49 (48 | 1) and a value of 5, this gives (49 & ~7) | (5 & 7) =
		// 48 | 5 = 53, so bit 48 survives.
		int gravity = (textview.getGravity() & ~mask) | (value & mask);
		try
		{
			getGravityMethod().invoke(textview, Integer.valueOf(gravity));
		}
		catch(ReflectiveOperationException e)
		{
			// NoSuchMethodException, IllegalAccessException and InvocationTargetException all
			// extend ReflectiveOperationException, so a failed lookup or call falls through to the
			// direct setter.
			textview.setGravity(gravity);
		}
	}

	@Override
	public Class<TextView> getViewClass()
	{
		return getTargetClass();
	}

	@Override
	public Integer get(TextView textview)
	{
		return readGravity(textview);
	}

	@Override
	public void set(TextView textview, Integer integer)
	{
		writeGravity(textview, integer);
	}

	private GravityProperty()
	{
	}

	/**
	 * The tag is not used; this only delegates to the private constructor.
	 */
	GravityProperty(AccessTag tag)
	{
		this();
	}

	// decodes the obfuscated method name
	static 
	{
		char ac1[] = "".toCharArray();
		int j = ac1.length;
		int l = 0;
		do
		{
			int i1;
			switch(l % 5)
			{
			case 0: // '\0'
				i1 = 30;
				break;

			case 1: // '\001'
				i1 = 71;
				break;

			case 2: // '\002'
				i1 = 59;
				break;

			case 3: // '\003'
				i1 = 31;
				break;

			default:
				i1 = 72;
				break;
			}
			// Each char is XORed with one of five key values, chosen by its index mod 5, and the
			// result is interned as methodName.
			ac1[l] = (char)(ac1[l] ^ i1);
			l++;
		} while(j > l);
		methodName = new String(ac1).intern();
	}


}
