/*
 * Checked exception for incomplete edition data that always reports INCOMPLETE_EDITION_DATA and
 * keeps the underlying cause.
 */
package com.pelbevan.core.react_modules.exceptions;

import com.pelbevan.core.react_modules.ErrorCode;

public class IncompleteEditionException extends BaseException
{
	@Override
	public ErrorCode getErrorCode()
	{
		return ErrorCode.INCOMPLETE_EDITION_DATA;
	}
	
	public IncompleteEditionException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
