/*
 * Feeds an adapter view with picture-only cells, building one ImageView per item in code instead
 * of from a layout. getView reads the item first, then either reuses the recycled view as an
 * ImageView or creates one with the stored context. It fills the view with the item's bitmap or a
 * placeholder.
 */
package com.solronor.CORE.ListAdapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.SALABBK.R;

import java.util.ArrayList;

public class PhotosItemAdapter extends BaseAdapter {
	LayoutInflater m_Inflater;
	ArrayList<Item> m_Items;
	Context m_Ctx;
	
	public PhotosItemAdapter(Context pCtx, ArrayList<Item> pItems) {
		m_Ctx = pCtx;
		m_Inflater = LayoutInflater.from(pCtx);
		m_Items = pItems;
	}
	
	
	@Override
	public int getCount() {
		Log.d("appcore", "PhotosItemAdapter.getCount(): " + m_Items.size());
		return m_Items.size();
	}

	@Override
	public Object getItem(int pPos) {
		Item OneItem = m_Items.get(pPos);
		Log.d("appcore", "PhotosItemAdapter.pPos: " + pPos);
		Log.d("appcore", "PhotosItemAdapter.ItemID: " + OneItem.getId());
		Log.d("appcore", "PhotosItemAdapter.ItemTitle: " + OneItem.getTitle());
		return OneItem;
	}

	@Override
	public long getItemId(int pPos) {
		Log.i("appcore", "PhotosItemAdapter.getItemId(" + pPos + ")");
		return pPos;
	}

	@Override
	public View getView(int pPos, View pConvertView, ViewGroup pParent) {
		ImageView Image;
		
		Item OneItem = (Item)getItem(pPos);
		Bitmap Bmp = OneItem.getBitmap();
		
		if (pConvertView == null) {
			// CENTER_INSIDE scales a large bitmap down to fit without cropping and leaves smaller
			// ones at their own size. The near-white background shows around pictures that do not
			// fill the cell.
			Image = new ImageView(m_Ctx);
			Image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			Image.setBackgroundColor(Color.rgb(250, 250, 250));
		} else
			Image = (ImageView)pConvertView;
		
		if (Bmp != null)
            try {
                Image.setImageBitmap(Bmp);
            } catch (Exception ex) {
                Image.setImageResource(R.drawable.noimage);
            }
		else
			Image.setImageResource(R.drawable.noimage);
		
		return Image;
	}

	public class ViewHolder {
		ImageView Image;
	}
}
