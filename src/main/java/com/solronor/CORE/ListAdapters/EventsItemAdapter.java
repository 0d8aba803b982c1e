/*
 * Feeds a list view with event items, binding each row's event date, title and picture into an
 * inflated row layout. getView reuses recycled rows through a ViewHolder kept in the view tag and
 * reads each item through getItem, which logs every lookup. Row ids are simply the positions.
 */
package com.solronor.CORE.ListAdapters;

import android.content.Context;
import android.content.res.Resources;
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

public class EventsItemAdapter extends BaseAdapter {
	LayoutInflater m_Inflater;
	ArrayList<Item> m_Items;
	Context m_Ctx;
	Resources m_Res;
	boolean m_WithImage = true;
	
	public EventsItemAdapter(Context pCtx, ArrayList<Item> pItems, boolean withImage) {
		m_Inflater = LayoutInflater.from(pCtx);
		m_Items = pItems;
		m_Ctx = pCtx;
		m_Res = m_Ctx.getResources();
		m_WithImage = withImage;
	}
	
	
	@Override
	public int getCount() {
		Log.d("appcore","EventsItemAdapter.getCount(): " + m_Items.size());
		return m_Items.size();
	}

	@Override
	public Object getItem(int pPos) {
		Item OneItem = m_Items.get(pPos);
		Log.d("appcore","EventsItemAdapter.pPos: " + pPos);
		Log.d("appcore","EventsItemAdapter.ItemID: " + OneItem.getId());
		Log.d("appcore","EventsItemAdapter.ItemTitle: " + OneItem.getTitle());
		return OneItem;
	}

	@Override
	public long getItemId(int pPos) {
		Log.i("appcore", "EventsItemAdapter.getItemId(" + pPos + ")");
		return pPos;
	}

	@Override
	public View getView(int pPos, View pConvertView, ViewGroup pParent) {
		ViewHolder Holder;
		if (pConvertView==null) {
			// The row is inflated without a parent, so it is not attached here, and the holder
			// caches the child lookups for later reuse.
			pConvertView = m_Inflater.inflate(R.layout.events_list_item, null);
			Holder = new ViewHolder();
			Holder.Date = (TextView)pConvertView.findViewById(R.id.EventsListDate);
			Holder.Title = (TextView)pConvertView.findViewById(R.id.EventsListTitle);
			Holder.Image = (ImageView)pConvertView.findViewById(R.id.EventsListImage);
			pConvertView.setTag(Holder);
		}
		else {
			Holder = (ViewHolder)pConvertView.getTag();
		}
		
		Item OneItem = (Item)getItem(pPos);
		String RelativeDay = "";
		if (RelativeDay.length()>0)
			Holder.Date.setText(OneItem.getEventDateTime()+"  ( " + RelativeDay + " )");
		else
			Holder.Date.setText(""+OneItem.getEventDateTime());
		
		Holder.Title.setText(OneItem.getTitle());
		// Visibility is set on every bind, so recycled rows also follow this adapter's image flag.
		Holder.Image.setVisibility(m_WithImage ? View.VISIBLE : View.GONE);
		Bitmap Bmp = OneItem.getBitmap();
		// The placeholder must be set when there is no bitmap, or a recycled row would keep the
		// previous item's picture.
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
