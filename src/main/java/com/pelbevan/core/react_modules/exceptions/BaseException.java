/*
 * Base for checked exceptions that each report an ErrorCode; its constructors are package-private,
 * so only same-package classes can extend it.
 */
package com.pelbevan.core.react_modules.exceptions;

import com.pelbevan.core.react_modules.ErrorCode;

public abstract class BaseException extends Exception
{
	BaseException(final String message)
	{
		super(message);
	}
	
	BaseException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
	
	public abstract ErrorCode getErrorCode();
}
