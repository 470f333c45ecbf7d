/*
 * Carries AbstractDao's message naming the operation, table and where clause, with the SQLite or
 * reflection exception kept as the cause.
 */
package com.dalroro.android.common.exception;

/**
 * A database read or write that failed. Unchecked: ConferenceDao calls AbstractDao's queries
 * outside any try, while SubjectDao and UserDao catch this type by name.
 */
public class DbException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DbException(String message, Throwable cause) {
		super(message, cause);
	}
}
