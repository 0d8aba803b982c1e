/*
 * Feeds a list view with general items, showing each one's date-time text, title and picture in an
 * inflated row. Child views are cached in a ViewHolder stored in the view tag. Each bind goes
 * through getItem, which logs the position, id and title, and row ids are the positions.
 */
package com.solronor.CORE.ListAdapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.SALABBK.R;

import java.util.ArrayList;

public class GenericItemAdapter extends BaseAdapter {
	LayoutInflater m_Inflater;
	ArrayList<Item> m_Items;
	boolean m_WithImage = true;
	
	public GenericItemAdapter(Context pCtx, ArrayList<Item> pItems, boolean withImage) {
		m_Inflater = LayoutInflater.from(pCtx);
		m_Items = pItems;
		m_WithImage = withImage;
	}
	
	
	@Override
	public int getCount() {
		Log.d("appcore", "GenericItemAdapter.getCount(): " + m_Items.size());
		return m_Items.size();
	}

	@Override
	public Object getItem(int pPos) {
		Item OneItem = null;
		Log.d("appcore", "GenericItemAdapter.pPos: " + pPos);
		try {
			OneItem = m_Items.get(pPos);
		} catch (Exception e) {
			Log.d("appcore", e.getMessage());
		}
		Log.d("appcore", "GenericItemAdapter.pPos/ItemID/ItemTitle: " + pPos + "/" + OneItem.getId() + "/" + OneItem.getTitle());
		return OneItem;
	}

	@Override
	public long getItemId(int pPos) {
		Log.i("appcore", "GenericItemAdapter.getItemId(" + pPos + ")");
		return pPos;
	}

	@Override
	public View getView(int pPos, View pConvertView, ViewGroup pParent) {
		ViewHolder Holder;
		if (pConvertView == null) {
			pConvertView = m_Inflater.inflate(R.layout.generic_list_item, null);
			Holder = new ViewHolder();
			Holder.Date = (TextView)pConvertView.findViewById(R.id.GenericListDate);
			Holder.Title = (TextView)pConvertView.findViewById(R.id.GenericListTitle);
			Holder.Image = (ImageView)pConvertView.findViewById(R.id.GenericListImage);
			// Visibility is set only when a row is first inflated and recycled rows keep it, which
			// stays correct as long as m_WithImage is not changed after construction.
			Holder.Image.setVisibility(m_WithImage ? View.VISIBLE : View.GONE);
			pConvertView.setTag(Holder);
		} else {
			Holder = (ViewHolder)pConvertView.getTag();
		}
		
		Item OneItem = (Item)getItem(pPos);
		Holder.Date.setText(OneItem.getDateTime());
		Holder.Title.setText(OneItem.getTitle());
		Bitmap Bmp = OneItem.getBitmap();
		// An item without a bitmap gets the placeholder, overwriting whatever a recycled row last
		// showed.
		if (Bmp == null)
			Holder.Image.setImageResource(R.drawable.noimage); else
                Holder.Image.setImageBitmap(Bmp);
		
		return pConvertView;
	}

	public class ViewHolder {
		TextView Date;
		TextView Title;
		ImageView Image;
	}
}
