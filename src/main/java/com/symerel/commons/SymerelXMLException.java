/*
 * Checked exception for the XML document helpers; each constructor passes its message and/or cause
 * straight to Exception.
 */
package com.symerel.commons;

public class SymerelXMLException extends Exception {


    public SymerelXMLException() {
    }

    public SymerelXMLException(String msg) {
        super(msg);
    }

    public SymerelXMLException(String message, Throwable cause) {
        super(message, cause);
    }

    public SymerelXMLException(Throwable cause) {
        super(cause);
    }
    
}
