/*
 * Base for list adapters that pass their adapter calls through to a wrapped adapter, so subclasses
 * override only what they change. Data-set observers are attached to the wrapped adapter, so
 * change notices come from it. A null wrapped adapter makes each delegated call throw.
 */
package com.pelsalor.android.customview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

public abstract class ListAdapterWrapper extends BaseAdapter implements WrapperListAdapter 
{
    /**
     * Protected and not final, so subclasses can read or swap the delegate.
     */
    protected ListAdapter wrapped;

    public ListAdapterWrapper(ListAdapter wrapped) 
    {
      this.wrapped = wrapped;
    }

    public boolean areAllItemsEnabled() 
    {
      return this.wrapped.areAllItemsEnabled();
    }

    public int getCount() 
    {
      return this.wrapped.getCount();
    }

    public Object getItem(int position) 
    {
      return this.wrapped.getItem(position);
    }

    public long getItemId(int position) 
    {
      return this.wrapped.getItemId(position);
    }

    public int getItemViewType(int position) 
    {
      return this.wrapped.getItemViewType(position);
    }

    /**
     * Returns the wrapped adapter's view unchanged; a subclass overriding this can decorate the
     * returned row.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
      return this.wrapped.getView(position, convertView, parent);
    }

    public int getViewTypeCount() 
    {
      return this.wrapped.getViewTypeCount();
    }

    public ListAdapter getWrappedAdapter() 
    {
      return this.wrapped;
    }

    public boolean hasStableIds() 
    {
      return this.wrapped.hasStableIds();
    }

    public boolean isEmpty()
    {
      return this.wrapped.isEmpty();
    }

    public boolean isEnabled(int position) 
    {
      return this.wrapped.isEnabled(position);
    }

    /**
     * Observers go to the wrapped adapter rather than this BaseAdapter, so notifyDataSetChanged on
     * this wrapper reaches none of them and change notices must come from the wrapped adapter.
     */
    public void registerDataSetObserver(DataSetObserver observer) 
    {
      this.wrapped.registerDataSetObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) 
    {
      this.wrapped.unregisterDataSetObserver(observer);
    }
}
