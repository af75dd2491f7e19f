package com.evtavan.bof.midoffice.cache;

/**
 * Интерфейс рабочего слоя кэша
 * 
 * @param <K>
 * @param <V>
 */
public interface CacheWorker<K, V>{

	/**
	 * Сохраняет элемент в кэше
	 * 
	 * @param timeoutInSeconds
	 * @param key
	 * @param value
	 */
	public void put(int timeoutInSeconds, K key, V value);

	/**
	 * Возвращает элемент из кэша
	 * 
	 * @param key
	 * @return
	 */
	public V get(K key);

	/**
	 * Удаляет элемент из кэша
	 * 
	 * @param key
	 */
	public void remove(K key);

}
