/*
 * Wraps an Ehcache CacheManager built from an XML configuration and gives typed access to its
 * named caches. Keys and values are stored inside ObjectWrapper together with a CacheEntryHandler,
 * which supplies hashing, equality and serialization, so that types such as DOM elements can be
 * cached. The two shared handlers cover XML elements and string maps. createWorker binds a
 * CacheWorker to one named cache, and dispose shuts the manager down.
 */
package com.evtavan.bof.midoffice.cache;

import com.evtavan.xtrip.common.util.IoUtil;
import com.evtavan.xtrip.common.util.TextUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.ConfigurationFactory;
import net.sf.ehcache.config.DiskStoreConfiguration;

import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public class CacheService{
	public final static CacheEntryHandler<Element> XML_HANDLER = new XmlEntryHandler();
	public final static CacheEntryHandler<Map<String, String>> STRING_MAP_HANDLER =
			new MapEntryHandler<String, String>();

	private CacheManager cacheManager;

	/**
	 * Создает сервис работы с кэшем
	 * 
	 * @param config
	 * @param folder
	 * @throws IOException
	 */
	public CacheService(URL config, File folder) throws IOException{
		// If building the manager throws an AssertionError, the data folder is emptied and one
		// more attempt is made. Any error from that second attempt propagates to the caller.
		try{
			cacheManager = createCacheManager(config, folder);
		}catch (AssertionError err){
			// повторная попытка на очищенной папке данных
			IoUtil.emptyFolder(folder);
			cacheManager = createCacheManager(config, folder);
		}
		LoggerFactory.getLogger(getClass()).info(
				String.format("configured, config=%s, dataFolder=%s", config, folder));
	}

	/**
	 * Создает менеджер кэша
	 * 
	 * @param config
	 * @param folder
	 * @return
	 * @throws IOException
	 */
	private CacheManager createCacheManager(URL config, File folder) throws IOException{
		InputStream strm = config.openStream();
		Configuration cacheConfig;
		try{
			cacheConfig = ConfigurationFactory.parseConfiguration(strm);
		}finally{
			strm.close();
		}
		DiskStoreConfiguration dsc = cacheConfig.getDiskStoreConfiguration();
		// A disk-store path set in the configuration is kept as is; only a blank one is replaced
		// by the canonical path of the given folder.
		if (TextUtil.isBlank(dsc.getPath())){
			dsc.setPath(folder.getCanonicalPath());
		}
		return new CacheManager(cacheConfig);
	}

	/**
	 * Выгружает сервис
	 */
	public void dispose(){
		if (cacheManager != null){
			cacheManager.shutdown();
		}
		LoggerFactory.getLogger(getClass()).info("disposed");
	}

	/**
	 * Создает рабочий слой
	 * 
	 * @param cacheName
	 * @param keyHandler
	 * @param valueHandler
	 * @return
	 */
	public <K, V> CacheWorker<K, V> createWorker(final String cacheName,
			final CacheEntryHandler<K> keyHandler, final CacheEntryHandler<V> valueHandler){
		final Ehcache cache = getCache(cacheName);
		// Returns null instead of a worker when the cache name is unknown or no manager exists, so
		// callers must check the result.
		if (cache == null){
			return null;
		}
		return new CacheWorker<K, V>(){

			@SuppressWarnings("unchecked")
			@Override
			public V get(K key){
				// A fresh wrapper is built around the key for each lookup. It matches a stored key
				// through the key handler's hash code and equals, not through the key object's own
				// methods.
				net.sf.ehcache.Element result = cache.get(new ObjectWrapper<K>(keyHandler, key));
				if (result == null){
					return null;
				}
				// The stored value is the wrapper created by put, so the cast recovers it and
				// unwraps the original value.
				return ((ObjectWrapper<V>) result.getValue()).getData();
			}

			@Override
			public void put(int timeoutInSeconds, K key, V value){
				net.sf.ehcache.Element element =
						new net.sf.ehcache.Element(new ObjectWrapper<K>(keyHandler, key),
								new ObjectWrapper<V>(valueHandler, value));
				// The time to live is set on the element itself, so it applies to this entry only.
				element.setTimeToLive(timeoutInSeconds);
				cache.put(element);
			}

			@Override
			public void remove(K key){
				cache.remove(new ObjectWrapper<K>(keyHandler, key));
			}
		};
	}

	/**
	 * Возвращает кэш
	 * 
	 * @param cacheName
	 * @return
	 */
	public Ehcache getCache(String cacheName){
		if (cacheManager == null){
			return null;
		}
		return cacheManager.getEhcache(cacheName);
	}

	/**
	 * Возвращает все кэши
	 * 
	 * @return
	 */
	public Collection<Ehcache> getCaches(){
		if (cacheManager == null){
			return Collections.emptyList();
		}
		Collection<Ehcache> result = new ArrayList<Ehcache>();
		for (String cacheName : cacheManager.getCacheNames()){
			result.add(cacheManager.getEhcache(cacheName));
		}
		return result;
	}

}
