/*
 * Holds an object through a WeakReference, so the wrapper does not keep it from being
 * garbage-collected. get returns null once the object has been collected, or if null was stored.
 */
package com.aldevio.avid.library.torrobex.weakreference;

import java.lang.ref.WeakReference;

public class ObjectWrapper<T> {

	public WeakReference<T> weakReference;

	public ObjectWrapper(final T obj) {

		this.weakReference = new WeakReference<T>(obj);
	}

	public void set(final T object) {

		this.weakReference = new WeakReference<T>(object);
	}

	public T get() {

		return this.weakReference.get();
	}

	public boolean isEmpty() {

		return this.get() == null;
	}

	/**
	 * True only while the referent is still alive, the argument is non-null and the referent's
	 * equals accepts the argument.
	 */
	public boolean contains(final Object object) {

		final T obj = this.get();

		return (obj != null) && (object != null) && obj.equals(object);
	}
}
