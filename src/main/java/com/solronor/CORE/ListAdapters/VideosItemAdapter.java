package com.solronor.CORE.ListAdapters;

import android.content.Context;

import com.solronor.CORE.BusinessObjects.Item;

import java.util.ArrayList;

/**
 * Video rows: the same date, title and image rows as the news.
 */
public class VideosItemAdapter extends NewsItemAdapter {

	public VideosItemAdapter(Context pCtx, ArrayList<Item> pItems) {
		super(pCtx, pItems);
	}
}
