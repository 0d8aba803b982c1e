/*
 * Splash screen that loads the program's data and then opens the main menu. onCreate passes the
 * packaged settings to Custom and starts two threads. DownloadThread fetches the data from
 * Custom's URL, caches it in a private file, falls back to that file when the download returns
 * nothing, and parses the text with WorkData.LoadFromString. ProgressThread pings a main-thread
 * Handler every 100 ms. The threads share plain fields: m_ProgressText carries the status to
 * display, and m_Finish tells the Handler to hide the progress bar, stop pinging and, only after a
 * successful parse, open MainMenuActivity once.
 */
package com.solronor.CORE.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solronor.CORE.Globals.Custom;
import com.solronor.CORE.Globals.WorkData;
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
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.http.util.ByteArrayBuffer;

public class Main extends Activity{
    
	TextView    m_Label; 
	ProgressBar m_ProgressBar;
	boolean     m_Finish         = false; 
	boolean     m_CloseThread    = false;
	/**
	 * Keeps the menu from opening twice, since several queued ticks can see m_Finish once it is
	 * set.
	 */
	boolean     m_MainMenuOpened = false; 
	boolean     m_CouldReadFile  = false;
	boolean     m_CouldDeserializeFile = false;
	/**
	 * String resource id written by the download thread and copied into the label by the handler
	 * on each tick.
	 */
	int         m_ProgressText   = R.string.splash_loading;   
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    getWindow().setFlags(
	            WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.main);
            	
		Resources Res = getResources();
		WorkData.Init(Res);
		// Ajustes del cliente (res/raw/settings.properties)
		Properties Settings = new Properties();
		// A failure while loading the settings is only printed, and Custom then gets whatever keys
		// were read, possibly none.
		try {
			Settings.load(Res.openRawResource(R.raw.settings));
		} catch (Exception ex) { ex.printStackTrace(); }
		Map<String, String> Params = new HashMap<String, String>();
		for (String key: Settings.stringPropertyNames()) Params.put(key, Settings.getProperty(key));
		Custom.Initialize(Params);
		m_ProgressBar = (ProgressBar) findViewById(R.id.progressbar_default);
		m_Label = (TextView)          findViewById(R.id.LblProgress);
		
		m_Label.setText(R.string.splash_loading);
		new Thread(ProgressThread).start();
		
		new Thread(DownloadThread).start();
	}
		  
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Al volver del menu principal, cerramos la aplicación
			finish();
			// Any return from the menu, whatever its result code, ends this activity and then the
			// whole process.
			System.exit(0);
	}
	
	String DownloadTextFile(String pUrl, String pLocalFile) {
		String Result = "";
		InputStream is = null;
		
		try {
			URL url = new URL(pUrl);
	        URLConnection ucon = url.openConnection();
	        is = ucon.getInputStream();
	        BufferedInputStream bis = new BufferedInputStream(is);

	        // 50 is only the starting capacity; the buffer grows as each byte read is appended.
	        ByteArrayBuffer baf = new ByteArrayBuffer(50);
	        int current = 0;
	        while ((current = bis.read()) != -1) {
	                baf.append((byte) current);
	        }

	        // The raw bytes are cached to the private file before they become text, so a later
	        // failed download can fall back to them.
	        SaveStringToFile(baf, pLocalFile);
	        
	        // Decodes with the platform default charset.
	        Result = new String( baf.toByteArray());
            Log.d("", Result);
	        
		} catch( Exception ex){
			ex.printStackTrace();	
		    Log.e("", String.valueOf(ex.getMessage()));
			// Any failure, such as a bad URL, no network or a read error, yields an empty string,
			// which DownloadThread treats as a failed download.
			Result = "";
		} finally {
			try {
				// If the connection never opened, is is null and the resulting exception is
				// swallowed by the empty catch.
				is.close();
			} catch (Exception ex){
			}
		}
		
		return Result;
	}
	
	// Descarga los datos y, si no puede, usa el fichero guardado
	private Runnable DownloadThread = new Runnable()
	{
	    public void run()
	    {
	        m_ProgressText = R.string.splash_downloading;
	        String FileData = DownloadTextFile(Custom.getDataUrl(), Custom.getDataFileName());
	        
	        // After an empty download the error text stays up for one second before the next stage
	        // replaces it.
	        if(FileData.length() == 0) {
	            m_ProgressText = R.string.splash_download_error;
                try
                {
                    Thread.sleep(1000);
                } catch (Exception ex) {  }
	        }
            
	        m_ProgressText = R.string.splash_processingdata;
	        if(FileData.length() == 0) {
	            // Tratamos de abrir el fichero guardado anteriormente
	            FileData = LoadFromFile(Custom.getDataFileName());
	        }

            // This flag is set on every path, so whether the menu opens rests on
            // m_CouldDeserializeFile.
            m_CouldReadFile = true;  
            if(FileData.length() > 0){
    	        try {	        		       
    	            WorkData.LoadFromString(FileData);      
    	            m_CouldDeserializeFile = true;
    	        } catch(Exception ex){
    	            // El fichero no se puede procesar
    	            m_ProgressText = R.string.splash_badfile;
    	            m_CouldDeserializeFile = false;
    	            ex.printStackTrace();
    	            // Borramos el fichero
    	            try{
    	                // A file that fails to parse is removed from the private directory, so the
    	                // next start does not fall back to it again.
    	                File f = getFileStreamPath(Custom.getDataFileName());
    	                f.delete();
    	            } catch(Exception ex3){
    	                
    	            }
    	        }  
            }
            else {
                // No se ha podido leer el fichero
                m_ProgressText = R.string.splash_cantreadfile;
                // Vamos a esperar unos 15 segundos
                for(int i=0; i<15; i++){
                    // After 15 one-second sleeps the thread finishes without data; the handler
                    // then hides the progress bar, never opens the menu, and leaves this message
                    // on screen.
                    try
                    {
                        Thread.sleep(1000);
                    } catch (Exception ex) {  }
                }
            }

	        try
	        {
	            // A final one-second pause lets the last status show before m_Finish is raised.
	            Thread.sleep(1000);
	        } catch (Exception ex) {  }	            
		    
            m_Finish = true;
	    }
	};
	
	
	private Runnable ProgressThread = new Runnable() 
	{	
		// The Handler is built during Main's construction on the main thread, so handleMessage
		// runs on the UI thread and may touch the views.
		Handler myHandle = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if(m_Finish) {					
					m_ProgressBar.setVisibility(View.INVISIBLE);
					m_CloseThread = true;
				    if(!m_MainMenuOpened && m_CouldReadFile && m_CouldDeserializeFile) {
				        m_MainMenuOpened = true;
					    startActivityForResult( new Intent( Main.this, MainMenuActivity.class ), 0 );
				    }
				}
			    // The label is updated even on the finishing tick, so the final status replaces
			    // the loading text.
			    m_Label.setText(m_ProgressText);
			}
		};
		

		public void run() 
		{
			while(!m_CloseThread) {		    
				try {
					Thread.sleep(100);
				    // Each pass sleeps first, so the first update comes after 100 ms, and the loop
				    // ends once the handler sets m_CloseThread.
				    myHandle.sendMessage(myHandle.obtainMessage());					
				} catch (Throwable t) { }
			}
		}	  
	};
	

    boolean SaveStringToFile(ByteArrayBuffer baf, String pLocalFile){
        try{
            // En primer lugar borraos el fichero si existe
            File f = new File(pLocalFile);
            if(f.exists()){
                Toast.makeText(this, "Intentamos borrar", Toast.LENGTH_LONG).show();
                f.delete();
            }
        } catch(Exception ex){
            
        }
        
        boolean Result;
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE writes into the app's private directory and replaces any existing
            // content; the result is true only when the write succeeds.
            fos = openFileOutput(pLocalFile, Context.MODE_PRIVATE);
            fos.write(baf.toByteArray());
            Result = true;            
        } catch (Exception ex){
            ex.printStackTrace();
            Result = false;
        } finally {
            try {
                fos.close();
            } catch (Exception ex){
               ex.printStackTrace();
            }
        }
        
        return Result;
    }

    private String LoadFromFile(String pFileName)
    {
        FileInputStream fis = null;
        String texto = "";

         try {            
             // La función openFileInput no necesita el nombre completo,
             // automáticamente localiza el fichero en el directorio
             // privado de la aplicación. No se necesita usar la ruta /data/data/...
            fis = openFileInput(pFileName);
            InputStreamReader reader = new InputStreamReader(fis);
            // Creamos un búfer de entrada para mejorar la eficiencia 
            // de la lectura
            BufferedReader buffRead = new BufferedReader(reader);
            String linea = "";
            while ((linea = buffRead.readLine()) != null) {
               // Every line, including the last, gets a trailing newline, so any non-empty result
               // ends with one.
               texto = texto+ linea + "\n";
            }            
         } catch (Exception e){
             texto = "";
             // El aviso se muestra en el hilo de la interfaz
             final String msg = "Error leyendo "+pFileName;
             runOnUiThread(new Runnable() {
                 public void run() {
                     Toast.makeText(Main.this, msg, Toast.LENGTH_LONG).show();
                 }
             });
         }
         finally {
            try {
                fis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
         }
         
         // An empty string signals failure to DownloadThread, the same as an empty file would.
         return texto;
    }
}
