/*
 * Runs the coloring screen. It picks a layout with an ad banner from the current ad provider,
 * sizes a row of eight square buttons to the screen width, and wires them to the shared PuzzleView
 * that holds the page. Most state lives in static fields, so other classes and the static
 * PrepareSavePicture can reach the current view and colours. A one-second Timer posts Timer_Tick
 * to the UI thread, which runs whatever request AccsesoriesType holds (share, save or open a store
 * page) and then clears it. Back asks whether to save before quitting, and onDestroy stops the
 * timer and the MoPub banner.
 */
package bradezo.coloring.pages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.sec.android.ad.AdHubView;
import com.sec.android.ad.AdNotificationListener;
import com.sec.android.ad.info.AdSize;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import bradezo.library.AdProvider;
import bradezo.library.AmbilWarnaDialog;
import bradezo.library.SingleMediaScanner;

/**
 * Most fields are static, so their values stay for the life of the process and are shared with the
 * rest of the package; ContinueCreation resets the ones that define a fresh session.
 */
public class Main extends Activity{
	
	public static MoPubView mopub_adview;
	static AdHubView adhub_adview;
	public AdView admob_adview;
	/**
	 * Layout params of the view that holds the banner. For big banners the height is changed in
	 * place on this object.
	 */
	static ViewGroup.LayoutParams  adparams;
	/**
	 * Banner height in pixels, converted from 50 or 90 dp with the display density; at density
	 * 2.0, 90 dp gives 180 px.
	 */
	public static int adparams_height;
	static PuzzleView puzzleView;
	public static DisplayMetrics dm;
	/**
	 * Snapshot built by PrepareSavePicture and then written by StoreByteImage; it is replaced by a
	 * new bitmap on every save.
	 */
	static Bitmap toFile;
	/**
	 * Share, save, more and buy icons, scaled in ContinueCreation to the button side, for example
	 * 135 × 135 px on a screen 1080 px wide.
	 */
	public static Bitmap bShare,bSave,bMore,bBuy;
	private Button chooseImageButton,undoButton,modeButton;
	public static Button settingButton;
	public static Button colorButton;
	/**
	 * Full path of the PNG that StoreByteImage last named; DoShare reads it right after a silent
	 * save.
	 */
	public static String LastSavedFile;
	public static final String PREFS_NAME = "PiecePrefsFile";
	/**
	 * Index from 0 to 2 into DrawColor, naming the colour slot that pen and fill use; the c1 to c3
	 * buttons set it.
	 */
	public static int ActiveColorInd;
	public static int ActiveInd=0;
	/**
	 * Pending request that Timer_Tick reads once a second: 0 is none, 1 share, 2 save, 3 store
	 * search, 4 store page. It is reset to 0 after every tick.
	 */
	public static int AccsesoriesType;
	public static boolean isMainFinished=false;
	public static boolean launched=false;
	/**
	 * Three colour slots as opaque ARGB values, starting red, green and blue; the colour picker
	 * overwrites whichever slot is active.
	 */
	public static int[] DrawColor = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
	boolean isAdAttached=true;
	/**
	 * Flipped by settingButton; the view is invalidated after each flip so it redraws with the new
	 * value.
	 */
	public static boolean isDrawAccsesories;
	public static Button c1Button,c2Button,c3Button;
	/**
	 * Current tool, one of the four constants below; modeButton cycles it in the order 1, 2, 3, 4
	 * and then back to 1.
	 */
	public static int Mode;
	public static final int COLORING_FILL	= 1;
	public static final int PEN_DRAW1	= 2;
	public static final int PEN_DRAW2	= 3;
	public static final int PEN_DRAW3	= 4;
	public static final int LAST_ACCSESORIES = 4;
	/**
	 * Number of buttons in the toolbar row. Each one is made widthPixels / 8 pixels square.
	 */
	private final int NUMBER_OF_BUTTON=8;
	/**
	 * Raw resource ids of the pages, grouped by theme. A position in this array identifies a page,
	 * so reordering or inserting entries changes which page each position gives.
	 */
	public static Integer[] Imgid = {
		R.raw.dog12,R.raw.dog13,R.raw.dog1,R.raw.dog2,R.raw.dog3,R.raw.dog4,R.raw.dog5,R.raw.dog6,R.raw.dog7,R.raw.dog8,R.raw.dog9,R.raw.dog10,R.raw.dog11,
		
		R.raw.other15,R.raw.other10,R.raw.other11,
		R.raw.other12,R.raw.other13,R.raw.other14,R.raw.other16,R.raw.other17,R.raw.other18,R.raw.other19,R.raw.other20,R.raw.other21,R.raw.other22,
		R.raw.other23,R.raw.other24,R.raw.other9,R.raw.other4,R.raw.other5,R.raw.other6,R.raw.other7,R.raw.other8,R.raw.other1,
		R.raw.other2,R.raw.other3,
		
		R.raw.t1,R.raw.t2,R.raw.t3,R.raw.t4,R.raw.t5,R.raw.t6,R.raw.t7,R.raw.t8,R.raw.t9,
		
		R.raw.thanksgiving1,R.raw.thanksgiving2,R.raw.thanksgiving3,R.raw.thanksgiving4,R.raw.thanksgiving5,R.raw.thanksgiving6,
		R.raw.thanksgiving7,R.raw.thanksgiving8,R.raw.thanksgiving9,R.raw.thanksgiving10,R.raw.thanksgiving11,
		R.raw.thanksgiving12,R.raw.thanksgiving13,
		
		R.raw.halloween13,R.raw.halloween14,R.raw.halloween15,R.raw.halloween16,R.raw.halloween17,R.raw.halloween18,R.raw.halloween19,R.raw.halloween20,
		R.raw.halloween21,R.raw.halloween22,R.raw.halloween23,R.raw.halloween24,R.raw.halloween25,R.raw.halloween26,R.raw.halloween27,
		R.raw.halloween1,R.raw.halloween2,R.raw.halloween3,R.raw.halloween4,R.raw.halloween5,R.raw.halloween6,R.raw.halloween7,
		R.raw.halloween8,
		R.raw.halloween11,R.raw.halloween12,
		
		R.raw.animals22,R.raw.animals23,R.raw.animals24,R.raw.animals25,R.raw.animals21,
		R.raw.animals18,R.raw.animals19,
		R.raw.animals20,R.raw.animals1,R.raw.animals2,R.raw.animals3,R.raw.animals4,
		R.raw.animals5,R.raw.animals6,R.raw.animals7,R.raw.animals8,R.raw.animals9,R.raw.animals10,R.raw.animals11,
		R.raw.animals12,R.raw.animals13,R.raw.animals14,R.raw.animals15,R.raw.animals16,R.raw.animals17,
		
		R.raw.easter1,R.raw.easter2,R.raw.easter3,R.raw.easter4,R.raw.easter5,R.raw.easter6,R.raw.easter7,R.raw.easter8,R.raw.easter9,
		R.raw.easter10,R.raw.easter11,R.raw.easter12,R.raw.easter13,R.raw.easter14,R.raw.easter15,R.raw.easter16,R.raw.easter17,
		R.raw.easter18,R.raw.easter19,R.raw.easter20,R.raw.easter21,R.raw.easter22,R.raw.easter23,R.raw.easter24,
		
		R.raw.patrick1,
		
		R.raw.val1,R.raw.val2,R.raw.val3,R.raw.val5,R.raw.val6,R.raw.val7,R.raw.val8,
		R.raw.val9,R.raw.val10,R.raw.val11,R.raw.val12,R.raw.val13,R.raw.val15,R.raw.val16,
		R.raw.val17,R.raw.val18,R.raw.val19,R.raw.val21,R.raw.val22,R.raw.val23,R.raw.val25,
		R.raw.val26,R.raw.val27,
		
		R.raw.bird1,R.raw.bird2,R.raw.bird3,R.raw.bird4,R.raw.bird5,
		R.raw.bird6,R.raw.bird7,R.raw.bird8,R.raw.bird9,R.raw.bird10,R.raw.bird11,R.raw.bird12,
		
		R.raw.car19,R.raw.car20,R.raw.car1,R.raw.car2,R.raw.car3,R.raw.car4,R.raw.car5,R.raw.car6,
		R.raw.car7,R.raw.car8,R.raw.car9,R.raw.car10,R.raw.car12,R.raw.car13,R.raw.car14,R.raw.car15,
		R.raw.car16,R.raw.car17,R.raw.car18,
		
		R.raw.castle1,R.raw.castle2,R.raw.castle3,R.raw.castle4,R.raw.castle5,R.raw.castle6,
		R.raw.castle7,R.raw.castle8,R.raw.castle9,
		
		R.raw.cat1,R.raw.cat2,R.raw.cat3,R.raw.cat4,
		R.raw.cat5,R.raw.cat6,R.raw.cat7,R.raw.cat8,R.raw.cat9,R.raw.cat10,R.raw.cat11,
		
		R.raw.dino12,R.raw.dino1,R.raw.dino2,R.raw.dino3,R.raw.dino4,
		R.raw.dino5,R.raw.dino6,R.raw.dino7,R.raw.dino8,R.raw.dino9,R.raw.dino10,R.raw.dino11,
		
		R.raw.fish1,R.raw.fish2,R.raw.fish3,R.raw.fish4,
		R.raw.fish5,R.raw.fish6,R.raw.fish7,R.raw.fish8,R.raw.fish9,R.raw.fish10,
		
		R.raw.flower1,R.raw.flower2,R.raw.flower3,R.raw.flower4,R.raw.flower5,R.raw.flower6,
		R.raw.flower7,R.raw.flower8,R.raw.flower9,R.raw.flower10,R.raw.flower11,
		
		R.raw.fly1,R.raw.fly2,
		
		R.raw.fruit1,R.raw.fruit2,R.raw.fruit3,R.raw.fruit4,
		R.raw.fruit5,R.raw.fruit6,R.raw.fruit7,R.raw.fruit8,R.raw.fruit9,R.raw.fruit10,
		
		R.raw.princess1,R.raw.princess2,R.raw.princess3,R.raw.princess4,
		R.raw.princess5,R.raw.princess18,R.raw.princess19,R.raw.princess20,R.raw.princess21,
		R.raw.princess22,R.raw.princess23,R.raw.princess24,R.raw.princess25,R.raw.princess26,R.raw.princess27,

		R.raw.rabbit1,R.raw.rabbit2,R.raw.rabbit3,R.raw.rabbit4,R.raw.rabbit5,
		R.raw.rabbit6,R.raw.rabbit7,R.raw.rabbit8,R.raw.rabbit9,
		R.raw.ship1,R.raw.ship2,R.raw.ship3,R.raw.ship4

		
	};
	
	
	
	
	// Layout configuration for landscape and portrait orientations
	Configuration PortraitConfig;
	/**
	 * Sets the content view for AdProvider.AdProv and prepares its banner. The four layout ids
	 * come in parameter order. MOPUB_SMALL falls through to LB_SMALL. Any exception inside the
	 * switch, including a null provider, which makes a switch on an enum throw, drops to the
	 * layout in the second parameter with a 50 dp height. If that fallback also throws, the outer
	 * catch finishes the activity.
	 */
	public void SetContentViewAD(int mopub,int mobclix,int admob,int adhub)
	{
		try
		{
		try
		{
			switch(AdProvider.AdProv)
			{
			case MOPUB_SMALL:
				
			case  LB_SMALL:
				setContentView(mopub);
				mopub_adview = (MoPubView)findViewById(R.id.adview);
				// Converts 50 dp to pixels with the screen density, for example 50 dp at 3.0 gives
				// 150 px. Small banners keep the height their layout gives them; only the value is
				// stored.
				adparams_height = (int)TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 50, this.getResources().getDisplayMetrics());
	            mopub_adview.setAdUnitId(Open.MoPubSmallId);
				mopub_adview.loadAd();
				break;
				
			case MOPUB_BIG:
			case  LB_BIG:
				setContentView(mopub);
				mopub_adview = (MoPubView)findViewById(R.id.adview);
				adparams_height = (int)TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 90, this.getResources().getDisplayMetrics());
				// The params object is changed before the first layout pass, which gives the
				// banner a slot of 90 dp.
				adparams =   mopub_adview.getLayoutParams();
				adparams.height = adparams_height;
	            mopub_adview.setAdUnitId(Open.MoPubBigId);
				mopub_adview.loadAd();
				break;
				
			case ADMOB_BIG:
				setContentView(admob);
				// The AdView is only looked up here; this method makes no ad request for it.
				admob_adview = (AdView)findViewById(R.id.adView);
				adparams_height = (int)TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 90, this.getResources().getDisplayMetrics());
				break;

			case 	ADHUB_BIG:
				setContentView(adhub);
				adhub_adview= (AdHubView)findViewById(R.id.AdLayout); 
	            adparams_height = (int)TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 90, this.getResources().getDisplayMetrics());

	            // For this provider the height is set on the enclosing ad_layout container, not on
	            // the banner view itself.
	            LinearLayout l = (LinearLayout)findViewById(R.id.ad_layout);
	            adparams =  l.getLayoutParams();
	            adparams.height = adparams_height; 
	            adhub_adview.init(this, Open.AdHubId, AdSize.TABLET_728x90);
	            adhub_adview.startAd();
	            // Both callbacks are empty, so a received or failed ad changes nothing on this
	            // screen.
	            adhub_adview.setListener(new AdNotificationListener(){
	                public void onAdReceived(AdHubView adview){ 
	                }
	                public void onAdFailed(AdHubView adview, Exception error){ 
	                }
	            }); 
				break;

			case  ADHUB_SMALL :
				setContentView(adhub);
				adhub_adview= (AdHubView)findViewById(R.id.AdLayout); 
	            adparams_height = (int)TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 50, this.getResources().getDisplayMetrics());

	            adhub_adview.init(this, Open.AdHubId, AdSize.BANNER);
	            adhub_adview.startAd();
	            adhub_adview.setListener(new AdNotificationListener(){
	                public void onAdReceived(AdHubView adview){ 
	                }
	                public void onAdFailed(AdHubView adview, Exception error){ 
	                }
	            }); 
				break;
			

			// Any provider value not listed above uses the layout in the second parameter, with a
			// 50 dp height.
			default:
				setContentView(mobclix);
				admob_adview = (AdView)findViewById(R.id.adView);
				adparams_height = (int)TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 50, this.getResources().getDisplayMetrics());

			}
		}
		catch(Exception e)
		{
			setContentView(mobclix);
			admob_adview = (AdView)findViewById(R.id.adView);
			adparams_height = (int)TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 50, this.getResources().getDisplayMetrics());			
		}	
		}
		catch(Exception e)
		{
			finish();
		}

	}

	/**
	 * Only forwards to the base class. The views and state built in ContinueCreation are kept as
	 * they are.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
		
	
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    launched=true;
		
	    // Window features have to be requested before any content view is set, and
	    // SetContentViewAD sets it later in ContinueCreation.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    PortraitConfig = getResources().getConfiguration();
	    
	    // Asks the runtime to reclaim memory before the page and icon bitmaps are decoded. This is
	    // only a request.
	    System.gc();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		ContinueCreation();
		
	 }
	  
		/**
		 * Resets the session state and starts the tick timer. It then sets the layout and only
		 * after that looks up views, because findViewById needs the content already in place. The
		 * listeners all reach puzzleView, so it is looked up first, and PuzzleViewInit is called
		 * before SetPicture, after every listener is attached.
		 */
		void ContinueCreation()
		{
			ActiveInd=0;
		    // Fires once right away and then every 1000 ms on the timer's own thread; TimerMethod
		    // hands each tick to the UI thread.
		    myTimer = new Timer();
		    myTimer.schedule(new TimerTask() {
		        @Override
		        public void run() {
		        	TimerMethod();
		            }
		            }, 0, 1000);
			AccsesoriesType=0;
			isDrawAccsesories=false;
			LineWidth=5;
			ActiveColorInd=0;
			Mode=COLORING_FILL;
			SetContentViewAD(R.layout.main_mopub,R.layout.main_mobclix,R.layout.main_admob,R.layout.main_adhub);
			// SetContentViewAD finishes the screen when no layout could be set: there are no views.
			if(isFinishing()) return;
			puzzleView = (PuzzleView) this.findViewById(R.id.puzzle);
			c1Button   = (Button) this.findViewById(R.id.col1);
			c2Button   = (Button) this.findViewById(R.id.col2);
			c3Button   = (Button) this.findViewById(R.id.col3);
			chooseImageButton = (Button)this.findViewById(R.id.images);
		    undoButton=(Button)this.findViewById(R.id.undo);
		    settingButton=(Button)this.findViewById(R.id.lang);
		    modeButton = (Button)this.findViewById(R.id.mode);
			colorButton	 = (Button) this.findViewById(R.id.color);

			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Each of the eight buttons gets the side widthPixels / 8, for example 1080 / 8 = 135
			// px. Integer division drops the remainder, so 1000 px and 1007 px both give 125.
			ViewGroup.LayoutParams params=c1Button.getLayoutParams();
			params.width=dm.widthPixels/NUMBER_OF_BUTTON;
			params.height=dm.widthPixels/NUMBER_OF_BUTTON;
			
			params=c2Button.getLayoutParams();
			params.width=dm.widthPixels/NUMBER_OF_BUTTON;
			params.height=dm.widthPixels/NUMBER_OF_BUTTON;
			
			params=c3Button.getLayoutParams();
			params.width=dm.widthPixels/NUMBER_OF_BUTTON;
			params.height=dm.widthPixels/NUMBER_OF_BUTTON;
			
			params=modeButton.getLayoutParams();
			params.width=dm.widthPixels/NUMBER_OF_BUTTON;
			params.height=dm.widthPixels/NUMBER_OF_BUTTON;

			params=colorButton.getLayoutParams();
			params.width=dm.widthPixels/NUMBER_OF_BUTTON;
			params.height=dm.widthPixels/NUMBER_OF_BUTTON;
			
			params=chooseImageButton.getLayoutParams();
			params.width=dm.widthPixels/NUMBER_OF_BUTTON;
			params.height=dm.widthPixels/NUMBER_OF_BUTTON;
			
			params=undoButton.getLayoutParams();
			params.width=dm.widthPixels/NUMBER_OF_BUTTON;
			params.height=dm.widthPixels/NUMBER_OF_BUTTON;
			
			params=settingButton.getLayoutParams();
			params.width=dm.widthPixels/NUMBER_OF_BUTTON;
			params.height=dm.widthPixels/NUMBER_OF_BUTTON;
			
			// By now params belongs to settingButton, the last button sized, so each icon gets the
			// same side as a button.
			bShare = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.share),params.width,params.width,true);
			bSave = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.save),params.width,params.width,true);
			bMore = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more),params.width,params.width,true);
			bBuy = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dollar),params.width,params.width,true);

			
			// Each colour button selects its slot and repaints, so the next stroke or fill uses
			// that slot's colour.
			c1Button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					ActiveColorInd=0;
					puzzleView.mPaint.setColor(DrawColor[ActiveColorInd]);
					puzzleView.invalidate();
				}
			});
			
			c2Button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					ActiveColorInd=1;
					puzzleView.mPaint.setColor(DrawColor[ActiveColorInd]);
					puzzleView.invalidate();
				}
			});

			c3Button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					ActiveColorInd=2;
					puzzleView.mPaint.setColor(DrawColor[ActiveColorInd]);
					puzzleView.invalidate();
				}
			});
			
			
			colorButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeDrawColor();
				}
			});

			modeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The pen modes set widths of 5, 10 and 20 px. Going back to fill leaves the
					// stroke width at 20 until the next pen mode sets it again.
					switch(Mode)
					{
						case COLORING_FILL:
							modeButton.setBackgroundResource(R.drawable.pencil1);
							LineWidth=5;
							puzzleView.mPaint.setStrokeWidth(LineWidth);
							Mode=PEN_DRAW1;
							break;
						case PEN_DRAW1:
							modeButton.setBackgroundResource(R.drawable.pencil2);
							LineWidth=10;
							puzzleView.mPaint.setStrokeWidth(LineWidth);
							Mode=PEN_DRAW2;
							break;
						case PEN_DRAW2:
							modeButton.setBackgroundResource(R.drawable.pencil3);
							LineWidth=20;
							puzzleView.mPaint.setStrokeWidth(LineWidth);
							Mode=PEN_DRAW3;
							break;
						case PEN_DRAW3:
							modeButton.setBackgroundResource(R.drawable.color_fill);
							Mode=COLORING_FILL;
							break;
	
					}
					
					
				}
			});

		    this.chooseImageButton.setOnClickListener(new View.OnClickListener() {
		    	@Override
		    	public void onClick(View v) {
		    	    // Opens the page chooser in a new task. Open.runGame is set to LEVEL before
		    	    // the activity starts.
		    	    Intent i = new Intent(v.getContext(), choose_book.class);
		    	    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		    	    Open.runGame = Open.CHOOSED_GAME.LEVEL;
		    	    startActivity(i);
		    	}
		    });
    
		    this.undoButton.setOnClickListener(new View.OnClickListener() {
		    	@Override
		    	public void onClick(View v) {
		    		puzzleView.UnDo();
		    	}
		    });
    
			    
		    this.settingButton.setOnClickListener(new View.OnClickListener() { 
		    	@Override
		    	public void onClick(View v) {
		    		isDrawAccsesories=!isDrawAccsesories;
		    		puzzleView.invalidate();
		    	}
		    });
		    
		    // Runs after all listeners are attached. Then the paint takes the colour of slot
		    // ActiveColorInd, which is 0 after the reset above.
		    puzzleView.PuzzleViewInit();
		    puzzleView.SetPicture();
		    puzzleView.mPaint.setColor(DrawColor[ActiveColorInd]);
		}
		
		private Timer myTimer;
		/**
		 * Runs on the UI thread once per tick and carries out the request in AccsesoriesType, so a
		 * request set between ticks waits about one second at most. Clearing the field at the end
		 * makes each request run only once. Values other than 1 to 4 are simply cleared.
		 */
		private Runnable Timer_Tick = new Runnable() {
		    public void run() {			    
		    	switch(AccsesoriesType)
		    	{
		    	case 1:
	                DoShare();
	                break;
	                
		    	case 2:
	                // Saves with a toast; the boolean result of StoreByteImage is not used here.
	                StoreByteImage("ColorPage", false);
		    		break;

		    	case 3:
		    	{
		    		// Cases 3 and 4 open a store page through ACTION_VIEW, in a new task, for
		    		// whichever app handles the URI.
		    		String Url="http://market.android.com/search?q=pub:\"bradezo\"";
		    		Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(Url));
	                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                startActivity(i);		    		
		    	}
		    		
		    		break;
		    		

		    	case 4:
		    	{
		    		String url = "market://details?id=bradezo.coloring.pages.pro";
		    		Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
	                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                startActivity(i);
		    	}
			    	break;
		    	}
		    	AccsesoriesType=0;
		    }
		};


		/**
		 * Opens the colour picker on the active slot's current colour. OK writes the new colour
		 * into that slot and into the paint, then repaints. Cancel leaves both unchanged.
		 */
		public void changeDrawColor() {	 
			AmbilWarnaDialog awdialog = new AmbilWarnaDialog(this, DrawColor[ActiveColorInd], new AmbilWarnaDialog.OnAmbilWarnaListener() {
				// Executes, when user click Cancel button 
				@Override public void onCancel(AmbilWarnaDialog dialog) {
					}

				// Executes, when user click OK button
				@Override public void onOk(AmbilWarnaDialog dialog, int color) {
					DrawColor[ActiveColorInd]=color;
					puzzleView.mPaint.setColor(DrawColor[ActiveColorInd]);
					puzzleView.invalidate();
				}
			});
			awdialog.show();
			}

		  private void TimerMethod()
		    {
		        //This method is called directly by the timer
		        //and runs in the same thread as the timer.

		        //We call the method that will work with the UI
		        //through the runOnUiThread method.
		        runOnUiThread(Timer_Tick);
		    }
		  
		    /**
		     * Copies the view's current bitmap into a new ARGB_8888 bitmap of the view's size,
		     * drawn at the top-left with no paint. Because it is static it reads the static
		     * puzzleView, so it works only after ContinueCreation has set that field.
		     */
		    static void PrepareSavePicture()
		    {
		    	toFile = Bitmap.createBitmap(puzzleView.Width,puzzleView.Height, Bitmap.Config.ARGB_8888);
		    	Canvas canvas=new Canvas(toFile);
		    	canvas.drawBitmap(puzzleView.mBitmap, 0,0, null);
		    }
		    
		/**
		 * Writes the page as a PNG under ColoringImages on external storage. The name is the given
		 * prefix plus the current milliseconds, for example ColorPage1700000000000.png. If no
		 * picture is loaded (orig is null), nothing is written. Returns false when the file could
		 * not be written.
		 */
		public boolean StoreByteImage(String nameFile, final boolean isSilent) {
			
		// On this path LastSavedFile keeps its previous value.
		if(puzzleView.orig==null) return true;
				
			File sdImageMainDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/ColoringImages");
			
			// The result of mkdirs is not checked. If the folder is missing, that shows up as a
			// FileNotFoundException when the stream is opened.
			sdImageMainDirectory.mkdirs();
			
		    FileOutputStream fos=null;
		    try 
		    {
		    	String s=nameFile+System.currentTimeMillis();
		    	// Set before the write. DoShare reads it only after StoreByteImage returns true.
		    	LastSavedFile=sdImageMainDirectory.toString() + "/" + s+".png";
	
	    	    fos = new FileOutputStream(sdImageMainDirectory.toString() + "/" + s+".png");
	
		    	PrepareSavePicture();
		    	// PNG is lossless, so the quality value has no effect. compress returns false when
		    	// the write fails, for example on a full card.
		    	if(!toFile.compress(Bitmap.CompressFormat.PNG, 100, fos))
		    		return false;
		    	// Closing here finishes the write before the toast and SingleMediaScanner see the
		    	// file.
		    	fos.flush();
		    	fos.close();
		    	
		    	
		    	// Silent saves, as DoShare uses, skip both the toast and SingleMediaScanner.
		    	if(!isSilent)
		    	{
					Toast.makeText(this.getBaseContext(), getString(R.string.img_saved), Toast.LENGTH_SHORT).show();
			    	File file=new File(sdImageMainDirectory.toString() + "/"+ s+".png");			    	
			    	new SingleMediaScanner(this, file);
		    	}
		    } 
		    catch (FileNotFoundException e) 
		    {
		    	e.printStackTrace();
		    	return false;
		    } 
		    catch (IOException e) 
		    {
		    	e.printStackTrace();
		    	return false;
		    } 
		    finally
		    {
		    	// Closing a stream that is already closed does nothing.
		    	if(fos!=null) try { fos.close(); } catch (IOException e) {}
		    }
		    return true;
		}
		
		/**
		 * Saves silently first, then offers the file just written to other apps through a chooser
		 * with an empty title. If the save fails, nothing is offered.
		 */
		public void DoShare()
		{		
			if(!StoreByteImage("ColorPage", true)) return;
  		     File F = new File(LastSavedFile);
  			 // The URI points straight at the file on external storage, so the app that receives
  			 // it reads the PNG from that path.
  			 Uri U = Uri.fromFile(F);
			 Intent i = new Intent(Intent.ACTION_SEND); 
			 i.setType("image/png"); 
			 i.putExtra(Intent.EXTRA_STREAM,U); 
		     startActivity(Intent.createChooser(i,""));
		}

		  @Override
		    public boolean onKeyDown(int keyCode, KeyEvent event) {
		 	// Back is consumed here and shows the exit dialog instead of closing the screen; every
		 	// other key goes to the base class.
		 	if (( keyCode == KeyEvent.KEYCODE_BACK  ))
		 	{
		 		MyFinish();
		 		return true;		 		
		 	}
		 	else
		 	{
		 		return super.onKeyDown(keyCode, event);
		 	}
		 }  
		  
		  /**
		   * Yes saves the page, with a toast, and then quits; if the page can't be saved, the screen
		   * stays open. No quits without saving.
		   */
		  public void MyFinish()
		  {
			  	// Neither button handler runs if the dialog is dismissed without a choice, so the
			  	// screen stays open.
			  	AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.exit_msg_coloring));
				
				builder.setPositiveButton(getString(R.string.yes_msg),
			              new DialogInterface.OnClickListener() {
		        			public void onClick(DialogInterface dialog, int id) {
			            		if(StoreByteImage("ColorPage", false))
			            			quit();
			               }
			          });

				builder.setNegativeButton(getString(R.string.no_msg),
						new DialogInterface.OnClickListener() {
		       			public void onClick(DialogInterface dialog, int id) {
		       				quit();
				     }
		    	});			  
				
			AlertDialog alert = builder.create();
			alert.show(); 
		  }

		  @Override
		  public void onDestroy() {
		      super.onDestroy();
				// Only the MoPub and LB providers created mopub_adview here, so only those destroy it.
				if(AdProvider.AdProv==AdProvider.AD_PROVIDER.MOPUB_BIG || AdProvider.AdProv==AdProvider.AD_PROVIDER.MOPUB_SMALL
						|| AdProvider.AdProv==AdProvider.AD_PROVIDER.LB_BIG || AdProvider.AdProv==AdProvider.AD_PROVIDER.LB_SMALL)
					if(mopub_adview!=null)
					{
						mopub_adview.destroy();
					}
		      // Cancelling the timer stops further ticks, so Timer_Tick is no longer posted for a
		      // screen that has been destroyed.
		      if (myTimer != null)
		    	  myTimer.cancel();	
		  }
		  
		  /**
		   * Sets the public static flag before finishing, which records that the screen ended
		   * through the exit dialog.
		   */
		  public void quit()
		  {
			  isMainFinished=true;
			  super.finish();
		  }

		  //Main Game StrokeWidthPen
		  int LineWidth=5;

		  
}
