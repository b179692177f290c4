/*
 * Checked exception for database failures that always reports DATABASE_ERROR and keeps the
 * underlying cause.
 */
package com.pelbevan.core.react_modules.exceptions;

import com.pelbevan.core.react_modules.ErrorCode;

public class DatabaseException extends BaseException
{
	@Override
	public ErrorCode getErrorCode()
	{
		return ErrorCode.DATABASE_ERROR;
	}
	
	public DatabaseException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
