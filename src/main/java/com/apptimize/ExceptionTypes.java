/*
 * Exposes the TransactionTooLargeException class object through a static field.
 */
package com.apptimize;

import android.os.TransactionTooLargeException;

class ExceptionTypes {
    public static Class<TransactionTooLargeException> transactionTooLargeType = TransactionTooLargeException.class;
}
