package com.apptimize;

import android.widget.TextView;

import java.lang.reflect.Method;

class GravityProperty extends ViewProperty
{
	private static final String methodName;

	@Override
	public Integer readGravity(TextView textview)
	{
		int i = textview.getGravity();
		int j = i;
		// horizontal gravity bits
		int k = 7;
		int l = j & k;
		return Integer.valueOf(l);
	}
	
	@Override
	public void writeGravity(TextView textview, Integer integer)
	{
		int i = integer.intValue();
		int j = 7;
		applyGravity(textview, i, j);
	}
	
	@Override
	public Class<TextView> getTargetClass()
	{
		return TextView.class;
	}

	@Override
	public Method getGravityMethod()
			throws NoSuchMethodException
	{
		Class<TextView> class1 = TextView.class;
		Class aclass[] = new Class[1];
		aclass[0] = Integer.TYPE;
		return class1.getMethod(methodName, aclass);
	}


	private GravityProperty()
	{
	}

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
			ac1[l] = (char)(ac1[l] ^ i1);
			l++;
		} while(j > l);
		methodName = new String(ac1).intern();
	}


}
