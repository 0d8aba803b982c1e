/*
 * Feeds a list view with news items, each row showing the item's date-time text, title and
 * picture. Child views are cached in a ViewHolder kept in the row's tag. There is no option to
 * hide the picture, and row ids are the positions.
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

public class NewsItemAdapter extends BaseAdapter {
	LayoutInflater m_Inflater;
	ArrayList<Item> m_Items;
	
	public NewsItemAdapter(Context pCtx, ArrayList<Item> pItems) {
		m_Inflater = LayoutInflater.from(pCtx);
		m_Items = pItems;
	}
	
	
	@Override
	public int getCount() {
		Log.d("appcore", "NewsItemAdapter.getCount(): " + m_Items.size());
		return m_Items.size();
	}

	@Override
	public Object getItem(int pPos) {
		// Positions must lie within the list, because ArrayList.get throws otherwise.
		Item OneItem = m_Items.get(pPos);
		Log.d("appcore", "NewsItemAdapter.pPos/ItemID/ItemTitle: " + pPos + "/" + OneItem.getId() + "/" + OneItem.getTitle());
		return OneItem;
	}

	@Override
	public long getItemId(int pPos) {
		Log.i("appcore", "NewsItemAdapter.getItemId(" + pPos + ")");
		return pPos;
	}

	@Override
	public View getView(int pPos, View pConvertView, ViewGroup pParent) {
		ViewHolder Holder;
		if (pConvertView == null) {
			pConvertView = m_Inflater.inflate(R.layout.news_list_item, null);
			Holder = new ViewHolder();
			Holder.Date = (TextView)pConvertView.findViewById(R.id.NewsListDate);
			Holder.Title = (TextView)pConvertView.findViewById(R.id.NewsListTitle);
			Holder.Image = (ImageView)pConvertView.findViewById(R.id.NewsListImage);
			pConvertView.setTag(Holder);
		} else {
			Holder = (ViewHolder)pConvertView.getTag();
		}
		
		Item OneItem = (Item)getItem(pPos);
		Holder.Date.setText(OneItem.getDateTime());
		Holder.Title.setText(OneItem.getTitle());
		Bitmap Bmp = OneItem.getBitmap();
		// A null bitmap shows the placeholder, so a recycled row never keeps a previous item's
		// picture.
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
