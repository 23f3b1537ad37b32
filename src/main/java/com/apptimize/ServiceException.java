/*
 * A checked exception for service failures that carries only a message.
 */
package com.apptimize;

public class ServiceException extends Exception {

    private static final long serialVersionUID = -6062716962479768634L;

    public ServiceException(String message) {
        super(message);
    }

}
