/*
 * Abstract base type with no members, only for subclasses to extend.
 */
package com.norrilin;

public abstract class TagLockAction
{
}
