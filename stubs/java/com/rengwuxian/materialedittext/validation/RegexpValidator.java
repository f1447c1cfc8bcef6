package com.rengwuxian.materialedittext.validation;

import java.util.regex.Pattern;

/**
 * Stand-in for MaterialEditText's RegexpValidator: the whole text must match the pattern.
 */
public class RegexpValidator extends METValidator {
    private final Pattern pattern;

    public RegexpValidator(String errorMessage, String regex) {
        super(errorMessage);
        pattern = Pattern.compile(regex);
    }

    @Override
    public boolean isValid(CharSequence text, boolean isEmpty) {
        return pattern.matcher(text).matches();
    }
}
