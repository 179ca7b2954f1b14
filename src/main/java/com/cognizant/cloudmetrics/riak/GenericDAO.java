/*
 * Gives typed fetch, store, delete and key listing on one Riak bucket for objects of type T, and
 * rethrows each checked RiakException wrapped in a RuntimeException. All instances share one HTTP
 * client, which is built on first use. Each instance holds the bucket it fetched when it was
 * constructed.
 */
package com.cognizant.cloudmetrics.riak;

import com.basho.riak.client.IRiakClient;
import com.basho.riak.client.RiakException;
import com.basho.riak.client.RiakFactory;
import com.basho.riak.client.bucket.Bucket;

import java.lang.reflect.ParameterizedType;

/**
 * Riak bucket access for the objects of type T, keyed by their @RiakKey field
 */
public abstract class GenericDAO<T> implements IGenericDAO<T> {

	private static IRiakClient client;
	private Bucket bucket;
	private Class<T> type;

	@SuppressWarnings("unchecked")
	public GenericDAO(String bucketname) {
		// Reads T from the subclass's declared superclass, so a subclass must name its type
		// directly, as in extends GenericDAO<Foo>; a raw subclass fails this cast with a
		// ClassCastException.
		type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		try {
			bucket = getClient().fetchBucket(bucketname).lazyLoadBucketProperties().execute();
		} catch (RiakException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Synchronized so that constructors running at the same time create the shared client only
	 * once; later calls reuse it.
	 */
	private static synchronized IRiakClient getClient() throws RiakException {
		if (client == null)
			client = RiakFactory.httpClient();
		return client;
	}

	public T get(String key) {
		try {
			// Fetching by a bare key needs the class read in the constructor to convert the
			// result, while the object overloads take an instance of T.
			return bucket.fetch(key, type).execute();
		} catch (RiakException e) {
			throw new RuntimeException(e);
		}
	}

	public T get(T obj) {
		try {
			return bucket.fetch(obj).execute();
		} catch (RiakException e) {
			throw new RuntimeException(e);
		}
	}

	public T put(T obj) {
		try {
			bucket.store(obj).execute();
			// Hands back the same object that was passed in, not one read back from the bucket.
			return obj;
		} catch (RiakException e) {
			throw new RuntimeException(e);
		}
	}

	public T put(String key, T obj) {
		try {
			bucket.store(key, obj).execute();
			return obj;
		} catch (RiakException e) {
			throw new RuntimeException(e);
		}
	}

	public void delete(String key) {
		try {
			bucket.delete(key).execute();
		} catch (RiakException e) {
			throw new RuntimeException(e);
		}
	}

	public void delete(T obj) {
		try {
			bucket.delete(obj).execute();
		} catch (RiakException e) {
			throw new RuntimeException(e);
		}
	}

	public Iterable<String> listKeys() {
		try {
			return bucket.keys();
		} catch (RiakException e) {
			throw new RuntimeException(e);
		}
	}

}
