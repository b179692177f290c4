/*
 * Checked exception for a bad parameter from React that reports INVALID_PARAMETER and takes a
 * message without a cause.
 */
package com.pelbevan.core.react_modules.exceptions;

import com.pelbevan.core.react_modules.ErrorCode;

public class InvalidReactParameterException extends BaseException
{
	public InvalidReactParameterException(final String message)
	{
		super(message);
	}
	
	@Override
	public ErrorCode getErrorCode()
	{
		return ErrorCode.INVALID_PARAMETER;
	}
}
