package com.evtavan.bof.midoffice.cache;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Интерфейс обработчика записи в кэше
 * 
 * @param <T>
 */
public interface CacheEntryHandler<T> extends Serializable{

	/**
	 * Записывает значение в поток
	 * 
	 * @param strm
	 * @param data
	 * @throws IOException
	 */
	public void write(ObjectOutputStream strm, T data) throws IOException;

	/**
	 * Читает запись из потока
	 * 
	 * @param strm
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public T read(ObjectInputStream strm) throws IOException, ClassNotFoundException;

	/**
	 * Возвращает для объекта хэш-код
	 * 
	 * @param value
	 * @return
	 */
	public int getHashCode(T value);

	/**
	 * Сравнивает два объекта
	 * 
	 * @param value1
	 * @param value2
	 * @return
	 */
	public boolean equals(T value1, T value2);
}
