package com.norrilin;

/**
 * Base of the filters that select which tags an operation addresses.
 */
public abstract class TagFilter {
}
