/*
 * Keeps a separate player app running: on start the service goes to the foreground, launches the
 * player when its status allows, deletes the beat file and schedules a repeating check on the
 * Handler. Each pass of the watchdog Runnable reloads the day's XML config and the active-status
 * JSON. checkAppStatus then compares the beat timestamp the player writes with the clock, kills or
 * relaunches the player through su shell commands, and returns the delay before the next pass. The
 * flags kill, isDead and isOut are shared by onDestroy, checkAppStatus and the Runnable, and a
 * zero-size overlay view records the last touch time used by mode "1".
 */
package com.welviro.watchdog;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ForegroundService extends Service {
	
	/**
	 * DOM of the day XML last parsed by readXml; overwritten on every getPlayerConfig call and
	 * read only there.
	 */
	Document doc;
		
		/**
		 * Single Handler for every watchdog post; run and onDestroy remove pending callbacks
		 * before posting so one pass stays queued.
		 */
		final Handler handler = new Handler();
		
		//variaveis conf player
		Boolean watchdog_started = false;
		/**
		 * Config values are kept as the raw attribute strings and compared with equals; these
		 * defaults apply until a day XML is read.
		 */
		String playerAlwaysOnTop = "true";	
		/**
		 * "1" selects the idle-timeout behaviour in checkAppStatus and the 1 s reschedule in
		 * onDestroy.
		 */
		String playerMode = "0";	
		/**
		 * In seconds, compared against seconds elapsed since lastActivity.
		 */
		Long playerModeTime = 0l;	
		
		Boolean isRooted = false;
		/**
		 * Unix time in seconds of the last touch seen by the overlay view.
		 */
		Long lastActivity = 0l;
		
		/**
		 * True when the last pass found the beat stale or after onDestroy; in mode "1" it holds
		 * the relaunch until the idle time has passed.
		 */
		Boolean isDead = false;
		/**
		 * Cleared at the start of every pass and set only when the beat is older than 20 s.
		 */
		Boolean kill = false;
		/**
		 * Set by onDestroy; forces isDead in later passes until a restart branch clears it.
		 */
		Boolean isOut = false;
		
		/**
		 * Full-screen black overlay, built once in showBlackScreen and removed in checkAppStatus
		 * once the player is seen alive.
		 */
		ImageView black = null;
		
		/**
		 * Last result of getPlayerActiveStatus: true launches the player, false kills it.
		 */
		Boolean player_active_status = true;
		
			    @Override
			    public IBinder onBind(Intent intent) {
			        // Started, not bound, so no binder is returned.
			        return null;
			    }
			 
			    @Override
			    public void onCreate() {
			        super.onCreate();
			        Log.i("Welviro_Foreground_Service", "WatchDog starting ..."); 
			    }
			 
	    @Override
		public int onStartCommand(Intent intent, int flags, int startId) {

				    	Intent notificationIntent = new Intent(this, ForegroundService.class);
				        PendingIntent pendingIntent = PendingIntent.getService(this, 0,
				                notificationIntent, 0);
				 
				        Notification notification = new Notification.Builder(this)
				            .setContentTitle("WelviRo Player")
				            .setContentText("Watchdog")
				            .setContentIntent(pendingIntent)
				            .setTicker("Watchdog")
				            .build();
				 
				        // Running in the foreground with this notification makes the system less
				        // likely to kill the watchdog.
				        startForeground(414, notification);

				        BackgroundMode.deleteUpdateSettings();

				        Log.i("Welviro_Foreground_Service", "WatchDog : use foreground mode !");

				        try {
							player_active_status = getPlayerActiveStatus();					
						} catch (IOException e1) {
							Log.i("Welviro_Foreground_Service", "Problem trying to get Player Active Status File");	
						}

				        Log.i("Welviro_Foreground_Service", "WatchDog : Player Active Status : "+player_active_status.toString());

				        // Launches the player at once instead of waiting for the first watchdog
				        // pass.
				        if (player_active_status){
							Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.welviro.player");
							startActivity(LaunchIntent);				
						}

						try {
							// With the beat file gone, getPlayerBeat throws until the player
							// writes a new one, and checkAppStatus counts that as a fresh beat,
							// which gives the player time to start.
							setInitialBeat();
						} catch (IOException e1) {
							Log.i("Welviro_Foreground_Service", "Could not remove welviro.beat ... ");	
						}

						// Guarded by watchdog_started, so later onStartCommand calls on the same
						// instance add no second overlay or timer chain.
						startWatchDog();


						try{
			            	// exec does not wait for the shell, so the cache removal may still be
			            	// running after this method returns.
			            	Runtime.getRuntime().exec(new String [] {"su", "-c", " su -c rm -rf /data/data/com.welviro.player/app_xwalkcore/Default/Cache/;"});
			            } catch (IOException e) {
			            	Log.i("Welviro_Foreground_Service", "Problem trying to clear cache");
			            }

				        // Ask the system to recreate the service after it has been killed.
				        return START_STICKY;
						    	    	
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    Log.i("Welviro_Foreground_Service", "WatchDog : destroying ...");


	    // rehook start WatchDog

	    if (!isDead){
		    isDead = true;

		    // The pass is rescheduled 15 s out, or 1 s when in mode "1" or when a kill was just
		    // issued.
		    int refreshTime = 15;
		    
		    
		    if (playerMode.equals("1") || kill){
					refreshTime = 1;
			    }

		    handler.removeCallbacks(watchdog);
			handler.postDelayed(watchdog, refreshTime*1000);
			
		}

		// Makes the next checkAppStatus treat the player as dead even if its beat is fresh.
		isOut = true;
			
		// Drops foreground status and removes the notification.
		sleepWell();
	}

	private void showBlackScreen(){
		try {
				Log.i("Welviro_Foreground_Service", "Watchdog : Black Screen 1");
			    WindowManager wm = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE));

			    Log.i("Welviro_Foreground_Service", "Watchdog : Black Screen 2");
			    // The bitmap is built on the first call, sized to the default display then, and
			    // reused; ARGB_8888 costs 4 bytes per pixel, so 1920x1080 takes 8,294,400 bytes.
			    if(black == null){

    				Display display = wm.getDefaultDisplay();
 				
   					Point size = new Point();
    				display.getSize(size);

	 				black = new ImageView(this);
				    
				    final Bitmap bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
				    final Canvas canvas = new Canvas(bitmap);
				    final Paint paint = new Paint();
				    
				    paint.setColor(Color.BLACK);
				    canvas.drawRect(0, 0, size.x, size.y, paint);
				
				    black.setImageBitmap(bitmap);
			    }
   			
   				Log.i("Welviro_Foreground_Service", "Watchdog : Black Screen 3"); 

			    
				Log.i("Welviro_Foreground_Service", "Watchdog : Black Screen 4");

				// Full-screen system overlay that never takes key focus; touches are not passed
				// through because FLAG_NOT_TOUCHABLE is not set.
				final WindowManager.LayoutParams mParam= new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, 
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
                    PixelFormat.TRANSLUCENT);

    
     			Log.i("Welviro_Foreground_Service", "Watchdog : Black Screen 7");
     			

				mParam.gravity = Gravity.TOP | Gravity.LEFT;
				mParam.x = 0;
				mParam.y = 0;
     			Log.i("Welviro_Foreground_Service", "Watchdog : Black Screen 8");
				// Adding the view while it is already attached throws, which the catch below logs.
				wm.addView(black,mParam);
				Log.i("Welviro_Foreground_Service", "Watchdog : Black Screen 9");
			} catch (Exception e) {
				Log.i("Welviro_Foreground_Service", "Watchdog : could not show black screen");
			}
	}

	/**
	 * Returns the delay in seconds before the next pass, 1 or 15, after acting on the beat and the
	 * config.
	 */
	private int checkAppStatus(){
			int refreshTime = 1;


			Long tsNow = System.currentTimeMillis()/1000;
			Long tsAlive = 0l;
			
			// A missing beat file counts as a beat at this moment; an unparsable one throws
			// NumberFormatException, which escapes to the Runnable.
			try {
				tsAlive = getPlayerBeat();
			} catch (IOException e) {										
				Log.i("Welviro_Foreground_Service", "Player Did not start : Do not start Killer");
				tsAlive = System.currentTimeMillis()/1000;
			}

			Log.i("Welviro_Foreground_Service", "Watchdog : time now = "+tsNow.toString());
			Long tsResult = tsNow - 20;

			Log.i("Welviro_Foreground_Service", "Watchdog : compare player beat =  "+tsAlive.toString() +" < "+tsResult.toString() );

			// Stale when older than 20 s: with now 1000, a beat of 979 sets kill and a beat of 980
			// does not.
			if (tsAlive < tsNow - 20 ){
					
					kill = true;
			}			

			if (kill){
					isDead = true;

					try{
						// In mode "1" a stale beat only marks the player dead; the kill waits for
						// the idle check below.
						if (!playerMode.equals("1")){							
							Log.i("Welviro_Foreground_Service", "Watchdog : player STOPPED ! KILL KILL BANG BANG !! ");							
							// Root shell pipeline: lists processes matching the package, drops
							// lines containing "com.welviro.player:", cuts the fifth
							// space-separated field and passes it to kill.
							Runtime.getRuntime().exec(new String [] {"su", "-c", " ps |grep com.welviro.player |grep -v com.welviro.player: |cut -d ' ' -f 5 |xargs kill"});
							Log.i("Welviro_Foreground_Service", "BANG !!!");
						}
			      	} catch (IOException e) {
			        	Log.i("Welviro_Foreground_Service", "Problem Forcing App Kill");			        
			      	}			

			}else{
					isDead = false;
					Log.i("Welviro_Foreground_Service", "Watchdog : player is running ... all good");

					try {
						// remover Black screen
						WindowManager wm = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE));   			
	   					// removeView throws for a null or unattached view; that case is only
	   					// logged.
	   					wm.removeView(black);
	   					Log.i("Welviro_Foreground_Service", "Watchdog : Black Screen removed");
					} catch (Exception e) {
						Log.i("Welviro_Foreground_Service", "Watchdog : Black Screen already removed");
					}
					

			}

			if (isOut){
					isDead = true;	    	
			}
			
			Log.i("Welviro_Foreground_Service", "Watchdog : Is player Dead ? " + isDead.toString() ); 


			// Mode "1": a dead player is restarted only after more than playerModeTime seconds
			// without a touch; with playerModeTime 300 and lastActivity 1000, now 1250 gives 250
			// and waits (refresh stays 1), while now 1301 gives 301 and restarts.
			if (playerMode.equals("1")){					    	
		    	if (isDead){		    		
		    		Long spentTimeSinceLastActivity = tsNow - lastActivity;

		    		Log.i("Welviro_Foreground_Service", "Watchdog : Reactivate in : " + playerModeTime.toString() );
		    		Log.i("Welviro_Foreground_Service", "Watchdog : Spent Time : " + spentTimeSinceLastActivity.toString() );

		    		if (spentTimeSinceLastActivity > playerModeTime){
		    			isDead = false;
		    			isOut = false;

		    			Log.i("Welviro_Foreground_Service", "WatchDog : Player Active Status : "+player_active_status.toString());

         				// Relaunches and allows 15 s for the player to write a beat, or kills it
         				// and rechecks in 1 s when the status is off.
         				if (player_active_status){
							Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.welviro.player");
							startActivity(LaunchIntent);	

							refreshTime = 15;
						}else{
							refreshTime = 1;

							try{
							     Runtime.getRuntime().exec(new String [] {"su", "-c", " ps |grep com.welviro.player |grep -v com.welviro.player: |cut -d ' ' -f 5 |xargs kill"});
						      } catch (IOException e) {
						        Log.i("Welviro_Foreground_Service", "Problem Forcing App Kill");			        
						      }	
						}
		    			
		    		}

		    	}else{
		    		
		    		// While the player is alive in mode "1", the launch intent or kill is still
		    		// sent on every pass.
		    		if (player_active_status){
						Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.welviro.player");
						startActivity(LaunchIntent);	

						refreshTime = 15;
					}else{
						refreshTime = 1;

						try{
						     Runtime.getRuntime().exec(new String [] {"su", "-c", " ps |grep com.welviro.player |grep -v com.welviro.player: |cut -d ' ' -f 5 |xargs kill"});
					      } catch (IOException e) {
					        Log.i("Welviro_Foreground_Service", "Problem Forcing App Kill");			        
					      }	
					}
		    	}
		    }else{
		    	// Both branches send the same launch or kill; this condition only decides whether
		    	// isDead and isOut are cleared and the restart is logged.
		    	if (playerAlwaysOnTop.equals("true") || isDead){
		    		Log.i("Welviro_Foreground_Service", "Watchdog : restart player ! ");
		    		isDead = false;
			    	isOut = false;

			    	
			    	Log.i("Welviro_Foreground_Service", "WatchDog : Player Active Status : "+player_active_status.toString());

		    		if (player_active_status){
						Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.welviro.player");
						startActivity(LaunchIntent);		

						refreshTime = 15;
					}else{
						refreshTime = 1;

						try{
						     Runtime.getRuntime().exec(new String [] {"su", "-c", " ps |grep com.welviro.player |grep -v com.welviro.player: |cut -d ' ' -f 5 |xargs kill"});
					      } catch (IOException e) {
					        Log.i("Welviro_Foreground_Service", "Problem Forcing App Kill");			        
					      }	
					}
		    	}else{
		    		if (player_active_status){
						Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.welviro.player");
						startActivity(LaunchIntent);		

						refreshTime = 15;
					}else{
						refreshTime = 1;

						try{
						     Runtime.getRuntime().exec(new String [] {"su", "-c", " ps |grep com.welviro.player |grep -v com.welviro.player: |cut -d ' ' -f 5 |xargs kill"});
					      } catch (IOException e) {
					        Log.i("Welviro_Foreground_Service", "Problem Forcing App Kill");			        
					      }	
					}
		    	}
		    } 

		    try{
		     // Brings eth0 up as root on every pass; the output is not read, so the process
		     // streams are closed at once.
		     Process eth0 = Runtime.getRuntime().exec(new String [] {"su", "-c", "ifconfig", "eth0", "up"});
		     eth0.getOutputStream().close();
		     eth0.getInputStream().close();
		     eth0.getErrorStream().close();
		      } catch (IOException e) {
		        Log.i("Welviro_Foreground_Service", "Problem re-enabling ETH0");			        
		      }	

		    return refreshTime;
	}

	private void startWatchDog(){

		// Runs once per instance; the flag is set only after the first pass is posted.
		if (!watchdog_started){

			try {
		   			
		   			// If the legacy licence file exists, stops the other package, moves the file
		   			// and uninstalls that package; the three exec calls are not awaited, so they
		   			// may overlap.
		   			File old_player = new File("/sdcard/WelviRo/bin/transfer.lic");
		        	if (old_player.exists()){
		        		Runtime.getRuntime().exec(new String [] {"su", "-c", " am force-stop air.welviro"});
		        		Runtime.getRuntime().exec(new String [] {"su", "-c", " mv /sdcard/WelviRo/bin/transfer.lic /sdcard/WelviRo/welviro.lic"});
		        		Runtime.getRuntime().exec(new String [] {"su", "-c", " pm uninstall air.welviro"});		        		
		        	}		        	
		      } catch (IOException e) {
		        Log.i("Welviro_Foreground_Service", "Problem converting old player to new HTML5 player");		        
		      }
			
			
			// Allows disk and network access on this thread so the file and XML reads done here
			// are not flagged by StrictMode.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			      StrictMode.setThreadPolicy(policy);
			    }



			    // Zero-size TYPE_TOAST window; with FLAG_WATCH_OUTSIDE_TOUCH it receives
			    // ACTION_OUTSIDE for touches elsewhere on screen.
			    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
			      0,
			      0,
			      0,
			      0,
			      WindowManager.LayoutParams.TYPE_TOAST,
			      WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
			      WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
			      WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
			      PixelFormat.TRANSLUCENT
			    );

			    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);

			    Log.i("Welviro_Foreground_Service", "WatchDog : WindowManager Created.");

			    View view = new View(this);

			    Log.i("Welviro_Foreground_Service", "WatchDog : View Created for user activity check.");

			    // add touch event listener
			    view.setOnTouchListener(new View.OnTouchListener() {
			      @Override
			      public boolean onTouch(View v, MotionEvent event) {
			        Log.i("Welviro_Foreground_Service", "WatchDog : Touch Recieve !!!!");

			        lastActivity = System.currentTimeMillis()/1000;

			        // Returning false leaves the event unconsumed.
			        return false;
			      }
			    });
			    
			    wm.addView(view, params);

			    // Loads mode and time before the first pass, although each pass reloads them
			    // anyway.
			    getPlayerConfig();

			    Log.i("Welviro_Foreground_Service", "WatchDog : User Interaction Detection Added");

			    // Idle time counts from the moment the watchdog starts.
			    lastActivity = System.currentTimeMillis()/1000;

			
			// First pass runs 1 s after start.
			handler.postDelayed(watchdog,1000);
			
			watchdog_started = true;		

		}

	}
	
	public void setInitialBeat() throws IOException {
	  	File file = new File("/mnt/sdcard/WelviRo/welviro.beat");
	  	// delete returns false for a missing file, and that result is ignored.
	  	file.delete();		 	    
	}

	/**
	 * Reads the whole file, joins lines with '\n', trims it and parses seconds: "1234\n" gives
	 * 1234, an empty file gives now, and two lines such as "12\n34" throw NumberFormatException.
	 */
	public Long getPlayerBeat() throws IOException {
	 	File file = new File("/mnt/sdcard/WelviRo/welviro.beat");
	    StringBuilder text = new StringBuilder();
	 
	    BufferedReader br = new BufferedReader(new FileReader(file));
	    String line;
	    
	    while ((line = br.readLine()) != null) {
	        text.append(line);
	        text.append('\n');
	    }	    
	    br.close();
	    
	    Long tsResult = System.currentTimeMillis()/1000;
	    
	    if (!text.toString().trim().isEmpty()){
	    	tsResult = Long.parseLong(text.toString().trim());
	    }
	    
	      
	    return tsResult;    
	  }
	    
	/**
	 * Namespace-aware parse with entity references left unexpanded; a missing or malformed file
	 * throws to the caller, and doc keeps its previous value.
	 */
	public void readXml(String xmlFile) throws SAXException, IOException, ParserConfigurationException{

		Log.i("Welviro_Foreground_Service", "WatchDog : Start Read XML :: "+xmlFile);


		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		domFactory.setNamespaceAware(true);
		domFactory.setExpandEntityReferences(false);
		DocumentBuilder builder = domFactory.newDocumentBuilder();
		File xml = new File(xmlFile);			      		      
			    
		doc = builder.parse(xml);

		Log.i("Welviro_Foreground_Service", "WatchDog : XML Readed");
	}

	public void getPlayerConfig() {
		try{				
				Calendar c = Calendar.getInstance();
			    c.setTime(new Date());
			        			    
			    // Calendar counts Sunday as 1, so Wednesday (4) becomes 3 and Sunday (1) becomes
			    // 7.
			    int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

			    // Monday = 1 ... Sunday = 7
			    if (dayOfWeek >=2){
			    	dayOfWeek -= 1;
			    }else if (dayOfWeek == 1){
			    	dayOfWeek = 7;
			    }
			
				// On a Wednesday this reads /mnt/sdcard/WelviRo/xmls/3.xml.
				readXml("/mnt/sdcard/WelviRo/xmls/"+dayOfWeek+".xml");		
			
				
                
				XPathFactory factory = XPathFactory.newInstance();
				
                XPath xpath = factory.newXPath();
                // Uses the first config element anywhere in the document and its attributes
                // always_on_top, mode and time.
                XPathExpression expr = xpath.compile("//config");
								
                Object result = expr.evaluate(doc, XPathConstants.NODESET);
                
                NodeList nodes = (NodeList) result;
                
                // With no config element, item(0) is null and the pass fails; fields assigned
                // before a failure keep their new values and later ones keep the old.
                NamedNodeMap attAtributos = nodes.item(0).getAttributes();


				playerAlwaysOnTop = attAtributos.getNamedItem("always_on_top").getNodeValue();

				Log.i("Welviro_Foreground_Service", "WatchDog : Player Always On Top : "+playerAlwaysOnTop);


				playerMode = attAtributos.getNamedItem("mode").getNodeValue(); 

				Log.i("Welviro_Foreground_Service", "WatchDog : Player Mode : "+playerMode);

				
				String playerMode_time  = attAtributos.getNamedItem("time").getNodeValue();
				// A non-numeric time throws here, leaving playerModeTime unchanged.
				playerModeTime = Long.parseLong(playerMode_time.trim());

				Log.i("Welviro_Foreground_Service", "WatchDog : Player Mode Time : "+playerModeTime);

			  } 
			  catch (Exception ex) 
			    { 
			      // Errors are only printed, so the previous config stays in force.
			      System.out.println(ex.getMessage());
			    } 
	}

	/**
	 * Returns false only when status.welviro is exactly "OFF", "OFF\n" or "off". A missing file,
	 * bad JSON or any other value leaves it true.
	 */
	public Boolean getPlayerActiveStatus() throws IOException {
	 	
	 	Boolean active = true;

	 	try{

		 	File file = new File("/mnt/sdcard/WelviRo/active_player.json");

		 	
		 	StringBuilder text = new StringBuilder();
		 
		    BufferedReader br = new BufferedReader(new FileReader(file));
		    String line;
		    
		    while ((line = br.readLine()) != null) {
		        text.append(line);
		        text.append('\n');
		    }	    
		    br.close();

		    Log.i("Welviro_Foreground_Service", "WatchDog : Player Active Status : ["+text.toString()+"]");

		    // Parse json
		    
		    JSONObject json = new JSONObject(text.toString());
	      	// Expects a nested "status" object with a "welviro" string; a missing key throws
	      	// JSONException, caught below.
	      	JSONObject status = json.getJSONObject("status");
 	        String playerStatus = status.getString("welviro");

			if(playerStatus.equals("OFF\n") || 
		    	   playerStatus.equals("OFF") || 
		    	   playerStatus.equals("off")){
		    		active = false;
		    }

		} 
		catch (Exception ex) 
		{ 
		 	System.out.println(ex.getMessage());
		}

	    return active;
	}
	      

    /*
     * Leave foreground mode.
     */
     private void sleepWell() {
         stopForeground(true);
     }

     private boolean inSilentMode () {
        return BackgroundMode.getSettings().optBoolean("silent", false);
    }

    /**
     * WatchDog Service
     */    
	private Runnable watchdog = new Runnable()
	{
	    @Override
	    public void run()
	    {
	        // Every pass re-reads config and status, so changes to the files take effect within
	        // one interval.
	        Log.i("Welviro_Foreground_Service", "WatchDog : woof !"); 

	        try
	        {
	            // Cleared so that only this pass's beat decides the kill.
	            kill=false;
	            handler.removeCallbacks(watchdog);

	            getPlayerConfig();
	            player_active_status = getPlayerActiveStatus(); 

	            
	            int refreshTime = checkAppStatus();

	            Log.i("Welviro_Foreground_Service", "Watchdog re-check in "+refreshTime+"s");

	            // refreshTime is in seconds; the Handler takes milliseconds.
	            handler.postDelayed(watchdog, refreshTime*1000);
	        }
	        catch(Exception except){
				// Any exception in a pass, such as an unparsable beat, still reschedules the next
				// pass.
				Log.i("Welviro_Foreground_Service", "Watchdog : pass failed, re-check in 1s : " + except);
				handler.postDelayed(watchdog, 1000);
	        }
	        
	    }
	};

}
