package com.solronor.CORE.Activities;

import android.os.Bundle;
import android.view.View;

import com.solronor.SALABBK.R;

/**
 * Ficha de un tipo de item: la de CardGenericActivity con su propio layout y sus partes opcionales
 * (foto, navegacion siguiente/anterior y fecha).
 */
public class BaseCardActivity extends CardGenericActivity {
	private boolean m_ShowPhoto = true;
	private boolean m_ShowNavigation = true;
	private boolean m_ShowDate = true;

	// Se llama antes de super.onCreate, que infla CONTENT_VIEW
	protected void setupCardActivity(int pLayout, boolean pShowPhoto, boolean pShowNavigation, boolean pShowDate) {
		CONTENT_VIEW = pLayout;
		m_ShowPhoto = pShowPhoto;
		m_ShowNavigation = pShowNavigation;
		m_ShowDate = pShowDate;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int Navigation = m_ShowNavigation ? View.VISIBLE : View.GONE;
		findViewById(R.id.BtnNext).setVisibility(Navigation);
		findViewById(R.id.BtnPrev).setVisibility(Navigation);
		findViewById(R.id.LblCount).setVisibility(Navigation);
		findViewById(R.id.CardPhoto).setVisibility(m_ShowPhoto ? View.VISIBLE : View.GONE);
		findViewById(R.id.CardDate).setVisibility(m_ShowDate ? View.VISIBLE : View.GONE);
	}
}
