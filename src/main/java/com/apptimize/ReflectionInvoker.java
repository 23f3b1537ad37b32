/*
 * Forwards a reflective call with its target and up to six arguments to HookRegistry.interceptCall
 * and returns that result.
 */
package com.apptimize;

import java.lang.reflect.Method;

public class ReflectionInvoker
{
	public static Object invokeMethod(Object thisObject, Method method, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6)
	{
		return HookRegistry.interceptCall(thisObject, method, arg1, arg2, arg3, arg4, arg5, arg6);
	}
	
}
