/*
 * Declares the list-data access shared by the pager adapters: replacing, appending to and reading
 * the backing list and its items.
 */
package com.fenlenia.mobile.api.adpter;

import java.util.List;

public interface IAdapter<T> {

	public void addListData(List<T> datas);

	public T getData(int position);

	public T getItemById(Long id);

	public List<T> getListData();

	public void setListData(List<T> datas);

}
