// Stand-in for the outside IM SDK (Hyphenate): the SDK's checked exception.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException() {
    }

    public HyphenateException(String message) {
        super(message);
    }
}
