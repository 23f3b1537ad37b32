package com.apptimize;

import android.os.TransactionTooLargeException;

class TransactionClasses {
    public static Class<TransactionTooLargeException> transactionTooLargeClass = TransactionTooLargeException.class;
}
