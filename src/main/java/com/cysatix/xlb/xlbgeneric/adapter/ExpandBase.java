/*
 * Abstract indexed source whose subclasses report an element count and return the element stored
 * at a given index.
 */
package com.cysatix.xlb.xlbgeneric.adapter;

public abstract class ExpandBase<T> {

	abstract public int size();
	abstract public T get(int index);
}
