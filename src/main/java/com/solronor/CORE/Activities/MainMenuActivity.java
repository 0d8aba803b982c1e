/*
 * Builds the app's tabbed main screen from the categories held by WorkData: each of the first five
 * categories becomes a tab whose list or grid is bound to an adapter for its type, and a fallback
 * tab is added for each of the five known types that got none. After creation, a low-priority
 * background thread walks every category's items, downloads missing thumbnails and posts messages
 * to a main-thread Handler that redraws the lists. The refresh buttons start a second thread that
 * downloads and parses the data file; its Handler then rebuilds the whole layout and restarts the
 * thumbnail thread, or shows an error. The events tab keeps a small state (current list mode and
 * calendar type) that is shared by the list click handler, the Back button and the classic or
 * wheel date pickers, which filter events by the chosen day. Screen orientation is locked while a
 * refresh runs and released when it ends.
 */
package com.solronor.CORE.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import com.solronor.CORE.BusinessObjects.Category;
import com.solronor.CORE.BusinessObjects.EventDate;
import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.CORE.Controls.Calendar.CalendarView;
import com.solronor.CORE.Controls.Calendar.Cell;
import com.solronor.CORE.Controls.wheel.OnWheelChangedListener;
import com.solronor.CORE.Controls.wheel.WheelView;
import com.solronor.CORE.Controls.wheel.adapters.DateArrayAdapter;
import com.solronor.CORE.Controls.wheel.adapters.DateNumericAdapter;
import com.solronor.CORE.Globals.Custom;
import com.solronor.CORE.Globals.WorkData;
import com.solronor.CORE.ListAdapters.EventsItemAdapter;
import com.solronor.CORE.ListAdapters.GenericItemAdapter;
import com.solronor.CORE.ListAdapters.NewsItemAdapter;
import com.solronor.CORE.ListAdapters.PhotosItemAdapter;
import com.solronor.CORE.ListAdapters.VideosItemAdapter;
import com.solronor.CORE.Utils.CustomWebviewClient;
import com.solronor.CORE.Utils.DateHelper;
import com.solronor.CORE.Utils.ImageUtils;
import com.solronor.SALABBK.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.apache.http.util.ByteArrayBuffer;

/**
 * The Main Menu Activity class.
 */
@SuppressWarnings("deprecation")
public class MainMenuActivity extends TabActivity {
	/**
	 * Static reference to the same tab host as m_TabHost; both are assigned in onCreate and again
	 * after each successful refresh.
	 */
	static TabHost TabHost;
	TabHost m_TabHost; // A TabHost provides a tabbed view to select an Activity.
	Resources m_Res;
	ImageView BtnRefrescoNews, BtnRefrescoEvents, BtnRefrescoVideos, BtnRefrescoPhotos;
	/**
	 * Shown by the refresh click and dismissed by the refresh Handler on both success and failure.
	 */
	ProgressDialog m_WaitDialog;
	ImageView m_BtnBack;

	/**
	 * Each flag is set by AddCategoryToTabs when a category of that type became a tab.
	 * CreateCategories resets them and then adds a fallback tab for every type whose flag is still
	 * false.
	 */
	boolean m_IntroAdded = false;
	boolean m_NewsAdded = false;
	boolean m_EventsAdded = false;

	boolean m_VideosAdded = false;
	boolean m_PhotosAdded = false;
	boolean m_GenericAdded = false;
	CalendarView m_Calendar;
	RelativeLayout m_FilterLayout;
	LinearLayout m_EventsLayout;
	WheelView m_WheelDay;
	LinearLayout m_WheelLayout;
	WheelView m_WheelMonth;
	WheelView m_WheelYear;
	/**
	 * Category bound to the events tab; LoadEvents, loadClassicCalendar and showEventsByDate read
	 * their items from it. It is set only when an events category is among the first five
	 * categories.
	 */
	Category m_EventsCategory;

	/**
	 * Scratch calendar starting at the current time. wheelCalendarSetup reads today's month, year
	 * and day from it, and wheelUpdateDays overwrites its year and month to learn the month
	 * length.
	 */
	Calendar m_WheelCalendar = Calendar.getInstance();
	/**
	 * First year offered by the year wheel; the wheel's index is added to it to get the selected
	 * year, so index 3 means the start year plus 3.
	 */
	int m_WheelStartYear = 0;
	/**
	 * Tells which view the shared EventsList currently shows. It decides whether a row click
	 * drills down or opens an event card, and what Back does.
	 */
	EventsListModes m_CurrentEventListMode = EventsListModes.MAIN_OPTIONS_LIST;
	/**
	 * Set in onCreate from Custom.getCalendarType (0 gives CLASSIC, 1 gives WHEEL, other values
	 * keep CLASSIC). LoadEvents may switch it to WHEEL, and nothing switches it back for the life
	 * of this activity instance.
	 */
	CalendarTypes m_CurrentCalendarType = CalendarTypes.CLASSIC;

	/**
	 * Shared by every tab's refresh button. It first pins the orientation to the current one, so a
	 * rotation cannot restart the activity while the dialog and refresh thread are running; the
	 * refresh Handler releases the lock.
	 */
	private View.OnClickListener OnClickRefresh = new View.OnClickListener()
	{
		public void onClick(View arg0) {
			switch(m_Res.getConfiguration().orientation)
			{
			case Configuration.ORIENTATION_PORTRAIT:
				MainMenuActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				MainMenuActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
				break;
			}

			// Indeterminate progress dialog that stays up until the refresh Handler dismisses it.
			m_WaitDialog = ProgressDialog.show( MainMenuActivity.this, m_Res.getString(R.string.refresh_title), m_Res.getString(R.string.refresh_detail), true);
			// A new refresh thread is created on every click, and m_HiloRefresco keeps only the
			// latest one.
			m_HiloRefresco = new Thread(RefreshThread);  
			m_HiloRefresco.setPriority(Thread.MIN_PRIORITY); // Minima prioridad, para que no afecte
			m_HiloRefresco.start();           
		}
	};

	@Override
	public void onBackPressed()
	{
		// Back from any events sub-list returns to the three-option events menu. Only from that
		// menu, without an events tab or with the simple agenda does Back ask whether to exit.
		if(m_CurrentEventListMode != EventsListModes.MAIN_OPTIONS_LIST && m_EventsAdded && !Custom.UseSimpleAgenda())
			LoadEventsMainMenu();
		else
		{
			// Muestra AlertDialog preguntando si realmente queremos salir 
			AlertDialog ExitAlert = new AlertDialog.Builder(this).create();

			ExitAlert.setMessage( m_Res.getString(R.string.want_to_exit) );
			ExitAlert.setButton(DialogInterface.BUTTON_POSITIVE, m_Res.getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					// ...salir
					MainMenuActivity.this.finish();
				}
			});
			ExitAlert.setButton(DialogInterface.BUTTON_NEGATIVE, m_Res.getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					// ....cancelar
				}
			});
			ExitAlert.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{  
		// The layout is inflated first, because every Load method called from CreateCategories
		// looks up its views by id in it.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_menu);        // Load menu from XML  

		// Default mode until LoadEventsList, if an events tab exists, picks the real starting
		// mode.
		m_CurrentEventListMode = EventsListModes.LIST_ALL_EVENTS;

		m_TabHost = getTabHost();

		TabHost = getTabHost();
		m_Res = getResources();

		if(Custom.getCalendarType() == 0){
			m_CurrentCalendarType = CalendarTypes.CLASSIC;
		} else
			if(Custom.getCalendarType() == 1){
				m_CurrentCalendarType = CalendarTypes.WHEEL;
			}

		// If building the tabs fails, the exception message is shown as a toast and the thumbnail
		// thread is still started.
		try
		{
			CreateCategories();

		}
		catch(Exception ex)
		{
			Toast.makeText( this, ex.getMessage(), Toast.LENGTH_LONG).show(); 
		}

		// Iniciar hilo que se ejecutara en segundo plano y realizara la descarga de las imagenes.
		m_HiloDescarga = new Thread(DownloadThread);  
		m_HiloDescarga.setPriority(Thread.MIN_PRIORITY); // Minima prioridad, para que no afecte
		m_HiloDescarga.start();           
	}	

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Stops the thumbnail thread when state is saved. Any Throwable from these calls is caught
		// and printed, so the call to super still runs.
		try{
			m_HiloDescarga.suspend();
			m_HiloDescarga.stop();
			m_HiloDescarga.interrupt();
			m_HiloDescarga = null;
		}
		catch(Throwable e){
			e.printStackTrace(); 
		}
		super.onSaveInstanceState(savedInstanceState);
	}	

	private void CreateCategories()
	{
		// The flags are reset because this method also runs after each successful refresh, on a
		// freshly inflated layout.
		m_IntroAdded = false;
		m_NewsAdded = false;
		m_EventsAdded = false;
		m_VideosAdded = false;
		m_PhotosAdded = false;
		m_GenericAdded = false;

		Category[] Cats = WorkData.getCategories();
		int NumCats = Cats.length;
		// Categories become tabs in WorkData order up to index 4; the rest go to
		// AddCategoryToMenu. With seven categories, indexes 0 to 4 become tabs and 5 and 6 go to
		// the menu.
		for(int i=0;i<NumCats;i++){
			if(i < 5)
				AddCategoryToTabs(Cats[i]);
			else 
				AddCategoryToMenu(Cats[i]);
		}

		// The first tab is selected only when at least one category exists.
		if(NumCats > 0) m_TabHost.setCurrentTab(0);
		
		// Por si acaso no esta alguna categoria, creamos una vacia para evitar que casque la app
		if(!m_EventsAdded){
			// Fallback tabs are appended after the category tabs in the fixed order events, news,
			// videos, photos, generic, and they show their layout with no adapter or listeners
			// bound.
			TabSpec TabPage = m_TabHost.newTabSpec( "TabEvents" );
			String CatName = m_Res.getString(R.string.cat_name_events);
			TabPage.setIndicator( CatName, m_Res.getDrawable(R.drawable.ic_tab_events));
			TabPage.setContent (R.id.EventsTabLayout);
			m_TabHost.addTab( TabPage );
		}

		if(!m_NewsAdded){
			TabSpec TabPage = m_TabHost.newTabSpec( "TabNews" );
			String CatName = m_Res.getString(R.string.cat_name_news);
			TabPage.setIndicator( CatName, m_Res.getDrawable(R.drawable.ic_tab_news));
			TabPage.setContent (R.id.NewsTabLayout);
			m_TabHost.addTab( TabPage );
		}

		if(!m_VideosAdded){
			TabSpec TabPage = m_TabHost.newTabSpec( "TabVideos" );
			String CatName = m_Res.getString(R.string.cat_name_videos);
			TabPage.setIndicator( CatName, m_Res.getDrawable(R.drawable.ic_tab_videos));
			TabPage.setContent (R.id.VideosTabLayout);
			m_TabHost.addTab( TabPage );
		}   

		if(!m_PhotosAdded){
			TabSpec TabPage = m_TabHost.newTabSpec( "TabPhotos" );
			String CatName = m_Res.getString(R.string.cat_name_photos);
			TabPage.setIndicator( CatName, m_Res.getDrawable(R.drawable.ic_tab_photos));
			TabPage.setContent (R.id.PhotosTabLayout);
			m_TabHost.addTab( TabPage );
		}  

		if(!m_GenericAdded){
			TabSpec TabPage = m_TabHost.newTabSpec( "TabGeneric" );
			String CatName = m_Res.getString(R.string.cat_name_generic);
			TabPage.setIndicator( CatName, m_Res.getDrawable(R.drawable.ic_tab_generic));
			TabPage.setContent (R.id.GenericTabLayout);
			m_TabHost.addTab( TabPage );
		}
	}

	private void AddIntroTab()
	{		
		try
		{
			TabSpec TabPage = m_TabHost.newTabSpec( "TabIntro" );
			String CatName = m_Res.getString(R.string.cat_name_intro);
			TabPage.setIndicator( CatName, m_Res.getDrawable(R.drawable.ic_tab_intro));
			TabPage.setContent (R.id.IntroTabLayout);
			m_TabHost.addTab( TabPage );
			m_IntroAdded = true;
		}
		catch(Exception ex)
		{
		}


		WebView Contenido = (WebView) findViewById(R.id.IntroContentView);

		Contenido.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		Contenido.getSettings().setJavaScriptEnabled(false);
		Contenido.getSettings().setSupportMultipleWindows(false);
		Contenido.setWebViewClient(new CustomWebviewClient());
		Contenido.loadUrl( "http://www.intro-site.example" );		
	}

	private void AddCategoryToTabs(Category pCat)
	{
		// The type must not be null, because equals is called on it. Matching is case-sensitive,
		// and any type other than the five known ones returns before addTab, so it gets no tab and
		// sets no flag.
		String TabType = pCat.getType();
		// The tab tag is "Tab" followed by the category id.
		TabSpec TabPage = m_TabHost.newTabSpec( "Tab" + pCat.getId() );

		Log.e("CoreApp", "TabType: " + TabType);

		if(TabType.equals("news")){
			String CatName = m_Res.getString(R.string.cat_name_news);
			Log.e("CoreApp", CatName);
			TabPage.setIndicator( CatName, m_Res.getDrawable(R.drawable.ic_tab_news));
			TabPage.setContent (R.id.NewsTabLayout);
			LoadNewsList(pCat, TabPage);
			m_NewsAdded = true;
		} else
			if(TabType.equals("events")){
				String CatName = m_Res.getString(R.string.cat_name_events);
				TabPage.setIndicator( CatName, m_Res.getDrawable(R.drawable.ic_tab_events));
				TabPage.setContent (R.id.EventsTabLayout);
				LoadEventsList(pCat, TabPage);
				m_EventsAdded = true;
			} else
				if(TabType.equals("photos")){
					String CatName = m_Res.getString(R.string.cat_name_photos);
					TabPage.setIndicator( CatName, m_Res.getDrawable(R.drawable.ic_tab_photos));
					TabPage.setContent (R.id.PhotosTabLayout);
					LoadPhotoList(pCat, TabPage);
					m_PhotosAdded = true;
				} else
					if(TabType.equals("videos")){
						String CatName = m_Res.getString(R.string.cat_name_videos);
						TabPage.setIndicator( CatName, m_Res.getDrawable(R.drawable.ic_tab_videos));
						TabPage.setContent (R.id.VideosTabLayout);
						LoadVideoList(pCat, TabPage);
						m_VideosAdded = true;
					} else
						if(TabType.equals("generic")){
							String CatName = m_Res.getString(R.string.cat_name_generic);
							TabPage.setIndicator( CatName, m_Res.getDrawable(R.drawable.ic_tab_generic));
							TabPage.setContent (R.id.GenericTabLayout);
							LoadGenericList(pCat, TabPage);
							m_GenericAdded = true;
						} else return;

		m_TabHost.addTab( TabPage );
	}

	private void AddCategoryToMenu(Category pCat)
	{
	}

	private Runnable DownloadThread = new Runnable() 
	{  
		// The Handler is created while the activity's fields are initialised on the main thread,
		// so handleMessage runs on that thread even though run() posts from the background thread.
		final Handler myHandle = new Handler() // Este handler recibirà una respuesta para refrescar el listview
		{  
			// Each list is looked up and redrawn in its own try block, so a missing or failing
			// view does not stop the others. invalidateViews makes rows rebind, which lets the
			// adapters show bitmaps that were just assigned.
			public void handleMessage(Message msg) 
			{  
				try
				{
					ListView NewsList = (ListView) MainMenuActivity.this.findViewById(R.id.NewsList);
					if(NewsList != null){
						NewsList.invalidateViews();
						NewsList.refreshDrawableState();
					}
				}
				catch(Exception e){}

				try
				{
					ListView EventsList = (ListView) MainMenuActivity.this.findViewById(R.id.EventsList);
					if(EventsList != null){
						EventsList.invalidateViews();
						EventsList.refreshDrawableState();
					}
				}
				catch(Exception e){}

				try
				{
					ListView VideosList = (ListView) MainMenuActivity.this.findViewById(R.id.VideosList);
					if(VideosList != null){
						VideosList.invalidateViews();
						VideosList.refreshDrawableState();
					}
				}
				catch(Exception e){}

				try
				{
					GridView PhotosList = (GridView) MainMenuActivity.this.findViewById(R.id.PhotosList);
					if(PhotosList != null){
						PhotosList.invalidateViews();
						PhotosList.refreshDrawableState();
					}
				}
				catch(Exception e){}

				try
				{
					ListView GenericList = (ListView) MainMenuActivity.this.findViewById(R.id.GenericList);
					if(GenericList != null){
						GenericList.invalidateViews();
						GenericList.refreshDrawableState();
					}
				}
				catch(Exception e){}
			};  
		};  

		public void run() 
		{          
			try
			{
				// The category count is read live from WorkData on every pass rather than copied
				// up front.
				for(int CatPos=0; CatPos < WorkData.getCategoryCount(); CatPos++) // Para cada categoria
				{
					Category Cat = WorkData.getCategoryAt(CatPos);

					for(int ItmPos=0;ItmPos < Cat.getItemCount();ItmPos++) // Para cada item usa el thumbnail
					{
						try
						{
							// A failure on one item, such as a null thumbnail URL, is caught by
							// the per-item catch below and the loop moves on to the next item.
							Item Itm = Cat.getItemAt(ItmPos);
							String ThumbUrl = Itm.getThumbnail();

							if(ThumbUrl.length() > 0) // Si hay thumbnail descarga el bitmap
							{
								boolean DoDownload=false;

								// A download is needed when the item has no bitmap or its bitmap
								// has zero width or height; otherwise the item is skipped.
								if(Itm.getBitmap() != null)
								{
									if(Itm.getBitmap().getHeight() == 0)
										DoDownload=true;

									if(Itm.getBitmap().getWidth() == 0) 
										DoDownload=true;
								}
								else DoDownload = true;

								if(DoDownload == true) // Solo si no está bajado
								{
									Log.d("CoreApp", "Descarga imagen de categoria " + Cat.getType());
									// Categories of type "events2", in any letter case, never get
									// thumbnails downloaded.
									if(!Cat.getType().toLowerCase().equals("events2")){ // Excluimos esta categoria
										
										try
										{
											Bitmap Bmp = ImageUtils.DownloadAsBitmap(ThumbUrl);

											if(Bmp != null)
											{
												Itm.setBitmap(Bmp); // Asignamos el bmp cargado

												// One message is posted per downloaded image, so the
												// lists fill in progressively instead of all at once
												// at the end.
												Message HandleMsg = myHandle.obtainMessage();  
												myHandle.sendMessage(HandleMsg);   
											}
										} catch (Exception ex) {
											Log.e("CoreApp", "Error descargando imagen (2): "+ex.getMessage());
										}
									}
								}
							}
						}
						catch(Exception ex)
						{
							Log.e("CoreApp", "Error descargando imagen (1): "+ex.getMessage());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A final redraw is posted after the loop, and also after a failure that ended it
			// early.
			Message HandleMsg = myHandle.obtainMessage();  
			myHandle.sendMessage(HandleMsg);   

		}
	};

	private void LoadNewsList(Category pCat, TabSpec tabPage)
	{ 
		Log.e("CoreApp", "LoadNewsList. Hay " + pCat.getItems().size());
		// Binds the news category's items to the news list; a click opens CardNewsActivity with
		// the item id in the "SelectedItem" extra.
		NewsItemAdapter adapter = new NewsItemAdapter( this, pCat.getItems() );
		ListView NewsList = (ListView) findViewById(R.id.NewsList);

		try
		{
			NewsList.setAdapter(adapter);        
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		NewsList.setOnItemClickListener( new OnItemClickListener()
		{
			public void onItemClick( AdapterView<?> pParent, View pView, int pPos, long pId)
			{
				Item Selected = null;
				// Fase records the step about to run, so the toast in the catch names the step
				// that failed together with the exception message.
				String Fase = "";
				try
				{					
					Fase = "getAdapter()";
					ListAdapter Adp = (ListAdapter)pParent.getAdapter();
					Fase = "getItem(pPos)";
					Selected = (Item)Adp.getItem(pPos);
					Fase = "Intent itt = new Intent();";
					Intent itt = new Intent();				
					Fase = "itt.putExtra(\"SelectedItem\", Selected.getId() );";
					itt.putExtra("SelectedItem", Selected.getId() );
					Fase = "itt.setClass( getApplicationContext(), CardNewsActivity.class);";
					itt.setClass( getApplicationContext(), CardNewsActivity.class);
					Fase = "startActivity(itt);";
					startActivity(itt);
				}
				catch(Exception ex)
				{
					String Err = ex.getMessage(); 
					Toast.makeText( MainMenuActivity.this, Fase + " -> " + Err, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The news layout's refresh button shares OnClickRefresh with the other tabs.
		ImageView BtnRefrescoNews = (ImageView)findViewById( R.id.BtnRefrescoNews );
		BtnRefrescoNews.setClickable(true);
		BtnRefrescoNews.setOnClickListener( OnClickRefresh );
	}

	private void LoadEventsList( Category pCat, TabSpec tabPage ) 
	{
		ListView EventsList = (ListView) findViewById( R.id.EventsList);

		// Stored for LoadEvents, the date filter and the classic calendar, which all run later
		// from clicks.
		m_EventsCategory = pCat;

		ImageView BtnRefrescoEvents = (ImageView)findViewById( R.id.BtnRefrescoEvents );
		BtnRefrescoEvents.setClickable(true);
		BtnRefrescoEvents.setOnClickListener( OnClickRefresh );		

		m_BtnBack = (ImageView)findViewById( R.id.BtnBack );
		m_FilterLayout = (RelativeLayout) findViewById( R.id.FilterLayout );
		m_EventsLayout = (LinearLayout) findViewById( R.id.EventsTabLayout );

		// The wheels and the calendar are bound before any list is loaded, because LoadEvents and
		// filterEventsByDate use them.
		wheelCalendarSetup();
		calendarSetup();
		// The simple agenda shows every event in one list, with no options menu, filter or back
		// button.
		if(Custom.UseSimpleAgenda()){
			EventsItemAdapter adapter = new EventsItemAdapter( this, pCat.getItems(), true );
			try
			{
				EventsList.setAdapter(adapter);                    
			} catch(Exception ex) { ex.printStackTrace(); }

			
			m_CurrentEventListMode = EventsListModes.LIST_ALL_EVENTS;
			m_FilterLayout.setVisibility(View.GONE);
			m_BtnBack.setVisibility(View.GONE);
		} else {
			// Otherwise the starting view comes from Custom: the upcoming list directly, through
			// an item carrying the same id that LoadEvents checks, or else the three-option menu.
			if(Custom.getEventListMode() == EventsListModes.LIST_UPCOMING_EVENTS){
				Item UpcomingItem = new Item();

				UpcomingItem.setTitle(m_Res.getString(R.string.events_list_upcoming_events));
				UpcomingItem.setDateTime("");
				UpcomingItem.setId("LIST_UPCOMING_EVENTS");

				LoadEvents(UpcomingItem);
			} else {
				LoadEventsMainMenu();

			}
		}

		// The back arrow returns to the three-option menu from any events sub-list.
		m_BtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LoadEventsMainMenu();					
			}
		});

		// In menu mode the clicked row is one of the three option items and drills into
		// LoadEvents. In every other mode the row is a real event and opens CardEventsActivity
		// with its id.
		EventsList.setOnItemClickListener( new OnItemClickListener()
		{
			public void onItemClick( AdapterView<?> pParent, View pView, int pPos, long pId)
			{
				Item Selected = null;
				String Fase = "";
				try
				{					
					ListAdapter Adp = (ListAdapter)pParent.getAdapter();
					Selected = (Item)Adp.getItem(pPos);

					if(m_CurrentEventListMode == EventsListModes.MAIN_OPTIONS_LIST) {
						LoadEvents(Selected);
					} else {
						Intent itt = new Intent();				
						itt.putExtra("SelectedItem", Selected.getId() );
						itt.setClass( getApplicationContext(), CardEventsActivity.class);
						startActivity(itt);
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					Toast.makeText( MainMenuActivity.this, Fase, Toast.LENGTH_SHORT).show();
				}
			}
		});	
	}

	/**
	 * Shows the three synthetic option items whose ids LoadEvents switches on, hides the date
	 * filter and back arrow, and sets the mode that makes the next click drill down.
	 */
	private void LoadEventsMainMenu() {
		ListView EventsList = (ListView) findViewById( R.id.EventsList);
		ArrayList<Item> MainMenu = new ArrayList<Item>();

		Item UpcomingItem = new Item();
		Item ByDateItem = new Item();
		Item AllItemsItem = new Item();

		UpcomingItem.setTitle(m_Res.getString(R.string.events_list_upcoming_events));
		UpcomingItem.setDateTime("");
		UpcomingItem.setId("LIST_UPCOMING_EVENTS");

		ByDateItem.setTitle(m_Res.getString(R.string.events_list_by_date));
		ByDateItem.setDateTime("");	
		ByDateItem.setId("LIST_EVENTS_BY_DATE");

		AllItemsItem.setTitle(m_Res.getString(R.string.events_list_all_events));
		AllItemsItem.setDateTime("");
		AllItemsItem.setId("LIST_ALL_EVENTS");

		MainMenu.add(UpcomingItem);
		MainMenu.add(ByDateItem);
		MainMenu.add(AllItemsItem);

		// The false flag matches the one used for the by-date results; the upcoming and all-events
		// lists pass true.
		EventsItemAdapter adapter = new EventsItemAdapter( this, MainMenu, false);  
		try
		{
			EventsList.setAdapter(adapter);                    
		} catch(Exception ex) { ex.printStackTrace(); }

		m_FilterLayout.setVisibility(View.GONE);
		m_CurrentEventListMode = EventsListModes.MAIN_OPTIONS_LIST;
		m_BtnBack.setVisibility(View.GONE);
	}

	/**
	 * Chooses the sub-list from the option item's id; any id other than the upcoming and by-date
	 * ones shows all events of the category.
	 */
	private void LoadEvents( Item pSelected ) {
		ListView EventsList = (ListView) findViewById( R.id.EventsList);

		ArrayList<Item> MyItems = new ArrayList<Item>();
		if(pSelected.getId() == "LIST_UPCOMING_EVENTS") {
			m_CurrentEventListMode = EventsListModes.LIST_UPCOMING_EVENTS;
			m_FilterLayout.setVisibility(View.GONE);
			m_BtnBack.setVisibility(View.VISIBLE);

			// Events falling within the number of days given by Custom.upcomingEventsThreshold.
			MyItems = m_EventsCategory.getEventItemsNextDays(Custom.upcomingEventsThreshold());
			// When nothing falls within the upcoming threshold, the category's first item, if it has
			// one, is shown instead of an empty list.
			if((MyItems == null || MyItems.size() == 0) && m_EventsCategory.getItemCount() > 0) {
				MyItems.add(m_EventsCategory.getItemAt(0));
			}

			try	{
				EventsItemAdapter adp = new EventsItemAdapter( this, MyItems, true );
				EventsList.setAdapter(adp);
			} catch(Exception ex)	{ ex.printStackTrace(); }
		} else if(pSelected.getId() == "LIST_EVENTS_BY_DATE") {
			m_CurrentEventListMode = EventsListModes.LIST_EVENTS_BY_DATE;
			m_FilterLayout.setVisibility(View.VISIBLE);
			m_BtnBack.setVisibility(View.VISIBLE);

			// Si el calendario clasico no cabe en pantalla se usa el de ruedas
			RelativeLayout header = (RelativeLayout) findViewById( R.id.EventsRelativeLayout);
			if(header != null && m_Calendar.getDrawable() != null) {
				// The classic calendar is kept only if its drawable's minimum height plus 100 fits
				// in the events layout minus the header. For example, with a 400 drawable, a 700
				// layout and a 250 header, 500 > 450, so the wheel is used.
				int factor = 100; // factor de correccion
				int calHeight = m_Calendar.getDrawable().getMinimumHeight() + factor;
				int layoutHeight = m_EventsLayout.getHeight() - header.getHeight(); 
				if(calHeight > layoutHeight) {
					m_CurrentCalendarType = CalendarTypes.WHEEL;
				}
			}
			// Only one picker is visible at a time. The classic calendar also gets its event days
			// marked each time this view opens.
			if(m_CurrentCalendarType == CalendarTypes.CLASSIC) {
				m_Calendar.setVisibility(View.VISIBLE);
				m_WheelDay.setVisibility(View.GONE);
				m_WheelMonth.setVisibility(View.GONE);
				m_WheelYear.setVisibility(View.GONE);
				loadClassicCalendar();
			} else if(m_CurrentCalendarType == CalendarTypes.WHEEL) {
				m_Calendar.setVisibility(View.GONE);
				m_WheelDay.setVisibility(View.VISIBLE);
				m_WheelMonth.setVisibility(View.VISIBLE);
				m_WheelYear.setVisibility(View.VISIBLE);
			}
			// The list is filtered at once for whatever date the visible picker currently holds.
			filterEventsByDate();
		} else {
			m_CurrentEventListMode = EventsListModes.LIST_ALL_EVENTS;
			m_FilterLayout.setVisibility(View.GONE);
			m_BtnBack.setVisibility(View.VISIBLE);

			MyItems = m_EventsCategory.getItems();
			try	{
				EventsItemAdapter adp = new EventsItemAdapter( this, MyItems, true );
				EventsList.setAdapter(adp);
			} catch(Exception ex)	{ ex.printStackTrace(); }
		}
	}

	private void LoadVideoList(Category pCat, TabSpec tabPage)
	{ 
		// Same pattern as the news list, but the click opens CardVideosActivity.
		VideosItemAdapter adapter = new VideosItemAdapter( this, pCat.getItems() );
		ListView VideosList = (ListView) findViewById(R.id.VideosList);

		try
		{
			VideosList.setAdapter(adapter);                    
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		VideosList.setOnItemClickListener( new OnItemClickListener()
		{
			public void onItemClick( AdapterView<?> pParent, View pView, int pPos, long pId)
			{
				Item Selected = null;
				String Fase = "";
				try
				{					
					Fase = "getAdapter()";
					ListAdapter Adp = (ListAdapter)pParent.getAdapter();
					Fase = "getItem(pPos)";
					Selected = (Item)Adp.getItem(pPos);
					Fase = "Intent itt = new Intent();";
					Intent itt = new Intent();				
					Fase = "itt.putExtra(\"SelectedItem\", Selected.getId() );";
					itt.putExtra("SelectedItem", Selected.getId() );
					Fase = "itt.setClass( getApplicationContext(), CardVideosActivity);";
					itt.setClass( getApplicationContext(), CardVideosActivity.class);
					Fase = "startActivity(itt);";
					startActivity(itt);
				}
				catch(Exception ex)
				{
					String Err = ex.getMessage(); 
					Toast.makeText( MainMenuActivity.this, Fase + " -> " + Err, Toast.LENGTH_SHORT).show();
				}
			}
		});

		ImageView BtnRefrescoVideos = (ImageView)findViewById( R.id.BtnRefrescoVideos );
		BtnRefrescoVideos.setClickable(true);
		BtnRefrescoVideos.setOnClickListener( OnClickRefresh );    
	}

	private void LoadPhotoList(Category pCat, TabSpec tabPage)
	{ 
		PhotosItemAdapter adapter = new PhotosItemAdapter( this, pCat.getItems() );
		// The photos tab uses a grid; its adapter is still read back as a ListAdapter on click,
		// and the click opens CardPhotosActivity.
		GridView PhotosList = (GridView) findViewById(R.id.PhotosList);

		try
		{
			PhotosList.setAdapter(adapter);                    
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		PhotosList.setOnItemClickListener( new OnItemClickListener()
		{
			public void onItemClick( AdapterView<?> pParent, View pView, int pPos, long pId)
			{
				Item Selected = null;
				String Fase = "";
				try
				{					
					Fase = "getAdapter()";
					ListAdapter Adp = (ListAdapter)pParent.getAdapter();
					Fase = "getItem(pPos)";
					Selected = (Item)Adp.getItem(pPos);
					Fase = "Intent itt = new Intent();";
					Intent itt = new Intent();				
					Fase = "itt.putExtra(\"SelectedItem\", Selected.getId() );";
					itt.putExtra("SelectedItem", Selected.getId() );
					Fase = "itt.setClass( getApplicationContext(), CardPhotosActivity);";
					itt.setClass( getApplicationContext(), CardPhotosActivity.class);
					Fase = "startActivity(itt);";
					startActivity(itt);
				}
				catch(Exception ex)
				{
					String Err = ex.getMessage(); 
					Toast.makeText( MainMenuActivity.this, Fase + " -> " + Err, Toast.LENGTH_SHORT).show();
				}
			}
		});

		ImageView BtnRefrescoPhotos = (ImageView)findViewById( R.id.BtnRefrescoPhotos );
		BtnRefrescoPhotos.setClickable(true);
		BtnRefrescoPhotos.setOnClickListener( OnClickRefresh );        
	}

	private void LoadGenericList(Category pCat, TabSpec tabPage)
	{ 
		// Generic items are bound with the adapter's flag set to true, and a click opens
		// CardGenericActivity.
		GenericItemAdapter adapter = new GenericItemAdapter( this, pCat.getItems(), true );
		ListView GenericList = (ListView) findViewById( R.id.GenericList );

		try
		{
			GenericList.setAdapter(adapter);                    
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		GenericList.setOnItemClickListener( new OnItemClickListener()
		{
			public void onItemClick( AdapterView<?> pParent, View pView, int pPos, long pId)
			{
				Item Selected = null;
				String Fase = "";
				try
				{					
					ListAdapter Adp = (ListAdapter)pParent.getAdapter();
					Selected = (Item)Adp.getItem(pPos);
					Intent itt = new Intent();				
					itt.putExtra("SelectedItem", Selected.getId() );
					itt.setClass( getApplicationContext(), CardGenericActivity.class);
					startActivity(itt);
				}
				catch(Exception ex)
				{
					String Err = ex.getMessage(); 
					Toast.makeText( MainMenuActivity.this, Fase + " -> " + Err, Toast.LENGTH_SHORT).show();
				}
			}
		});

		ImageView BtnRefrescoGeneric = (ImageView)findViewById( R.id.BtnRefrescoGeneric);
		BtnRefrescoGeneric.setClickable(true);
		BtnRefrescoGeneric.setOnClickListener( OnClickRefresh );        
	}

	/**
	 * Runs on the refresh thread. It reads the whole response byte by byte into a growable buffer
	 * that starts at 50 bytes, saves those bytes to the app-private file, and then decodes them
	 * with the platform default charset. It returns "" on any failure.
	 */
	String DownloadTextFile( String pUrl, String pLocalFile )
	{
		String Text = "";
		InputStream is = null;

		try  
		{  
			URL url = new URL( pUrl );  
			URLConnection ucon = url.openConnection();				
			is = ucon.getInputStream();  
			BufferedInputStream bis = new BufferedInputStream(is);  
			ByteArrayBuffer baf = new ByteArrayBuffer(50);  
			int current = 0;
			while ((current = bis.read()) != -1) 
				baf.append((byte) current);         

			// The raw bytes are saved before decoding, so the file holds exactly what the server
			// sent.
			SaveStringToFile( baf, pLocalFile );

			try
			{
				Text = new String(baf.toByteArray());        
				Log.d( "", Text );
			}
			catch(Exception e) 
			{ 
				e.printStackTrace();
				Text = "";
				Log.e( "", e.getMessage());
			}  
		}  
		catch (Exception ex)  
		{  
			// Corre en el hilo de refresco: el aviso se muestra en el hilo de la interfaz
			final String s = ex.getMessage();
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText( MainMenuActivity.this, s, Toast.LENGTH_SHORT).show(); 
				}
			});
		}
		finally
		{
			try
			{
				// is is still null if the connection failed to open; the resulting exception is
				// swallowed by the empty catch.
				is.close();
			}
			catch(Exception ex)
			{
			}
		}

		return Text;
	}

	boolean SaveStringToFile( ByteArrayBuffer baf, String pLocalFile )
	{
		// Returns false only when opening or writing the private file fails. MODE_PRIVATE replaces
		// any earlier content of that file.
		boolean Result = true;

		try
		{
			File f = new File(pLocalFile);
			if(f.exists() == true) {
				Toast.makeText( this, "Intentamos borrar", Toast.LENGTH_LONG).show();
				f.delete();
			}

		}
		catch(Exception ex)
		{						
		}

		FileOutputStream fos = null;

		try
		{
			fos = this.openFileOutput( pLocalFile, Context.MODE_PRIVATE );
			fos.write( baf.toByteArray() );
		}
		catch(Exception ex)
		{
			Result = false;
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				// fos is null when openFileOutput failed; the resulting exception is printed
				// rather than thrown.
				fos.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return Result;
	}

	/**
	 * Reads an app-private file line by line and joins the lines with "\n", adding one after the
	 * last line too, so lines "a" and "b" give "a\nb\n". On failure it returns "" and toasts on
	 * the UI thread.
	 */
	private String LoadFromFile( String pFileName ) 
	{
		FileInputStream fis = null;
		String texto = "";
		try 
		{
			fis = this.openFileInput(pFileName);
			InputStreamReader reader = new InputStreamReader( fis );
			BufferedReader buffRead = new BufferedReader( reader );

			String linea = "";
			while( ( linea = buffRead.readLine()) != null ) 
				texto = texto + linea + "\n";
		} 
		catch (Exception e) 
		{
			texto = "";
			final String msg = "Error leyendo "+pFileName;
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText( MainMenuActivity.this, msg, Toast.LENGTH_LONG).show();
				}
			});
		} 
		finally 
		{
			try
			{
				fis.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return texto;
	}

	/**
	 * m_HiloDescarga is the thumbnail thread, and m_HiloRefresco is the latest refresh thread. The
	 * refresh thread stops the thumbnail thread before it replaces the data.
	 */
	Thread m_HiloDescarga, m_HiloRefresco;

	/**
	 * Written by the refresh thread before it posts its message, and read by its Handler. If both
	 * are true the screen is rebuilt; if only the download succeeded a bad-file toast is shown; if
	 * the download failed a download-error toast is shown.
	 */
	boolean m_RefreshDownload = false;
	boolean m_RefreshParsed = false;
	private Runnable RefreshThread = new Runnable() 
	{  
		final Handler myHandle = new Handler() // Este handler recibirà una respuesta
		{  
			public void handleMessage(Message msg) 
			{
				// Si todo ok, recargar interfaz
				if(m_RefreshDownload == true && m_RefreshParsed == true)
				{
					// The rebuild repeats onCreate's steps: inflate, fetch the tab host and
					// resources, recreate the tabs from the newly parsed WorkData, and restart the
					// thumbnail thread.
					setContentView(R.layout.main_menu);        // Load menu from XML  
					m_TabHost = getTabHost();
					TabHost = getTabHost();
					m_Res = getResources();
					try
					{
						CreateCategories();
					}
					catch(Exception ex){ ex.printStackTrace(); }

					// Iniciar hilo que se ejecutara en segundo plano y realizara la descarga de las imagenes.
					m_HiloDescarga = new Thread(DownloadThread);  
					m_HiloDescarga.setPriority(Thread.MIN_PRIORITY); // Minima prioridad, para que no afecte
					m_HiloDescarga.start();

					m_WaitDialog.dismiss();
				}
				else
				{
					m_WaitDialog.dismiss();
					if(m_RefreshDownload == false)
						Toast.makeText( MainMenuActivity.this, m_Res.getString(R.string.splash_download_error), Toast.LENGTH_SHORT).show();
					else Toast.makeText( MainMenuActivity.this, m_Res.getString(R.string.splash_badfile), Toast.LENGTH_SHORT ).show();	
				}
				// The orientation lock set by OnClickRefresh is released in both branches.
				MainMenuActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);  
			};  
		};  

		public void run() 
		{  
			try
			{
				// Cleared first, so a success left over from an earlier refresh cannot trigger a
				// rebuild.
				m_RefreshDownload = false;
				m_RefreshParsed = false;

				// La copia anterior la matamos
				if(m_HiloDescarga != null)
				{
					// Android no admite suspend ni stop (UnsupportedOperationException): no deben cortar el refresco
					try
					{
						m_HiloDescarga.suspend();
						m_HiloDescarga.stop();
					}
					catch(UnsupportedOperationException e){}
					// interrupt still runs because the catch above only covers
					// UnsupportedOperationException.
					m_HiloDescarga.interrupt();
					m_HiloDescarga = null;
				}

				// Borra el fichero de datos
				try
				{
					File f = new File(Custom.getDataFileName());
					f.delete();
				}
				catch(Exception ex){}

				// Descargar los datos del inicio
				String FileData = DownloadTextFile( Custom.getDataUrl() , Custom.getDataFileName() ); 
				// An empty result, including an empty response body, counts as a failed download.
				if(FileData.length()==0)
				{
					m_RefreshDownload = false; // La descarga no fué bien
					LoadFromFile( Custom.getDataFileName() );
				}
				else
				{
					m_RefreshDownload = true;
					try
					{
						// Parsing replaces WorkData's content. If it throws, the private copy just
						// saved is deleted so that file is not reused.
						WorkData.LoadFromString( FileData );
						m_RefreshParsed = true;						
					}
					catch(Exception ex)
					{
						m_RefreshParsed = false;
						try
						{
							File f = getFileStreamPath(Custom.getDataFileName());
							f.delete();
						}
						catch(Exception e){}

					}
				}
			}
			catch(Throwable e){
				e.printStackTrace(); 
			}

			Message HandleMsg = myHandle.obtainMessage();  
			myHandle.sendMessage(HandleMsg);  
		}  
	};  

	/** 
	 * Wheel calendar controls initialization.
	 */
	private void wheelCalendarSetup() {
		// A single listener is shared by the month, year and day wheels; any change recomputes the
		// day range for the chosen month and then re-filters the list.
		m_WheelLayout = (LinearLayout) findViewById( R.id.EventDayWheel);
		m_WheelMonth = (WheelView) findViewById(R.id.month);
		m_WheelYear = (WheelView) findViewById(R.id.year);
		// day
		m_WheelDay = (WheelView) findViewById(R.id.day);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				wheelUpdateDays(m_WheelYear, m_WheelMonth, m_WheelDay);
				filterEventsByDate();
			}
		};


		// month
		int curMonth = m_WheelCalendar.get(Calendar.MONTH);
		// Month names in calendar order, so wheel index 0 is January, which matches Calendar.MONTH
		// numbering.
		String months[] = new String[] {
				m_Res.getString(R.string.month_january),
				m_Res.getString(R.string.month_february),
				m_Res.getString(R.string.month_march),
				m_Res.getString(R.string.month_april),
				m_Res.getString(R.string.month_may),
				m_Res.getString(R.string.month_june),
				m_Res.getString(R.string.month_july),
				m_Res.getString(R.string.month_august),
				m_Res.getString(R.string.month_september),
				m_Res.getString(R.string.month_october),
				m_Res.getString(R.string.month_november),
				m_Res.getString(R.string.month_december) };
		m_WheelMonth.setViewAdapter(new DateArrayAdapter(this, months, curMonth));
		m_WheelMonth.setCurrentItem(curMonth);
		m_WheelMonth.addChangingListener(listener);

		// year
		int curYear = m_WheelCalendar.get(Calendar.YEAR);
		// The year wheel runs from the current year to ten years later, eleven entries in all; its
		// index plus m_WheelStartYear gives the year.
		m_WheelStartYear = curYear;
		m_WheelYear.setViewAdapter(new DateNumericAdapter(this, curYear, curYear + 10, 0));
		m_WheelYear.setCurrentItem(curYear);
		m_WheelYear.addChangingListener(listener);

		// init
		wheelUpdateDays(m_WheelYear, m_WheelMonth, m_WheelDay);
		// The day wheel is zero-based, so the 15th of the month is index 14.
		m_WheelDay.setCurrentItem(m_WheelCalendar.get(Calendar.DAY_OF_MONTH) - 1);
		m_WheelDay.addChangingListener(listener);
	}

	void wheelUpdateDays(WheelView year, WheelView month, WheelView day) {
		// The year is the start year plus the year wheel's index, as in filterEventsByDate.
		m_WheelCalendar.set(Calendar.YEAR, m_WheelStartYear + year.getCurrentItem());
		m_WheelCalendar.set(Calendar.MONTH, month.getCurrentItem());

		// The length of the chosen month, for example 30 for April, bounds the day wheel.
		int maxDays = m_WheelCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new DateNumericAdapter(this, 1, maxDays, m_WheelCalendar.get(Calendar.DAY_OF_MONTH) - 1));
		// The selected day is kept but clamped to the new month. With the 31st selected and April
		// chosen, min(30, 31) = 30, so index 29 is selected.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
}

	private void calendarSetup(){
		m_Calendar = (CalendarView) findViewById(R.id.calendar);
		// Touching a calendar cell filters the list by that cell's date.
		m_Calendar.setOnCellTouchListener(
				new CalendarView.OnCellTouchListener() {
					public void onTouch(Cell cell) {
						filterEventsByDate();						
					}
				});

		m_Calendar.setOnChangeMonthListener(new CalendarView.OnChangeMonthListener() {
			public void onChangeMonth() {
			}	
		});
	}

	private void filterEventsByDate() {
		// The pickers can fire in any mode, but filtering happens only while the by-date list is
		// shown.
		if(m_CurrentEventListMode == EventsListModes.LIST_EVENTS_BY_DATE) { 
			if(m_CurrentCalendarType == CalendarTypes.WHEEL) {
				// Wheel indexes are zero-based, so one is added to the day and month, and the year
				// is the start year plus the year index.
				int Day = m_WheelDay.getCurrentItem() + 1;
				int Month = m_WheelMonth.getCurrentItem() + 1;
				int Year = m_WheelYear.getCurrentItem() + m_WheelStartYear;					
				showEventsByDate(Day, Month, Year); 
			} else if(m_CurrentCalendarType == CalendarTypes.CLASSIC) {
				int Day = m_Calendar.getDay();
				// The calendar's month is zero-based, so one is added to make it 1 to 12.
				int Month = m_Calendar.getMonth() + 1;
				int Year = m_Calendar.getYear();
				showEventsByDate(Day, Month, Year); 	
			}
		}
	}

	private void showEventsByDate(int day, int month, int year) {
		// Zero-padded day-month-year text, used only for the log; for example, day 5 of month 3
		// gives "05-03-" followed by the year.
		String Fecha = (day > 9 ? day : "0"+day) + "-" + (month > 9 ? month : "0"+month) + "-" + year;

		// If any part is zero, the list is left as it was.
		if(day != 0 && month != 0 && year != 0){
			ArrayList<Item> MyItems = m_EventsCategory.getEventItemsForDay(day, month, year);
			Log.d("CoreApp", Fecha);

			try	{
				ListView EventsList = (ListView) findViewById( R.id.EventsList);
				EventsItemAdapter adp = new EventsItemAdapter( this, MyItems, false );
				EventsList.setAdapter(adp);
			} catch(Exception ex) {	ex.printStackTrace(); }			
		} 
	}

	private void loadClassicCalendar(){
		// Collects every day that has an event so the classic calendar can mark it. Items with
		// scheduling dates add each day from when to expire without duplicates; the others add
		// their single event date without a duplicate check. An item that fails to parse is
		// skipped, and the rest continue.
		ArrayList<Item> items = m_EventsCategory.getItems();
		Vector<Date> dates = new Vector<Date>();
		for(Item item: items){
			try{
				ArrayList<EventDate> eventdates = item.getEventSchedulingDate();
				if(eventdates != null && eventdates.size() > 0) {
					for(EventDate eventdate: eventdates) {
						Date start = DateHelper.convertToDate(eventdate.getWhen());
						Date end = DateHelper.convertToDate(eventdate.getExpire());
						ArrayList<Date> between = DateHelper.getDaysBetweenDates(start, end);
						for(Date date: between){
							Log.d("Date", date.toGMTString());
							// Date equality compares exact instants, so duplicates are removed
							// only when DateHelper yields identical times.
							if(!dates.contains(date)){
								dates.add(date);
							}
						}
					}
				}
				else {
					Date date = DateHelper.convertToDate(item.getEventDateTime());				
					dates.add(date);
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		m_Calendar.setDates(dates);

	}

	/** 
	 * Events list modes.
	 */
	public enum EventsListModes {
		/**
		 * MAIN_OPTIONS_LIST is the three-option menu of synthetic items. The other three are lists
		 * of real events, picked by LoadEvents from the option id with the same name.
		 */
		MAIN_OPTIONS_LIST,
		LIST_ALL_EVENTS,
		LIST_EVENTS_BY_DATE,
		LIST_UPCOMING_EVENTS
	}

	/** 
	 * Calendar types.
	 */
	public enum CalendarTypes {
		/**
		 * WHEEL uses the day, month and year wheels; CLASSIC uses the month-grid CalendarView with
		 * event days marked.
		 */
		WHEEL,
		CLASSIC
	}
}
