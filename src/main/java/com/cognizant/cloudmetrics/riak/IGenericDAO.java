/*
 * String-keyed store contract: fetch, save or delete by key or by object, list every key, and
 * clean.
 */
package com.cognizant.cloudmetrics.riak;

public interface IGenericDAO<T> {

	public T get(String key);

	public T get(T obj);

	public T put(T obj);

	public void delete(String key);

	public void delete(T obj);

	public T put(String key, T obj);

	public Iterable<String> listKeys();

	public void clean();

}
