/*
 * Shows one item of a category as a card: a title, an optional date, an HTML body in a WebView, an
 * asynchronously loaded photo and a position counter. The start item comes from the intent's
 * SelectedItem extra. After a rotation it comes instead from the item code saved in the bundle,
 * and in both cases it is resolved through WorkData. The buttons and the left or right swipe
 * gestures all lead to MoveToNextItem or MoveToPreviousItem, which ask WorkData for the neighbour
 * in the same category and rerun LoadControls. The current item and category are static, so every
 * instance shares them.
 */
package com.solronor.CORE.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solronor.CORE.BusinessObjects.Category;
import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.CORE.Controls.AsyncImageView;
import com.solronor.CORE.Globals.WorkData;
import com.solronor.SALABBK.R;

import java.util.ArrayList;

public class CardGenericActivity extends Activity implements GestureOverlayView.OnGesturePerformedListener{

    /**
     * Layout wrapped by the gesture overlay. A zero value is replaced by card_generic in onCreate,
     * so a value set before onCreate is kept.
     */
    protected int CONTENT_VIEW; // Layout que se infla dentro de la vista de gestos
    GestureLibrary gestureLib;
	private static Category m_CurrentCategory;
	private static Item m_CurrentItem;
	private ImageView m_BtnNext;
	private ImageView m_BtnPrev;
	private ImageView m_BtnBack;
	private TextView  m_LblCount;
	private AsyncImageView m_ImgPhoto;
	private WebView  m_HtmlContent;
	private ViewFlipper m_Flip = null;
    private TextView m_CardTitle;
    private TextView m_LblDate;
    private static Resources m_Res;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_generic);
        if (CONTENT_VIEW == 0) CONTENT_VIEW = R.layout.card_generic; // Las fichas hijas ya traen el suyo
        
        // The overlay built here replaces the content view set above, so InitializeComponent must
        // run afterwards to find the views actually shown and attach the listeners to them.
        AddGestures();
        
        InitializeComponent();

        if (savedInstanceState == null) {
    		CheckInputParams(this.getIntent());
    	} else {
    		// Recuperamos su estado
    		String Code = savedInstanceState.getString("CurrentItemCode");
    		// If the saved code no longer matches an item in WorkData, the start item from the
    		// intent is used instead.
    		m_CurrentItem = WorkData.getItemByCode(Code);
    		
    		if(m_CurrentItem != null)
    			LoadControls();
    		else
    			CheckInputParams(this.getIntent());
    	}
    }
    
    // Guardamos el item que se ve, para recuperarlo al girar la pantalla
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Only the item code is stored, and onCreate looks it up again in WorkData when the
    	// activity is recreated.
    	outState.putString("CurrentItemCode", m_CurrentItem.getId());
    }
    
    /**
     * Recibimos el gesto que nos dice hacia donde debemos mover la informacion de la ficha.
     */
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
    	 ArrayList<Prediction> predictions = gestureLib.recognize(gesture);
         if (predictions.size() > 0) {
            // Only the best-ranked prediction counts, and only when its score is above 10.0;
            // anything else leaves the card unchanged.
            Prediction pred = predictions.get(0);
            // if the prediction is bad, ignore the gesture
            if (pred.score > 10.0) {
               
               if(pred.name.toLowerCase().equals("right")){
            	   // Como la informacion se mueve GIRANDO a izda., hay que hacerlo al revés
            	   MoveToPreviousItem();
            	   
               } else if( pred.name.toLowerCase().equals("left")){
            	   MoveToNextItem();
               }
            }
         }
    }

    /**
     * The WebView settings made here hold only until the first LoadControls, which sets its own
     * values (zoom and script-opened windows on) on every load.
     */
    private void InitializeComponent() {
    	m_Res = getResources();
		m_BtnNext = (ImageView) findViewById(R.id.BtnNext);
		m_BtnPrev = (ImageView) findViewById(R.id.BtnPrev);
		m_BtnBack = (ImageView) findViewById(R.id.BtnBack);
		m_LblCount = (TextView) findViewById(R.id.LblCount);
		m_HtmlContent = (WebView) findViewById(R.id.HtmlContent);
		m_CardTitle = (TextView) findViewById(R.id.CardTitle); 
        m_LblDate = (TextView) findViewById(R.id.CardDate);       
        
		if(m_BtnNext == null)
			Log.e("solronor", "m_BtnNext es NULL");
		if(m_BtnPrev == null)
			Log.e("solronor", "m_BtnPrev es NULL");
		if(m_BtnBack == null)
			Log.e("solronor", "m_BtnBack es NULL");
		if(m_LblCount == null)
			Log.e("solronor", "m_LblCount es NULL");
		
		m_BtnNext.setClickable(true);
		m_BtnPrev.setClickable(true);
		m_BtnBack.setClickable(true);
		
		m_BtnNext.setOnClickListener(OnClickNext);
		m_BtnPrev.setOnClickListener(OnClickPrev);
		m_BtnBack.setOnClickListener(OnClickBack);
		
		m_Flip = (ViewFlipper)  findViewById(R.id.Flipper);
		if(m_Flip == null)
			Log.e("solronor", "m_Flip es NULL");
		
        ImageView LogoIcon = (ImageView) findViewById(R.id.LogoIcon); 
        if(LogoIcon == null)
    			Log.e("solronor","LogoIcon es NULL");
        LogoIcon.setImageResource(R.drawable.logo);
        
        m_HtmlContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        m_HtmlContent.getSettings().setJavaScriptEnabled(true);
        m_HtmlContent.getSettings().setPluginsEnabled(true);        
        m_HtmlContent.getSettings().setSupportZoom(false);
        
        try {
            m_ImgPhoto = (AsyncImageView) findViewById(R.id.CardPhoto); 
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

	// Miramos cual es el item de inicio y lo mostramos
	private void CheckInputParams(Intent pItt) {
		// The intent must carry the SelectedItem extra, whose value is the item code looked up in
		// WorkData.
		String ItemCode = pItt.getExtras().getString("SelectedItem");
		
		m_CurrentItem = WorkData.getItemByCode(ItemCode);
		
		LoadControls();
	}
	
	private void LoadControls() {		
		// Both the outer scroll view and the WebView go back to the top, so a newly loaded item
		// starts at its beginning.
		ScrollView sv = (ScrollView) findViewById(R.id.Content);
	    sv.scrollTo(0, 0);
	    
	    m_HtmlContent.scrollTo(0, 0);

	    // Recuperamos la categoria del item que nos han enviado
		m_CurrentCategory = WorkData.getCategoryByItemCode(m_CurrentItem.getId());
		// The counter is the position from getItemPos, a slash, and the category's item count;
		// position 3 of 10 items reads 3/10.
		m_LblCount.setText(m_CurrentCategory.getItemPos(m_CurrentItem.getId()) + "/" + m_CurrentCategory.getItemCount());

        m_HtmlContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		m_HtmlContent.getSettings().setJavaScriptEnabled(true);
		m_HtmlContent.getSettings().setPluginsEnabled(true);
		m_HtmlContent.getSettings().setSupportZoom(true);
        m_HtmlContent.getSettings().setAllowFileAccess(true);
        m_HtmlContent.getSettings().setBlockNetworkImage(false);
        m_HtmlContent.getSettings().setLoadsImagesAutomatically(true);
        
        m_HtmlContent.getSettings().setGeolocationEnabled(true);
		
        m_CardTitle.setText(m_CurrentItem.getTitle());
        // Not every card layout has a date label, so the date is set only when that view exists.
        if(m_LblDate != null)
            m_LblDate.setText(m_CurrentItem.getDateTime());

		m_HtmlContent.loadDataWithBaseURL(null,m_CurrentItem.getDescription(), "text/html", "utf-8", null);               
		// The photo shows a white pixel first, then the item's own bitmap if it has one, until the
		// download of the first image finishes.
		m_ImgPhoto.setDefaultImageResource(R.drawable.white_pixel);
		Bitmap CurrentBmp = m_CurrentItem.getBitmap(); 
		if(CurrentBmp != null){
            m_ImgPhoto.setDefaultImageBitmap(CurrentBmp);
		}

		// Any exception while reading the first image's URL or starting the download is printed,
		// and the default image set above stays.
		try {
	        m_ImgPhoto.setImageUrl(m_CurrentItem.getImageAt(0).getUrl());		
	        m_ImgPhoto.beginDownload();
		} catch (Exception ex){
		    ex.printStackTrace();
		}
	}
	
    private void AddGestures() {
    	try {
	    	// create a GestureOverlayView here...
	         GestureOverlayView gestureOverlayView = new GestureOverlayView(this);
	         gestureOverlayView.addView(getLayoutInflater().inflate(CONTENT_VIEW, null));
	         // Transparent stroke colours keep the drawn gesture invisible while it is still
	         // recognised.
	         gestureOverlayView.setGestureColor(Color.TRANSPARENT);
	         gestureOverlayView.setUncertainGestureColor(Color.TRANSPARENT);
	         gestureOverlayView.addOnGesturePerformedListener(this);
	         gestureLib = GestureLibraries.fromRawResource(this, R.raw.gestures_left_right);
	         // If the gesture library cannot load, the activity is asked to finish, but
	         // setContentView below still runs.
	         if (!gestureLib.load()) {
	            finish();
	         }
	         setContentView(gestureOverlayView);
    	} catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
	
	private View.OnClickListener OnClickNext = new View.OnClickListener() {
	    public void onClick(View v) {
	        MoveToNextItem();
	    }
	};
	
	private void MoveToNextItem(){
		Item NextItem = WorkData.GetNextItemInCategory(m_CurrentItem.getId());
		// A null result means there is no further item in the category, so the card stays as it
		// is.
		if(NextItem != null){			
			m_CurrentItem = NextItem;
			
			if(m_Flip != null){
				m_Flip.setFlipInterval(1000);
				m_Flip.setInAnimation(this, R.anim.slide_in_right);
				m_Flip.setOutAnimation(this, R.anim.slide_out_left);
			    // Flipping runs only around LoadControls: it starts with the right-in/left-out
			    // slides, the new content loads, then it stops.
			    m_Flip.startFlipping();
		        LoadControls();
		        m_Flip.stopFlipping();
			} else {
				LoadControls();
			}
		}
	}
	
	private View.OnClickListener OnClickPrev = new View.OnClickListener() {
	    public void onClick(View v) {
	        MoveToPreviousItem();
	    }
	};
	
	private void MoveToPreviousItem(){
		Item PrevItem = WorkData.GetPrevItemInCategory(m_CurrentItem.getId());
		// As in MoveToNextItem, null leaves the card unchanged; here the platform's
		// left-in/right-out slides mark the opposite direction.
		if(PrevItem != null){			
			m_CurrentItem = PrevItem;
			
			if(m_Flip != null){
				m_Flip.setFlipInterval(1000);
				m_Flip.setInAnimation(this, android.R.anim.slide_in_left);
				m_Flip.setOutAnimation(this, android.R.anim.slide_out_right);
			    m_Flip.startFlipping();
		        LoadControls();
		        m_Flip.stopFlipping();
			} else {
				LoadControls();
			}
		}
	}
	
	private View.OnClickListener OnClickBack = new View.OnClickListener() {
	    public void onClick(View v) {
	        finish();
	    }
	};
}
