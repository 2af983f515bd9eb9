package com.norrilin;

/**
 * Base of the tag passwords.
 */
public abstract class Password {
}
