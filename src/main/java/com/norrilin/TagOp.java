package com.norrilin;

/**
 * Base of the operations run on each tag that a read plan finds.
 */
public abstract class TagOp {
}
