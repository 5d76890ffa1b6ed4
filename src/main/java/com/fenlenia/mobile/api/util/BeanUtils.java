package com.fenlenia.mobile.api.util;

public class BeanUtils {

	/** Reads the bean's getId() as a number. */
	public static long getId(Object bean) throws Exception {
		Object id = bean.getClass().getMethod("getId").invoke(bean);
		return Long.parseLong(String.valueOf(id));
	}
}
