/*
 * Checked exception for internal failures that always reports INTERNAL_ERROR and keeps the
 * underlying cause.
 */
package com.pelbevan.core.react_modules.exceptions;

import com.pelbevan.core.react_modules.ErrorCode;

public class InternalErrorException extends BaseException
{
	@Override
	public ErrorCode getErrorCode()
	{
		return ErrorCode.INTERNAL_ERROR;
	}
	
	public InternalErrorException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
