package com.evtavan.bof.midoffice.cache;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Обертка для элемента с поддержкой сериализации
 * 
 * @param <T>
 */
final class ObjectWrapper<T> implements Serializable{

	private static final long serialVersionUID = -4744997106496653058L;
	private final CacheEntryHandler<T> handler;
	private transient T data;
	/**
	 * -1 means the hash is not computed yet. A real hash of -1 is recomputed on every call. The
	 * field is transient, so it is recomputed after deserialization.
	 */
	private transient int hashCode = -1;

	ObjectWrapper(CacheEntryHandler<T> handler, T data){
		this.handler = handler;
		this.data = data;
	}

	T getData(){
		return data;
	}

	@Override
	public int hashCode(){
		if (hashCode == -1){
			hashCode = handler.getHashCode(data);
		}
		return hashCode;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object obj){
		if (this == obj){
			return true;
		}
		if (!(obj instanceof ObjectWrapper)){
			return false;
		}
		// The other wrapper's handler is ignored; only this handler decides equality.
		return handler.equals(data, ((ObjectWrapper<T>) obj).data);
	}

	/**
	 * Записывает объект в поток
	 * 
	 * @param strm
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream strm) throws IOException{
		// Default serialization writes only the handler, because data is transient. The handler
		// then writes data itself, and readObject must read in the same order.
		strm.defaultWriteObject();
		handler.write(strm, data);
	}

	/**
	 * Читает объект из потока
	 * 
	 * @param strm
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream strm) throws IOException, ClassNotFoundException{
		strm.defaultReadObject();
		this.data = handler.read(strm);
		// a transient field is read back as 0, so the hash is marked as not computed yet
		this.hashCode = -1;
	}

}
