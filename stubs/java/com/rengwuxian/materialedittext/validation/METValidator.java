package com.rengwuxian.materialedittext.validation;

/**
 * Stand-in for MaterialEditText's validator base (the served one is built on the old support
 * library): a rule on the text, with the message shown while it fails.
 */
public abstract class METValidator {
    private final String errorMessage;

    public METValidator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public abstract boolean isValid(CharSequence text, boolean isEmpty);
}
